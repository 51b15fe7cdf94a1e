/*
 * Shows a dialog that lists entries fetched for one chat room id and lets the user send status 1
 * or 0 for each entry's sender, keeping the title count in step with the list. newInstance packs
 * objectId and isCancel into the arguments, onCreate reads them back, and onCreateView builds the
 * layout and starts the first load through initData. requestGuanxiConfigList replaces mList as a
 * whole and notifies the adapter built by initMainRecyclerAdapter, whose row buttons call
 * requestChuliShenqing; a successful call removes that row. The isChuliing flag lets only one
 * status call run at a time, and every search input goes through insertHistory, which reloads the
 * list.
 */
package pririzo.hzy.app.chatroom

import android.app.Activity
import android.content.DialogInterface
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
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R
import pririzo.hzy.app.util.RefreshCareInfoEvent

class PaipaiShenqingListDialogFragment : BaseDialogFragment() {
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.content_info_layout)
    }
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * Stays 0 until onCreate reads the arguments; it is sent both as the list query id and as
     * chatRoomId in status requests.
     */
    private var objectId = 0
    //是否点击外部取消
    private var isCancel = true
    /**
     * Set while a status request is in flight, so a second button tap is dropped rather than
     * queued.
     */
    private var isChuliing = false

    /**
     * The accept button passes status 1 and the reject button passes 0, together with the row
     * index and the sender's id. Example: with 3 rows, rejecting row 1 removes mList[1], sets the
     * title count to 2 and posts a refresh event; accepting instead also closes the dialog.
     */
    private fun requestChuliShenqing(status: Int, position: Int, userId: Int) {
        if (isChuliing) {
            return
        }
        isChuliing = true
        showDialogLoading(true)
        val info = BaseRequestBody.ChatRoomInfo()
        info.chatRoomId = objectId.toString()
        info.toUserId = userId.toString()
        info.status = status.toString()
        BaseRequestUtil.requestApiAny(BaseRequestUtil.getHttpApi().chuliPaipaiShenqing(info), mContext, this, object : HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {
                // The reply can arrive after the dialog has been dismissed, so views are touched
                // only while the fragment is still attached.
                if (activity != null && isAdded) {
                    // The flag is cleared on both success and error; otherwise every button would
                    // stay inert for the rest of the dialog's life.
                    isChuliing = false
                    showDialogLoading(false)
                    BaseRequestUtil.nextInfoCommon(mContext, this@PaipaiShenqingListDialogFragment, null, 1)
                    (mContext as Activity).showToastCenterText(t.getMsg())
                    // The index was captured when the row was bound. notifyDataSetChanged rebinds
                    // every row, so the rows after it pick up their shifted positions before the
                    // next tap.
                    mList.removeAt(position)
                    if (mAdapter != null) {
                        mAdapter!!.notifyDataSetChanged()
                    }
                    mView.findViewById<TextViewApp>(R.id.title_text).setText("上拍申请 " + mList.size)
                    if (mList.isEmpty()) {
                        showEmptyNoDataView()
                    }
                    // Status 1 closes the dialog; any other status keeps it open and posts
                    // RefreshCareInfoEvent for other listeners.
                    if (status == 1) {
                        dismiss()
                    } else {
                        EventBusUtil.post(RefreshCareInfoEvent())
                    }
                }
            }

            override fun error(errorInfo: String) {
                if (activity != null && isAdded) {
                    isChuliing = false
                    showDialogLoading(false)
                    BaseRequestUtil.errorInfoCommon(mContext, this@PaipaiShenqingListDialogFragment, errorInfo, null, 1)
                }
            }
        })
    }

    /**
     * This is the same list handed to the adapter and is only ever mutated in place, so the
     * adapter always sees the current rows.
     */
    private val mList: ArrayList<DataInfoBean> = ArrayList<DataInfoBean>()
    /**
     * Ignores the hint until isInitView is set. After that, it builds the root and loads data the
     * first time the fragment is visible while isInitRoot is still false.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    //是否第一次Resume
    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        isFirstResume = false
    }

    private var isSearch = false
    /**
     * Shows the full loading placeholder and reloads from page 1.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Does nothing before the root layout exists. With no rows it shows the full-area loading
     * view; otherwise it shows only a loading dialog, and only when the fragment is visible, so
     * existing rows stay on screen during a refresh.
     */
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot) {
            return
        }
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else {
            if (isUserVisible()) {
                showDialogLoading(true)
            }
        }
        requestData(isFirst)
    }

    /**
     * isFirst defaults to true, which resets pageNum to 1 before the fetch.
     */
    private fun requestData(isFirst: Boolean = true){
        if (isFirst) {
            pageNum = 1
        }
        requestGuanxiConfigList()
    }

    /**
     * Fetches the whole list for objectId and replaces the current rows rather than appending to
     * them.
     */
    private fun requestGuanxiConfigList() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().getPaipaiShenqingList(objectId), mContext, this, object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                if (activity != null && isAdded) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@PaipaiShenqingListDialogFragment, null)
                    // A reply with null data leaves the previous rows and title untouched.
                    if (t.getData() != null) {
                        mList.clear()
                        mList.addAll(t.getData()!!)
                        if (mAdapter != null) {
                            mAdapter!!.notifyDataSetChanged()
                        }
                        mView.findViewById<TextViewApp>(R.id.title_text).setText("上拍申请 " + mList.size)
                        if (mList.isEmpty()) {
                            showEmptyNoDataView()
                        }
                    }
                }
            }

            // On failure the error is shown as a toast and the dialog closes, so it is never left
            // open without a list.
            override fun error(errorInfo: String) {
                if (activity != null && isAdded) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@PaipaiShenqingListDialogFragment, null)
                    (mContext as Activity).showToastCenterText(errorInfo)
                    dismiss()
                }
            }
        })
    }

    private fun initData(){
        if (!isSearch) {
            showEmptyLoading()
            requestData()
        }
    }

    companion object {
        /**
         * isCancel defaults to true. The values travel in the fragment arguments, so onCreate can
         * read them again after the fragment is recreated.
         */
        fun newInstance(objectId: Int, isCancel: Boolean = true): PaipaiShenqingListDialogFragment {
            val fragment = PaipaiShenqingListDialogFragment()
            val b = Bundle()
            b.putBoolean("isCancel", isCancel)
            b.putInt("objectId", objectId)
            fragment.arguments = b
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val b = arguments
        // Without arguments, isCancel stays true and objectId stays 0.
        if (b != null) {
            isCancel = b.getBoolean("isCancel")
            objectId = b.getInt("objectId")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        //软键盘弹出时不调整布局
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        // The same no-resize mode is applied to the dialog's own window as well as the host
        // window.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        // The root must be built before initData, because the load callbacks write into views
        // under mView.
        initRootLayout()
        initData()
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_paipai_shenqing_list
    }

    override  fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // When isCancel is false, the back key is consumed, so only the close image or a
        // successful accept can close the dialog.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                return@OnKeyListener true
            }
            false
        })
        //点击空白区域关闭
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { v: View?, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN && isCancel) {
                dismiss()
            }
            // Returning false lets the touch event carry on to other handlers after the dismiss.
            false
        }


        val recy: RecyclerView = mView.findViewById(R.id.recycler_view)
        // Kept in a field so the network callbacks can notify the adapter after they change mList.
        mAdapter = initMainRecyclerAdapter(recy, mList)
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener { v: View? ->
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
        //搜索
        mView.findViewById<EditTextApp>(R.id.search_edit).filters = arrayOf(AppUtil.getInputFilterEmoji(), InputFilter.LengthFilter(50))
        mView.findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener { v: View? ->
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext as Activity)
            EditTextUtil.hideSoft(mContext!!, mView.findViewById(R.id.search_edit))
            insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
        }
        // The search text does the same as the search button: it hides the keyboard and runs the
        // search with the typed keyword.
        mView.findViewById<TextViewApp>(R.id.search_text).setOnClickListener { v: View? ->
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext as Activity)
            EditTextUtil.hideSoft(mContext!!, mView.findViewById(R.id.search_edit))
            insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
        }
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener { v: View?, event: MotionEvent ->
            setRect(mContext, mView.findViewById(R.id.search_edit), event)
            false
        }
        mView.findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Refreshes the clear icon on each change. Emptying the field reloads with an empty
            // keyword, so clearing the field acts like a reset.
            override fun afterTextChanged(s: Editable?) {
                setDrawable(mContext, mContext!!, mView.findViewById(R.id.search_edit), R.drawable.input_delete)
                if (s == null || s.length == 0) {
                    insertHistory("")
                }
            }
        })
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event -> //搜索
            if (actionId == 3) {
                AppUtil.hideInput(mContext as Activity)
                EditTextUtil.hideSoft(mContext!!, mView.findViewById(R.id.search_edit))
                insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
            }
            // Returning false leaves the editor's default handling in place after the search runs.
            false
        })
    }

    /**
     * Stores the keyword and reloads from the first page. Every search path (button, text, IME
     * action, cleared field) ends up here.
     */
    private fun insertHistory(keyword: String) {
        setKeyWord(keyword)
        requestSearchData(true)
    }

    override fun onStart() {
        super.onStart()
        // First sizes the dialog to the full content height. The posted block runs after layout
        // and resizes it to the measured root_layout height, so the dialog ends up fitting its
        // content.
        setDialogHeight(AppUtil.getRealFullScreenContentHeight(), 80, ViewGroup.LayoutParams.MATCH_PARENT, R.style.AnimToUp, 0, 0, true)
        mView.findViewById<LinearLayout>(R.id.root_layout).post {
            setDialogHeight(mView.findViewById<LinearLayout>(R.id.root_layout).height, 80, ViewGroup.LayoutParams.MATCH_PARENT, R.style.AnimToUp, 0, 0, true)
        }
    }

    private fun initMainRecyclerAdapter(recycler: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        recycler.clipToPadding = false
        // Removes list padding so the rows run edge to edge; with clipToPadding off, rows are not
        // clipped at the padded edges.
        recycler.setPadding(0, 0, 0, 0)
        val mAdapter: BaseRecyclerAdapter<DataInfoBean> = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.chatroom_item_paipai_shenqing_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val fragment = this@PaipaiShenqingListDialogFragment
                    // list is the same object as mList, so position indexes the rows the fragment
                    // mutates.
                    val bean = list[position]
                    holder.itemView.findViewById<TextViewApp>(R.id.position_text).setText(bean.getPm().toString())
                    // Each block binds only when its sub-object is non-null, so a missing part
                    // leaves those views with whatever the recycled view already held.
                    if (bean.getSendUserInfo() != null) {
                        holder.itemView.findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(bean.getSendUserInfo().headIcon)
                        holder.itemView.findViewById<TextViewApp>(R.id.name_text).setText(bean.getSendUserInfo().nickname)
                    }
                    if (bean.getContentInfo() != null) {
                        holder.itemView.findViewById<TextViewApp>(R.id.paimaiwu_tip_text).setText(bean.getContentInfo().name)
                        holder.itemView.findViewById<TextViewApp>(R.id.paimaiwu_tip_text_bot).setText("拍卖关系")
                        holder.itemView.findViewById<TextViewApp>(R.id.paimai_name_text).setText(bean.getContentInfo().name)
                    }
                    if (bean.getXwGiftInfo() != null) {
                        setImageURL(holder.itemView.findViewById(R.id.xinwu_tip_img), bean.xwGiftInfo.url, 0)
                        holder.itemView.findViewById<TextViewApp>(R.id.xinwu_tip_text).setText("起拍信物")
                        holder.itemView.findViewById<TextViewApp>(R.id.xinwu_name_text).setText(bean.xwGiftInfo.name)
                    }
                    // The fixed icon and label always show. The value text only reports whether
                    // getHzmhGiftInfo is present.
                    setImageURL(holder.itemView.findViewById(R.id.manghe_tip_img), R.drawable.manghe_36, 0)
                    holder.itemView.findViewById<TextViewApp>(R.id.manghe_tip_text).setText("回赠盲盒")
                    if (bean.getHzmhGiftInfo() != null) {
                        holder.itemView.findViewById<TextViewApp>(R.id.manghe_name_text).setText("有")
                    } else {
                        holder.itemView.findViewById<TextViewApp>(R.id.manghe_name_text).setText("无")
                    }
                    holder.itemView.findViewById<TextViewApp>(R.id.tongyi_paipai_text).setOnClickListener { v: View? ->
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        // Accept sends status 1 for this row's sender.
                        fragment.requestChuliShenqing(1, position, bean.getSendUserId())
                    }
                    holder.itemView.findViewById<TextViewApp>(R.id.jujue_paipai_text).setOnClickListener { v: View? ->
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        // Reject sends status 0. The guard inside requestChuliShenqing also blocks
                        // taps on other rows while a request is pending.
                        fragment.requestChuliShenqing(0, position, bean.getSendUserId())
                    }
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {}
        })
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        val animator = recycler.itemAnimator
        // A zero change duration makes rebinds after notifyDataSetChanged redraw immediately,
        // without a cross-fade.
        animator?.changeDuration = 0
        recycler.layoutManager = manager
        recycler.adapter = mAdapter
        return mAdapter
    }
}
