/*
 * A bottom dialog that lists, ten per page, the users returned by guanliyuanList for the chat room
 * held in objectId. Each row offers a detail screen, a percentage editor and removal. onCreateView
 * builds the view and calls initData, then requestData. Each page goes through initViewData into
 * mList, which the adapter reads directly. Row actions either open other screens or send a request
 * and then patch mList and the adapter in place without refetching. The paging state pageNum and
 * isLastPage advances only on successful pages, and a pull-to-refresh puts it back to the first
 * page.
 */
package pririzo.hzy.app.chatroom

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import kotlinx.android.synthetic.main.chatroom_fragment_dialog_zhuchi_list.view.*
import kotlinx.android.synthetic.main.chatroom_item_zhuchi_list.view.*
import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.common.ViewPagerActivity
import pririzo.hzy.app.mine.InputShouyibiliDialogFragment
import pririzo.hzy.app.mine.UserInfoActivity
import kotlin.math.min

class ZhuchiListDialogFragment: BaseDialogFragment(){
    /**
     * When false, outside touches, the back key and the overlay area do not dismiss the dialog, so
     * only cancel_img, confirm_text or code can close it.
     */
    private var isCancel =true
    companion object{
        /**
         * Puts both values in the arguments Bundle so they come back if the fragment is recreated.
         * onCreate reads them before the view is built.
         */
        fun newInstance(objectId:Int,isCancel:Boolean = true): ZhuchiListDialogFragment{
            val fragment = ZhuchiListDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel",isCancel)
            bundle.putInt("objectId",objectId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View? {
       return mView.srl
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments, the defaults stay in place: cancelable, and room 0.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            objectId = it.getInt("objectId")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_zhuchi_list
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This can be called before the view exists, so nothing loads until isInitView is set.
        // isInitRoot then keeps a view that is already built from being built and loaded a second
        // time.
        if(!isInitView) return
        //这里是懒加载的逻辑
        if(isUserVisible()){
            if(!isInitRoot){
                initRootLayout()
                initData()
            }

        }
    }
    /**
     * The view is built and the first page is requested here every time, so the lazy path above
     * acts only when isInitRoot is still false.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview","height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key, so a non-cancelable dialog ignores it. Every other
        // key and every cancelable case is passed on.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                true
            } else{
                false
            }
        }
        // The content height is capped at 600dp or the usable screen height, whichever is smaller.
        // For example, 600dp at density 3 is 1800px, and on a 1700px screen the height becomes
        // 1700px.
        viewSetLayoutParamsWh(mView.content_tip_layout_height, LinearLayout.LayoutParams.MATCH_PARENT, min(AppUtil.dp2px(600f),AppUtil.getRealFullScreenContentHeight()))
        // The dialog closes on the first touch-down in this area, but only when it is cancelable.
        // Returning false leaves the touch unconsumed.
        mView.view_temp_comment_list.setOnTouchListener { v, event ->
            if(event.action == MotionEvent.ACTION_DOWN&&isCancel){
                dismiss()
            }
            false
        }
        // Pull-to-refresh reloads from page 1 and replaces the list, while load-more appends the
        // next page.
        mView.srl.setOnRefreshListener {
           requestData()
        }
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }

        // The adapter is given mList itself, so every later change to mList must be followed by a
        // notify call.
        mAdapter = initMainRecyclerAdapter(mView.recycler_view,mList)

        mView.cancel_img.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }

        mView.confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Opens the add dialog for the same room and closes this one. This list is not
            // reloaded from here.
            AddZhuchiListDialogFragment.newInstance(objectId).show(mContext!!.supportFragmentManager, AddZhuchiListDialogFragment::class.java.name)
            dismiss()
        }

    }

    override fun onStart() {
        super.onStart()
        // Sizes the window twice: first to the full content height so the layout can measure
        // itself, then, once root_layout has been laid out, to its actual height at the bottom of
        // the screen.
        setDialogHeight(AppUtil.getRealFullScreenContentHeight(), Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT, R.style.AnimToUp, 0, 0, true)
        mView.root_layout.post {
            setDialogHeight(mView.root_layout.height, Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT, R.style.AnimToUp, 0, 0, true)
        }
    }

    private fun initData() {
       showEmptyLoading()
       requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * isFirst resets pageNum to 1 for a fresh load. Load-more passes false and reuses the pageNum
     * that the previous success left behind.
     */
    private fun requestData(isFirst:Boolean = true){
        if(isFirst){
            pageNum = 1
        }
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().guanliyuanList(objectId,pageNum,10),mContext,this,object :
                HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                // Responses that arrive after the fragment has been detached are dropped, so the
                // view is not touched.
                if(activity==null||!isAdded) return
                BaseRequestUtil.nextInfoCommon(mContext,this@ZhuchiListDialogFragment,mView.srl)

                // If data is null, initViewData is skipped, so pageNum does not move and the list
                // stays as it was.
                t.data?.let {
                    initViewData(isFirst,t.total,it)
                }
            }

            override fun error(errorInfo: String) {
                if(activity==null||!isAdded) return
                BaseRequestUtil.errorInfoCommon(mContext, this@ZhuchiListDialogFragment, errorInfo,mView.srl)

            }
        })
    }


    private fun initViewData(isFlash:Boolean,total:Int,data: ArrayList<PersonInfoBean>){
        // pageNum is advanced only on success, so a failed load-more asks for the same page again.
        // For example, page 1 loads and pageNum becomes 2 for the next scroll.
        pageNum++
        if(isFlash){

            mList.clear()

        }
        // The size is taken before the add so the inserted range is correct. With 10 rows and a
        // page of 10, rows 10 to 19 are announced.
        val preSize = mList.size
        mList.addAll(data)
        if(isFlash){

            mAdapter?.notifyDataSetChanged()
        }else{
            mAdapter?.notifyItemRangeInserted(preSize,data.size)
        }

        if(mList.isEmpty()){
            showEmptyNoDataView()
        }
        // Load-more stops when the list is empty, has reached total, or the last page came back
        // empty. With total 23, pages of 10, 10 and 3 end at 23, which is at least 23, so
        // load-more stops.
        isLastPage = mList.isEmpty()||mList.size >= total||data.isEmpty()
        mView.srl.setEnableLoadmore(!isLastPage)



    }
    var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? =null

    /**
     * The room id sent with every request in this class. It comes from the arguments.
     */
    var objectId = 0
    private val mList = ArrayList<PersonInfoBean>()
    @Suppress("DEPRECATION")
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list:ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean>{
        recyclerView.clipToPadding = false
        val decoration = AppUtil.dp2px(8f)
        recyclerView.setPadding(0,0,0,0)

        // Each row is bound from list, which is mList. The click handlers capture the position as
        // it was when the row was bound.
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chatroom_item_zhuchi_list,list){

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if(holder is MainViewHolder){

                    val view = holder.itemView
                    val mData = list[position]
                    view.content_image_bot.setCircleImageUrl(mData.getHeadIcon())
                    view.name_text.text = mData.getNickname()
                    // The selected state follows getSex(): it is set for any value other than 0.
                    view.name_text.isSelected = mData.getSex()!=0
                    view.juewei_tip_img.setImageURL(mData.currentIcoUrl)
                    view.juewei_tip_img.visibility = if(mData.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                    view.id_tip_text.text = "ID:"+ mData.getRecodeCode()
                    view.id_tip_text.visibility = View.VISIBLE

                     view.shouyi_text.text = "收益 ${AppUtil.formatPrice4WithRmb(mData.subjoinParameter.sumEarningsRmb)}(${AppUtil.formatPrice(mData.subjoinParameter.sumEarnings)}积分)"
                    // sumDuration is multiplied by 1000 before formatting, so 90 becomes 90000 ms.
                    view.shichang_tip_text.text = "时长："+FormatTimeUtil.formatTimeMsToDHmsEnChina(mData.subjoinParameter.sumDuration*1000)
                    view.fangjian_mingxi_text.text = "收益明细"
                    view.fangjian_mingxi_text.setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        ViewPagerActivity.newInstance(mContext,39,objectId,mData.getUserId())

                    }
                    // scale is stored as a fraction and shown times 100 with a percent sign, so
                    // 0.35 is shown from 35.0.
                    view.fangjian_butie_text.text = AppUtil.formatPrice(mData.subjoinParameter.scale*100)+"%"

                    view.fangjian_butie_text.setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        // The editor starts with the current percentage. On confirm, the entered
                        // text is divided by 100 and sent, so "35" becomes 0.35.
                        InputShouyibiliDialogFragment.newInstance(AppUtil.formatPrice(mData.subjoinParameter.scale*100)).apply {
                            mOnDismissListener = object : OnDismissListener{
                                override fun onConfirmClick(content: String) {
                                    requestUpdateBili(mData,position,content.toDouble()/100f)

                                }
                            }
                        }.show(mContext!!.supportFragmentManager, InputShouyibiliDialogFragment::class.java.name)
                    }

                    // Removal always goes through a confirmation dialog first.
                    view.yichu_text.setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        deleteTipDialog(mData,position)

                    }

                    // Opens the same editor, and makes the same update, as the fangjian_butie_text
                    // click.
                    view.shouyi_bili_text.setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        InputShouyibiliDialogFragment.newInstance(AppUtil.formatPrice(mData.subjoinParameter.scale*100)).apply {
                            mOnDismissListener = object : OnDismissListener{
                                override fun onConfirmClick(content: String) {
                                    requestUpdateBili(mData,position,content.toDouble()/100f)

                                }
                            }
                        }.show(mContext!!.supportFragmentManager, InputShouyibiliDialogFragment::class.java.name)
                    }
                }
            }

        }

        // A tap on the row itself opens the user's profile by user id.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return

                val mData = list[position]
                 UserInfoActivity.newInstance(mContext,mData.getUserId())
            }
        })

        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        val defaultItemAnimator = recyclerView.itemAnimator
        if (defaultItemAnimator != null) {
            // With a change duration of zero, notifyItemChanged after a scale update redraws the
            // row without a fade.
            defaultItemAnimator.changeDuration = 0
        }
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    internal fun deleteTipDialog(info:PersonInfoBean,position: Int){
        AppTipDialogFragment.newInstance("确定移除管理员吗?").apply {
            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    requestDeleteData(info,position)
                }
            }
        }.show(mContext!!.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * ExecutorObj schedules the delayed refresh after a removal, and it is torn down here.
     */
    override fun onDestroyAct() {
        ExecutorObj.destroy()
    }

    /**
     * Sends the room and the user as strings. On success, the row is removed from mList at the
     * captured position without refetching the page.
     */
    private fun requestDeleteData(info: PersonInfoBean,position: Int) {

        mContext.showDialogLoading(true)
        val mData = BaseRequestBody.ChatRoomInfo()
        mData.chatRoomId = "$objectId"
        mData.toUserId = "${info.getUserId()}"
        BaseRequestUtil.requestApiAny(BaseRequestUtil.getHttpApi().removeGuanliyuan(mData),mContext,this,object :
                HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {
                BaseRequestUtil.nextInfoCommon(mContext,this@ZhuchiListDialogFragment,null,1)
                 (mContext as Activity).showToastCenterText(t.msg)
                mList.removeAt(position)
                mAdapter?.notifyItemRemoved(position)
                if(mList.isEmpty()){
                    // When the last row is removed, the empty view is shown.
                    showEmptyNoDataView()
                }
                // About 500 ms after the removal, every row is rebound so their click handlers
                // capture their new, shifted positions.
                ExecutorObj.delayInvoke(mContext as Activity,500,object : ExecutorObj.DelayCallBack{
                    override fun callBack() {
                        mAdapter?.notifyDataSetChanged()
                    }
                })

            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ZhuchiListDialogFragment, errorInfo, null, 1)
            }
        })
    }

    internal fun requestUpdateBili(info: PersonInfoBean, position:Int, toDouble: Double) {

        mContext.showDialogLoading(true)
        val mData = BaseRequestBody.ChatRoomInfo()
        mData.chatRoomId = "$objectId"
        mData.toUserId = "${info.getUserId()}"
        mData.scale = "$toDouble"
        BaseRequestUtil.requestApiAny(BaseRequestUtil.getHttpApi().xiugaiZhuchirenBili(mData),mContext, this,object :
                HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {
                (mContext as Activity).showToastCenterText(t.msg)
                BaseRequestUtil.nextInfoCommon(mContext,this@ZhuchiListDialogFragment,null,1)
                // On success, only the in-memory bean is updated and that single row is redrawn,
                // so the next refresh reloads the value from the server.
                info.subjoinParameter.scale = toDouble
                mAdapter?.notifyItemChanged(position)

            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ZhuchiListDialogFragment, errorInfo, null, 1)
            }
        })
    }
}
