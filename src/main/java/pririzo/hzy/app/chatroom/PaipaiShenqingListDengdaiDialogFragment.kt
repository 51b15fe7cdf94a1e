/*
 * Shows a bottom sheet listing the pending applications for one chat room, identified by objectId.
 * The same screen lets the current user either open the settings dialog or withdraw their own
 * application. Each load fires two independent requests. One fetches the user's own application
 * and decides which of the two action buttons shows. The other replaces mList, which the adapter
 * reads directly, so every refresh clears and refills that one list instead of swapping it.
 * objectId and isCancel come from the arguments in onCreate, before onCreateView builds anything
 * that uses them. A review call is blocked by isChuliing until its response returns.
 */
package pririzo.hzy.app.chatroom

import android.content.DialogInterface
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
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.util.RefreshCareInfoEvent

class PaipaiShenqingListDengdaiDialogFragment: BaseDialogFragment() {
    /**
     * Chat room id taken from the arguments; it stays 0 when no arguments were given.
     */
    private var objectId = 0
    /**
     * Built over mList, so each change to mList must be followed by a notify call on this adapter.
     */
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private val mList = ArrayList<DataInfoBean>()
    //是否取消弹框
    private var isCancel = true
    //是否处于搜索状态
    private var isSearch = false
    //是否正在处理（防止重复点击）
    private var isChuliing = false
    /**
     * Gives the base class content_info_layout as the container for its loading and empty states.
     */
    override fun getEmptyLayout(): View {
        return getMView().findViewById<LinearLayout>(R.id.content_info_layout)
    }

    /**
     * With no arguments bundle, isCancel stays true and objectId stays 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            isCancel = getBoolean("isCancel")
            objectId = getInt("objectId")
        }
    }


    /**
     * Builds the root and loads data only when the view exists, is visible and has no root yet, so
     * repeated visibility changes don't reload.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()){
            return
        }
        if (isUserVisible()){
            if (!isInitRoot()){
                initRootLayout()
                initData()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Sets adjust-nothing on both the host activity window and the dialog window, so the
        // keyboard neither resizes nor pans the sheet.
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        initRootLayout()
        initData()
        return mView
    }
    /**
     * True until the first onResume.
     */
    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        isFirstResume = false
    }

    override fun onStart() {
        super.onStart()
        // First sizes the dialog to the full screen content height so the layout can measure
        // itself. The posted block then shrinks the dialog to the measured root_layout height once
        // layout has run.
        setDialogHeight(AppUtil.getRealFullScreenContentHeight(),Gravity.BOTTOM,LinearLayout.LayoutParams.MATCH_PARENT, R.style.AnimToUp,0,0,true)
        getMView().findViewById<LinearLayout>(R.id.root_layout).post {
            setDialogHeight(getMView().findViewById<LinearLayout>(R.id.root_layout).height,Gravity.BOTTOM,LinearLayout.LayoutParams.MATCH_PARENT, R.style.AnimToUp,0,0,true)
        }
    }


    override fun initView(mView: View) {
        LogUtil.show("========initview","height")
        //设置可以点击外部
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returns true, which consumes the key, only for back while the dialog is not cancelable,
        // so back is ignored in that case.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { _,keyCode,_->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        })
        //点击透明区域关闭页面
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener{ _, event ->
            if (event.action == MotionEvent.ACTION_DOWN && isCancel){
                dismiss()
            }
            false
        }
        // Both action buttons stay hidden, still taking space, until requestShenqingWode reports
        // whether the user already applied.
        mView.findViewById<LinearLayout>(R.id.confirm_text).visibility = View.INVISIBLE
        mView.findViewById<LinearLayout>(R.id.cancel_layout).visibility = View.INVISIBLE
        // Opens the settings dialog for the same room and closes this one.
        mView.findViewById<LinearLayout>(R.id.confirm_text).setOnClickListener { v->
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            //点击确定
            PaipaiShezhiDialogFragment.newInstance(objectId).show(mContext.supportFragmentManager,PaipaiShezhiDialogFragment::class.java.name)
            dismiss()
        }
        mView.findViewById<LinearLayout>(R.id.cancel_layout).setOnClickListener { v->
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            //取消上拍申请
            val dialog = AppTipDialogFragment.newInstance("确定取消上拍申请吗？")
            dialog.setMOnDismissListener(object:BaseDialogFragment.OnDismissListener{
                override fun onConfirmClick() {
                    requestQuxiaoShenqing()
                }
            })
            dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
        //申请列表
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        mAdapter = initMainRecyclerAdapter(recyclerView,mList)
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener { v->
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            dismiss()
        }
        // Strips emoji and caps the keyword at 50 characters.
        mView.findViewById<EditTextApp>(R.id.search_edit).filters = arrayOf(AppUtil.getInputFilterEmoji(),InputFilter.LengthFilter(50))
        //点击搜索图标
        mView.findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener { v->
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            //隐藏键盘并搜索
            AppUtil.hideInput(mContext)
            EditTextUtil.hideSoft(mContext,mView.findViewById<EditTextApp>(R.id.search_edit))
            insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
        }
        //点击搜索按钮
        mView.findViewById<TextViewApp>(R.id.search_text).setOnClickListener { v->
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            //隐藏键盘并搜索
            AppUtil.hideInput(mContext)
            EditTextUtil.hideSoft(mContext,mView.findViewById<EditTextApp>(R.id.search_edit))
            insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
        }
        //点击的位置
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener{ _,event->
            setRect(mContext,mView.findViewById<EditTextApp>(R.id.search_edit), event)
            false
        }
        mView.findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Every edit refreshes the delete drawable. Emptying the field searches again with an
            // empty keyword, which reloads the full list.
            override fun afterTextChanged(s: Editable?) {
                setDrawable(mContext,mContext,mView.findViewById<EditTextApp>(R.id.search_edit),R.drawable.input_delete)
                if (s.isNullOrEmpty()){
                    //清空,恢复
                    insertHistory("")
                }
            }
        })
        //点击键盘search搜索
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener { v, actionId, event ->
            if(actionId== EditorInfo.IME_ACTION_SEARCH){
                //隐藏键盘并搜索
                AppUtil.hideInput(mContext)
                EditTextUtil.hideSoft(mContext,mView.findViewById<EditTextApp>(R.id.search_edit))
                insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
            }
            // Returns false even for the search action, so the event is not marked as consumed.
            false
        }
    }

    /**
     * 取消申请上拍请求
     */
    fun requestQuxiaoShenqing() {
        showDialogLoading(true)
        val requestBody = BaseRequestBody.ChatRoomInfo()
        requestBody.chatRoomId = objectId.toString()
        BaseRequestUtil.requestApiAny(BaseRequestUtil.getHttpApi().quxiaoShangpaiShenqingPaipai(requestBody),mContext,this,object :HttpObserver<Any>(mContext){
            override fun next(t: BaseResponse<Any>) {
                if(activity == null || !isAdded){
                    return
                }
                showDialogLoading(false)
                BaseRequestUtil.nextInfoCommon(mContext,this@PaipaiShenqingListDengdaiDialogFragment,null,1)
                mContext.showToastCenterText(t.msg)
                dismiss()
            }
            override fun error(errorInfo: String) {
                if(activity == null || !isAdded){
                    return
                }
                showDialogLoading(false)
                BaseRequestUtil.errorInfoCommon(mContext,this@PaipaiShenqingListDengdaiDialogFragment,errorInfo,null,1)
            }
        })
    }

    /**
     * 审核
     */
    private fun requestChuliShenqing(status:Int,position:Int,userId:Int) {
        // Drops any call made while an earlier review is in flight. Both callbacks reset the flag,
        // but they skip that reset if the fragment has detached.
        if (isChuliing){
            return
        }
        isChuliing = true
        showDialogLoading(true)
        val requestBody = BaseRequestBody.ChatRoomInfo()
        requestBody.chatRoomId = objectId.toString()
        requestBody.toUserId = userId.toString()
        // Status and target user id are sent as strings alongside the room id.
        requestBody.status = status.toString()
        BaseRequestUtil.requestApiAny(BaseRequestUtil.getHttpApi().chuliPaipaiShenqing(requestBody),mContext,this,object :HttpObserver<Any>(mContext){
            override fun next(t: BaseResponse<Any>) {
                if(activity == null || !isAdded){
                    return
                }
                isChuliing = false
                showDialogLoading(false)
                BaseRequestUtil.nextInfoCommon(mContext,this@PaipaiShenqingListDengdaiDialogFragment,null,1)
                mContext.showToastCenterText(t.msg)
                //刷新列表
                mList.removeAt(position)
                mAdapter?.notifyDataSetChanged()
                // Recomputed from the list size; for example, removing one of 4 entries shows
                // "等待上拍 3".
                mView.findViewById<TextViewApp>(R.id.title_text).text = "等待上拍 "+mList.size
                if (mList.isEmpty()){
                    showEmptyNoDataView()
                }
                // Status 1 closes the dialog. Any other status keeps it open and posts
                // RefreshCareInfoEvent so other screens reload.
                if (status==1){
                    dismiss()
                }else{
                    //通知刷新
                    EventBusUtil.post(RefreshCareInfoEvent())
                }
            }
            override fun error(errorInfo: String) {
                if(activity == null || !isAdded){
                    return
                }
                isChuliing = false
                showDialogLoading(false)
                BaseRequestUtil.errorInfoCommon(mContext,this@PaipaiShenqingListDengdaiDialogFragment,errorInfo,null,1)
            }
        })
    }

    /*
      设置关键字并搜索
     */
    private fun insertHistory(keyword:String){
        setKeyWord(keyword)
        //搜索
        requestSearchData(true)

    }
    /**
     * Skips the initial load while isSearch is true.
     */
    private fun initData(){
        if (!isSearch){
            showEmptyLoading()
            requestData()
        }

    }

    /**
     * Shows the full loading state again and reloads from page 1.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }


    /**
     * Clears isSearch, then returns early if the root is not built yet. With an empty list it
     * shows the full-page loader. With items, for example 5 on a visible dialog, it shows only the
     * overlay loader so the list stays on screen.
     */
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot()){
            return
        }
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if(isUserVisible()){
            showDialogLoading(true)
        }
        requestData(isFirst)
    }


    /**
     * Non-null data means the user has a pending application, so cancel shows and confirm hides.
     * Null data or an error shows confirm instead. INVISIBLE keeps both buttons' space, so the
     * layout does not jump.
     */
    private fun requestShenqingWode(){
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getPaipaiShenqingInfoWode(objectId),mContext,this,object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                if(activity == null || !isAdded){
                    return
                }
                t.data?.apply {
                    mView.findViewById<LinearLayout>(R.id.confirm_text).visibility = View.INVISIBLE
                    mView.findViewById<LinearLayout>(R.id.cancel_layout).visibility = View.VISIBLE
                }?: let {
                    mView.findViewById<LinearLayout>(R.id.confirm_text).visibility = View.VISIBLE
                    mView.findViewById<LinearLayout>(R.id.cancel_layout).visibility = View.INVISIBLE
                }
            }
            override fun error(errorInfo: String) {
                if(activity == null || !isAdded){
                    return
                }
                mView.findViewById<LinearLayout>(R.id.confirm_text).visibility = View.VISIBLE
                mView.findViewById<LinearLayout>(R.id.cancel_layout).visibility = View.INVISIBLE
            }
        })
    }

    /**
     * 请求列表数据
     */
    private fun requestData(isFirst:Boolean = true){
        // When isFirst is true the page is reset to 1 before the load. The two requests below run
        // independently, with no ordering between their responses.
        if (isFirst){
            setPageNum(1)
        }
        requestShenqingWode()
        requestGuanxiConfigList()
    }

    /**
     * 申请上拍列表
     */
    private fun requestGuanxiConfigList(){
        // On success it clears mList and refills it. Null data leaves the current list as it is.
        // Errors also run the common success handling, then toast the message and close the
        // dialog.
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().getPaipaiShenqingList(objectId),mContext,this,object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                if(activity == null || !isAdded){
                    return
                }
                BaseRequestUtil.nextInfoCommon(mContext,this@PaipaiShenqingListDengdaiDialogFragment,null)
                t.data?.also {
                    mList.clear()
                    mList.addAll(it)
                    mAdapter?.notifyDataSetChanged()
                    // The title shows the count, and an empty result switches to the no-data view.
                    mView.findViewById<TextViewApp>(R.id.title_text).text = "等待上拍 "+mList.size
                    if (mList.isEmpty()){
                        showEmptyNoDataView()
                    }

                }
            }
            override fun error(errorInfo: String) {
                if(activity == null || !isAdded){
                    return
                }
                BaseRequestUtil.nextInfoCommon(mContext,this@PaipaiShenqingListDengdaiDialogFragment,null)
                mContext.showToastCenterText(errorInfo)
                dismiss()
            }
        })
    }

    /**
     * RecyclerView 适配器
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>):BaseRecyclerAdapter<DataInfoBean>{
        //没有字布局，设置间距为0
        recyclerView.setPadding(0, 0, 0, 0)
        recyclerView.clipToPadding = false
        //适配器
        val adapter = object :BaseRecyclerAdapter<DataInfoBean>(R.layout.chatroom_item_paipai_shenqing_list_dengdai, list){
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }
            // Binds the position text from pm, plus avatar and nickname from sendUserInfo. The
            // name is marked selected when sex is 1, which drives its selector styling. A null
            // sendUserInfo skips the avatar and name.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder){
                    val itemView = holder.itemView
                    val item = list[position]
                    itemView.findViewById<TextViewApp>(R.id.position_text).text = item.pm.toString()
                    item.sendUserInfo?.apply {
                        itemView.findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(headIcon)
                        itemView.findViewById<TextViewApp>(R.id.name_text).text = nickname
                        itemView.findViewById<TextViewApp>(R.id.name_text).isSelected = sex == 1
                    }
                }
            }
        }
        //设置点击
        adapter.setOnItemClickListener(object:BaseRecyclerAdapter.OnItemClickListener{
            // Opens the profile of the entry's sendUserId and closes the sheet; fast repeat taps
            // are ignored.
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()){
                    return
                }
                val item = list[position]
                UserInfoActivity.newInstance(mContext,item.sendUserId)
                dismiss()
            }
        })
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        // Divider between rows, inset on both sides, with no line after the last row.
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
            .setSpan(R.dimen.dp_05)
            .setLeftPadding(R.dimen.dp_12)
            .setRightPadding(R.dimen.dp_12)
            .setShowLastLine(false)
            .setColorResource(R.color.gray_e1)
            .build())
        // The item animator can be null, hence the check. A zero change duration makes rebinding
        // rows show no cross-fade.
        recyclerView.itemAnimator.apply {
            if (this!=null){
                changeDuration = 0
            }
        }
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_paipai_shenqing_list_dengdai
    }
    companion object {
        /**
         * The dialog is cancelable unless isCancel is passed as false. Both values go into the
         * arguments, so onCreate can restore them after the fragment is recreated.
         */
        fun newInstance(objectId:Int,isCancel:Boolean = true): PaipaiShenqingListDengdaiDialogFragment {
            val fragment = PaipaiShenqingListDengdaiDialogFragment()
            val args = Bundle()
            args.putBoolean("isCancel",isCancel)
            args.putInt("objectId",objectId)
            fragment.arguments = args
            return fragment
        }
    }

   }
