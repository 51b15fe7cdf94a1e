/*
 * Shows a bottom-sheet dialog that searches people through a paged API and lets the user make one
 * of them an admin of the chat room given by objectId. No list loads when the dialog opens,
 * because isSearch starts true. A search (button, text, IME action, or clearing the field) goes
 * through insertHistory, which stores keyWord and calls requestSearchData, then requestData. Each
 * response goes to initViewData, which fills the shared mList and decides whether more pages
 * exist. Tapping a row's button opens a confirm dialog, then requestDeleteData posts the admin
 * request and updates only that row.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseRequestUtil.errorInfoCommon
import hzy.app.networklibrary.base.BaseRequestUtil.nextInfoCommon
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiAny
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiList
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.mine.UserInfoActivity

/**
 * 添加管理员列表
 */
class AddZhuchiListDialogFragment : BaseDialogFragment() {
    /**
     * Starts true so initData skips the opening load, and requestSearchData sets it false; after
     * the first search, a later initData call loads straight away.
     */
    private var isSearch = true
    /**
     * When false, an outside touch, the back key and a tap on the transparent backdrop all leave
     * the dialog open.
     */
    private var isCancel = true
    /**
     * Chat room id, sent as chatRoomId when adding an admin.
     */
    private var objectId = 0
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.content_info_layout)
    }

    private var isFirstResume = true

    /**
     * Both values come from newInstance; with no arguments, isCancel stays true and objectId stays
     * 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            isCancel = bundle.getBoolean("isCancel")
            objectId= bundle.getInt("objectId")
        }
    }

    /**
     * Builds and loads the view lazily when hosted in a pager. This only happens once the view
     * exists and is visible, and only once, because isInitRoot guards it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
                initData() //最后再加载数据
            }
        }
    }

    /**
     * ADJUST_NOTHING on both the activity window and the dialog window keeps the keyboard from
     * resizing or panning either of them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        initRootLayout()
        // This does nothing on first creation, since isSearch is still true here.
        initData()
        return mView
    }

    override fun onResume() {
        super.onResume()
        isFirstResume = false
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key, so only the back key is blocked, and only when isCancel
        // is false; other keys pass through.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }

        // Caps the sheet height at the smaller of 600dp and the screen content height. For
        // example, if 600dp is 1800px and the content height is 1600px, 1600px is used; -1 keeps
        // the width matching the parent.
        viewSetLayoutParamsWh(mView.findViewById<LinearLayout>(R.id.content_tip_layout_height), -1, Math.min(AppUtil.dp2px(600F), AppUtil.getRealFullScreenContentHeight()))


        // Pull-to-refresh reloads from page 1, while load-more asks for the current pageNum.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }


        // The empty area above the list dismisses on ACTION_DOWN if cancelable, and returns false
        // so the touch is not consumed.
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (isCancel) {
                    dismiss()
                }
            }
            false
        }

        initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)

        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }
        // Strips emoji and limits the keyword to 50 characters.
        mView.findViewById<EditTextApp>(R.id.search_edit).filters = arrayOf(AppUtil.getInputFilterEmoji(), InputFilter.LengthFilter(50))
        // The button and the text below do the same thing: hide the keyboard and search with the
        // field's raw text.
        mView.findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(mContext)
            EditTextUtil.hideSoft(mContext, mView.findViewById(R.id.search_edit))
            insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
        }
        mView.findViewById<TextViewApp>(R.id.search_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(mContext)
            EditTextUtil.hideSoft(mContext, mView.findViewById(R.id.search_edit))
            insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
        }
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener { _, event ->
            mContext.setRect(mView.findViewById<EditTextApp>(R.id.search_edit), event)
            false
        }
        mView.findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Clearing the field starts a new search with an empty keyword, which requestData
            // sends as null, so the search runs with no keyword.
            override fun afterTextChanged(s: Editable?) {
                mContext.setDrawable(mContext, mView.findViewById<EditTextApp>(R.id.search_edit),
                        R.drawable.input_delete)
                if (s.isNullOrEmpty()) {
                    insertHistory("")
                }
            }

        })
        // Reacts only to the IME search action, and returns false so the default editor handling
        // still runs.
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(mContext)
                EditTextUtil.hideSoft(mContext, mView.findViewById(R.id.search_edit))
                insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
            }
            false
        }
    }

    /**
     * Stores the keyword that requestData reads, then reloads from page 1.
     */
    private fun insertHistory(toString: String) {
        keyWord = toString
        requestSearchData(true)
    }

    /**
     * The same instance is handed to the adapter, which reads rows from it by position, so every
     * change here must be followed by a notify call.
     */
    private val mList = ArrayList<PersonInfoBean>()

    /**
     * Sets the window height twice. First it uses the full content height so the sheet opens at
     * the bottom with the slide-up animation. After layout, it uses root_layout's measured height
     * so the window shrinks to its content.
     */
    override fun onStart() {
        super.onStart()
        setDialogHeight(AppUtil.getRealFullScreenContentHeight(), Gravity.BOTTOM, -1, R.style.AnimToUp, 0, 0, true)
        mView.findViewById<LinearLayout>(R.id.root_layout).post {
            run {
                setDialogHeight(mView.findViewById<LinearLayout>(R.id.root_layout).height, Gravity.BOTTOM, -1, R.style.AnimToUp, 0, 0, true)
            }
        }
    }

    /**
     * Loads only once a search has already happened (isSearch false).
     */
    private fun initData() {
        if (!isSearch) {
            showEmptyLoading()
            requestData()
        }
    }

    override fun onDestroyAct() {

    }

    /**
     * Retry always reloads page 1 with the current keyword.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * isSearch is cleared even when the root is not built yet, so the later setUserVisibleHint
     * path will load. The full-screen loader is used when the list is empty; otherwise an overlay
     * loader shows, but only while visible.
     */
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot()) return
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            showDialogLoading(true)
        }
        requestData(isFirst)
    }

    /**
     * Requests pages of 10 items; isFirst resets pageNum to 1 before the call.
     */
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }
        BaseRequestUtil.httpApi.searchPersonList(pageNum, 10, keyWord.ifEmpty { null }).requestApiList(mContext, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                // Drops the response if the fragment has been detached meanwhile.
                if (activity == null || !isAdded) return
                nextInfoCommon(mContext, this@AddZhuchiListDialogFragment, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                // A null data leaves the list unchanged; nextInfoCommon has already run for the
                // refresh layout.
                t.data?.let {
                    initViewData(isFirst, t.total, it)
                }
            }

            override fun error(errorInfo: String?) {
                if (activity == null || !isAdded) return
                errorInfoCommon(mContext, this@AddZhuchiListDialogFragment, errorInfo, mView.findViewById<SmartRefreshLayout>(R.id.srl))
            }

        })
    }

    /**
     * pageNum grows after each successful page. Example with total 23: the first load leaves
     * pageNum at 2 and 10 rows, then 3 and 20 rows. The third returns 3 rows, reaching 23, so it
     * is the last page and load-more turns off.
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // The size before appending is where the inserted range starts.
        val size = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(size, data.size)
        }

        // The no-data view appears only when the whole list is empty, not when a later page is
        // empty.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }

        // Also ends paging when a page comes back empty, so a total that is never reached cannot
        // keep load-more on.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)

    }

    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    /**
     * Binds each row from list by position; the row's button and its click handle the admin
     * action.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>) {
        recyclerView.clipToPadding = false
        mAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chatroom_item_add_zhuchi_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    holder.itemView.apply {
                        list[position].let { personInfoBean ->

                            findViewById<CircleImageView>(R.id.head_img).setCircleImageUrl(personInfoBean.headIcon, R.drawable.morentouxiang)
                            // The badge image and its spacer view are hidden together when there
                            // is no currentIcoUrl.
                            findViewById<ImageView>(R.id.juewei_tip_img).setImageURL(personInfoBean.currentIcoUrl)
                            findViewById<ImageView>(R.id.juewei_tip_img).visibility = if (personInfoBean.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                            findViewById<View>(R.id.view_temp_juewei).visibility = if (personInfoBean.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE

                            findViewById<TextViewApp>(R.id.name_text).text = personInfoBean.nickname
                            // Uses the nickname colour when one is set, otherwise gray_3.
                            if (personInfoBean.useInColorNickName != null) {
                                AppUtil.setNichengYanse(mContext, personInfoBean.useInColorNickName.colorValue, findViewById(R.id.name_text), R.color.gray_3)
                            } else {
                                findViewById<TextViewApp>(R.id.name_text).setTextColor(resources.getColor(R.color.gray_3))
                            }
                            findViewById<TextViewApp>(R.id.sex_age_text).text = personInfoBean.age.toString()
                            findViewById<TextViewApp>(R.id.sex_age_text).isSelected = personInfoBean.sex == 1
                            // The online marker is hidden when isOnline is 0.
                            findViewById<LinearLayout>(R.id.zaixian_tip_layout).visibility = if (personInfoBean.isOnline == 0) View.GONE else View.VISIBLE

                            findViewById<TextViewApp>(R.id.id_tip_text).text = "ID:" + personInfoBean.recodeCode
                            findViewById<TextViewApp>(R.id.id_tip_text).visibility = View.VISIBLE
                            findViewById<TextViewApp>(R.id.sex_age_text).visibility = View.GONE

                            // Only non-admins show the button. After a successful request, isAdmin
                            // becomes 1 and the rebind hides it.
                            findViewById<TextViewApp>(R.id.guanzhu_yichu_tip_text).visibility = if (personInfoBean.isAdmin == 0) View.VISIBLE else View.GONE
                            findViewById<TextViewApp>(R.id.guanzhu_yichu_tip_text).text = "设为管理员"
                            // The bound position is passed on, so that the same row can be
                            // refreshed after the request.
                            findViewById<TextViewApp>(R.id.guanzhu_yichu_tip_text).setOnClickListener { _ ->
                                if (AppUtil.isFastClick()) return@setOnClickListener
                                deleteTipDialog(personInfoBean, position)
                            }

                        }
                    }

                }
            }
        }
        // A row tap opens that person's profile by userId.
        mAdapter?.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                list[position].let {
                    UserInfoActivity.newInstance(mContext, it.userId)
                }

            }

        }
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // With a zero change duration, notifyItemChanged redraws the row without a cross-fade.
        recyclerView.itemAnimator?.changeDuration = 0//禁止RecyclerView刷新闪烁

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
    }

    /**
     * Asks the user to confirm making this person an admin, and sends the request only on confirm.
     */
    internal fun deleteTipDialog(info: PersonInfoBean, position: Int) {
        AppTipDialogFragment.newInstance("确定设为管理员吗?").apply {
            mOnDismissListener = object : OnDismissListener {
                override fun onConfirmClick() {
                    requestDeleteData(info, position)
                }
            }
        }.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * Sends objectId and the user's id as strings. On success it shows the server message, sets
     * isAdmin locally and rebinds only that row, with no reload. Both paths pass a null refresh
     * layout.
     */
    private fun requestDeleteData(info: PersonInfoBean, position: Int) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.httpApi.addGuanliyuan(BaseRequestBody.ChatRoomInfo().apply {
            chatRoomId = objectId.toString()
            toUserId = info.userId.toString()
        }).requestApiAny(mContext, this, object : HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@AddZhuchiListDialogFragment, null, 1)
                 mContext.showToastCenterText(t.msg)
                info.isAdmin=1
                mAdapter?.notifyItemChanged(position)
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@AddZhuchiListDialogFragment, errorInfo, null, 1)
            }

        })
    }

    override fun getLayoutId() = R.layout.chatroom_fragment_dialog_add_zhuchi_list

    companion object {
        /**
         * Packs the room id and cancel flag into arguments for onCreate; isCancel defaults to
         * true.
         */
        fun newInstance(objectId:Int,isCancel: Boolean = true): AddZhuchiListDialogFragment = AddZhuchiListDialogFragment().apply {
            arguments = Bundle().apply {
                putBoolean("isCancel", isCancel)
                putInt("objectId",objectId)
            }
        }

    }
}
