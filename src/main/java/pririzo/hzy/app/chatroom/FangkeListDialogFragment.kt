/*
 * Shows a bottom dialog with a paged list of users tied to one room, where each row shows when
 * that user visited the room, and the list can be filtered by a search keyword. Arguments from
 * newInstance are read in onCreate, the views are wired in initView, and initData starts the first
 * load. The refresh layout, the search box and retry all go through requestData, which fetches
 * pages of 10. initViewData then merges each page into mList, which the adapter shares. pageNum
 * and keyWord are kept by BaseDialogFragment and shared by every request path.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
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
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import kotlin.math.min

import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.mine.UserInfoActivity

class FangkeListDialogFragment : BaseDialogFragment() {
    /**
     * Read from the arguments in onCreate and sent with each list request; it stays 0 when no
     * arguments were set.
     */
    private var objectId = 0 //访客房间id
    /**
     * Controls outside-touch cancel, the back key and the tap on the blank area; it defaults to
     * true when arguments are missing.
     */
    private var isCancel = true //是否可以点击外部取消
    private var isFirstResume = true
    /**
     * The adapter holds this same list, so every change here must be followed by a notify call on
     * mAdapter.
     */
    private val mList = ArrayList<PersonInfoBean>()
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.content_info_layout) as LinearLayout
    }

    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    /**
     * Shows the full-page loading state and reloads from page 1, because requestData defaults
     * isFirst to true.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    //判断是否搜索 如果是 就走搜索
    private var isSearch = false
    /**
     * If the root layout is not built yet it does nothing. With an empty list it shows the
     * full-page loading view; with rows already shown it shows a dialog spinner, and only while
     * visible.
     */
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        //搜索时 先隐藏空白页布局 在显示加载进度
        if (!isInitRoot()) return
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            showDialogLoading(true)
        }
        requestData(isFirst)
    }

    /**
     * Reads back the two values that newInstance stored, under the same keys.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            isCancel = arguments.getBoolean("isCancel")
            objectId = arguments.getInt("objectId")
        }
    }

    /**
     * Builds the root layout and starts loading only once the view is initialised, the fragment is
     * visible and the root layout is not built yet.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // ADJUST_NOTHING on both the activity window and the dialog window keeps the keyboard from
        // resizing or panning the list.
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        initRootLayout()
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
        // The listener returns true only for the back key when isCancel is false, so that key is
        // consumed and the dialog stays open; all other keys go on as usual.
        dialog?.setOnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel }

        // Width -1 is match-parent. The height is the smaller of 600dp and the screen content
        // height: at density 3, 600dp is 1800px, so on a 2200px screen the height is 1800.
        viewSetLayoutParamsWh(mView.findViewById(R.id.content_tip_layout_height), -1, min(AppUtil.dp2px(600f), AppUtil.getRealFullScreenContentHeight()))

        //设置刷新
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData() }
        // Pull-to-refresh reloads page 1; load-more keeps the current pageNum, which initViewData
        // has already moved to the next page.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData(false) }
        //空白区域点击取消
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (isCancel) dismiss()
            }
            // Returns false so the touch is not consumed, even after the dialog is dismissed.
            false
        }

        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        mAdapter = initMainRecyclerAdapter(recyclerView, mList)

        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }


        // Blocks emoji and caps the keyword at 50 characters before it reaches the request.
        mView.findViewById<EditTextApp>(R.id.search_edit).filters =
            arrayOf(AppUtil.getInputFilterEmoji(),InputFilter.LengthFilter(50))
        //点击按钮
        mView.findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            //隐藏键盘
            AppUtil.hideInput(mContext)
            EditTextUtil.hideSoft(mContext, mView.findViewById<EditTextApp>(R.id.search_edit))
            //进行搜索
            insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
        }
        //点击搜索
        mView.findViewById<TextViewApp>(R.id.search_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            //隐藏键盘
            AppUtil.hideInput(mContext)
            EditTextUtil.hideSoft(mContext, mView.findViewById<EditTextApp>(R.id.search_edit))
            //进行搜索
            insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
        }


        // Returns false so the EditText still handles the touch normally after setRect runs.
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener { v, event ->
            setRect(mContext, mView.findViewById(R.id.search_edit), event)
            false
        }

        mView.findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                setDrawable(
                    mContext,
                    mContext,
                    mView.findViewById<EditTextApp>(R.id.search_edit),
                    R.drawable.input_delete
                )
                // Clearing the box, either by deleting text or setting it to empty, reloads the
                // unfiltered list from page 1 with no button press.
                if (null == s || s.isEmpty()) {
                    //清空输入时 重新加载全部列表
                    insertHistory("")
                }
            }

        })
        //点击搜索
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //隐藏键盘
                AppUtil.hideInput(mContext)
                EditTextUtil.hideSoft(mContext, mView.findViewById<EditTextApp>(R.id.search_edit))
                //进行搜索
                insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
            }
            // Returns false so the IME action also gets its default handling.
            false
        }
    }

    /**
     * Stores the keyword through setKeyWord, then reloads from page 1. Every search path and the
     * clear-text path end here.
     */
    private fun insertHistory(keyword:String){
        setKeyWord(keyword)
        requestSearchData(true)
    }
    override fun onStart() {
        super.onStart()
        //设置高度
        setDialogHeight(AppUtil.getRealFullScreenContentHeight(), 80, -1, R.style.AnimToUp, 0, 0, true)
        mView.findViewById<LinearLayout>(R.id.root_layout).post {
            setDialogHeight(mView.findViewById<LinearLayout>(R.id.root_layout).height, 80, -1, R.style.AnimToUp, 0, 0, true)
        }
    }

    /**
     * Loads only when isSearch is false; requestSearchData always resets it to false.
     */
    private fun initData() {
        if (!isSearch) {
            showEmptyLoading()
            requestData()
        }
    }

    private fun requestData(isFirst: Boolean = true) {
        // A first load restarts at page 1; a load-more keeps the page that initViewData advanced.
        if (isFirst) pageNum = 1

        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().fangkeListRoom(objectId, keyWord.ifEmpty { null }, pageNum, 10),
            mContext,
            this,
            object : HttpObserver<ArrayList<PersonInfoBean>?>(mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>?>) {
                    // Drops the response if the fragment has been detached, because mView and
                    // mContext are no longer usable.
                    if (null == activity || !isAdded) return
                    BaseRequestUtil.nextInfoCommon(mContext, this@FangkeListDialogFragment, mView.findViewById(R.id.srl))
                    // A response with null data leaves the list and pageNum unchanged.
                    t.data?.let { initViewData(isFirst, t.total, it) }
                }
                override fun error(errorInfo: String?) {
                    if (null == activity || !isAdded) return
                    BaseRequestUtil.errorInfoCommon(mContext, this@FangkeListDialogFragment, errorInfo, mView.findViewById(R.id.srl))
                }
            })
    }

    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        // Advances the page after each successful response, so the next load-more asks for the
        // following page.
        pageNum++
        if (isFirst) mList.clear()
        val position = mList.size
        mList.addAll(data)
        // A first load redraws everything; a later page only inserts its range. With 10 rows held
        // and 10 new ones, position is 10 and items 10 to 19 are inserted.
        if (isFirst) mAdapter?.notifyDataSetChanged() else mAdapter?.notifyItemRangeInserted(position, data.size)
        if (mList.isEmpty()) showEmptyNoDataView()
        // Marks the last page when nothing is held, the page came back empty, or the held count
        // reaches total. With a total of 23, the third page brings the size to 23 and load-more is
        // turned off.
        setLastPage(mList.isEmpty() || mList.size >= total || data.isEmpty())
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage())
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        // With clipToPadding off, rows also draw inside the RecyclerView's padding while
        // scrolling.
        recyclerView.clipToPadding = false
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chatroom_item_fangkel_list, list) {
            override fun getViewHolder(v: View): RecyclerView.ViewHolder {
                return MainViewHolder(v)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // Reads from the list passed in, which is mList, so rows always match the
                    // current data.
                    val bean = list[position]
                    (itemView.findViewById<CircleImageView>(R.id.head_img_tuijian)).setCircleImageUrl(bean.headIcon)
                    itemView.findViewById<TextViewApp>(R.id.name_text_tuijian).text = bean.nickname
                    // The name's selected state is true for any sex value other than 0.
                    itemView.findViewById<TextViewApp>(R.id.name_text_tuijian).isSelected = bean.sex != 0
                    itemView.findViewById<TextViewApp>(R.id.fangwen_time_tip_text).text = "${bean.objectTime}访问过房间"
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                // Opens the clicked user's profile by userId; fast repeat clicks are ignored.
                val bean = list[position]
                UserInfoActivity.newInstance(mContext,bean.userId)
            }
        })

        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build()
        )
        // A zero change duration removes the cross-fade when a row is redrawn in place.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    private fun deleteTipDialog(info: PersonInfoBean, position: Int) {
        val fragment = AppTipDialogFragment.newInstance("确定设为主持人吗?")
        fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info, position)
            }
        })
        fragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private fun requestDeleteData(info: PersonInfoBean, position: Int) {
    }


    override fun onDestroyAct() {
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_fangke_list
    }

    companion object {
        /**
         * isCancel defaults to true; both values go into the arguments so they are restored when
         * the fragment is recreated.
         */
        fun newInstance(objectId: Int,isCancel: Boolean = true): FangkeListDialogFragment {
            val fragment = FangkeListDialogFragment()
            val args = Bundle()
            args.putBoolean("isCancel", isCancel)
            args.putInt("objectId",objectId)
            fragment.arguments = args
            return fragment
        }
    }
}
