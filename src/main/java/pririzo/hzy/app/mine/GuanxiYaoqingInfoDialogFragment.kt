package pririzo.hzy.app.mine

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R

class GuanxiYaoqingInfoDialogFragment: BaseDialogFragment() {

    private var gxId: Int = 0
    private var info: PersonInfoBean?=null
    private var userInfo: PersonInfoBean?=null
    companion object {
        fun newInstance(gxId: Int, info: PersonInfoBean?, isCancel:Boolean=true): GuanxiYaoqingInfoDialogFragment {
            // The info is passed as a sticky event instead of a Bundle argument. It only reaches
            // the fragment through eventInfo, so if no event is posted, info stays null and
            // initView leaves the default layout.
            if(info!=null) {
                val event = GuanxiInfoEvent()
                event.info = info
                EventBusUtil.postSticky(event)
            }
            val fragment = GuanxiYaoqingInfoDialogFragment()
            val args = Bundle()
            args.putInt("gxId", gxId)
            args.putBoolean("isCancel", isCancel)
            fragment.arguments = args
            return fragment
        }
    }

    private var isCancel:Boolean = true
    override fun getEmptyLayout(): View? {
        return mView.findViewById<LinearLayout>(R.id.root_layout_content)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Without arguments, gxId stays 0 and isCancel stays true.
            gxId = requireArguments().getInt("gxId")
            isCancel = requireArguments().getBoolean("isCancel")
        }
    }
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(!isInitView()){
            return
        }
        if(isUserVisible()){
            if(isInitRoot()){
            }else{
                // 数据懒加载，
                initRootLayout()
                initData()
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }
    override fun retry() {
    }
    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_guanxi_yaoqing_info
    }
    override fun initView(mView: View) {
        // isCancel also decides whether the back key is consumed, so both ways of dismissing
        // follow the same flag.
        dialog?.setCanceledOnTouchOutside(isCancel)
        // 不可取消时拦截返回键
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        })
        mView.findViewById<TextViewApp>(R.id.result_tip_text).visibility = View.GONE
        mView.findViewById<LinearLayout>(R.id.confirm_layout).visibility = View.VISIBLE
        mView.findViewById<LinearLayout>(R.id.dengji_tip_layout_fensi_parent).visibility = View.GONE
        // 初始化数据
        if(info!=null){
            val info_ = info!!
            // A status of 0 means still pending: the confirm buttons show and the result line
            // hides. A status of 1 reads as agreed in gray, and any other value reads as refused
            // in red.
            mView.findViewById<TextViewApp>(R.id.result_tip_text).visibility = if(info_.status==0) View.GONE else View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.result_tip_text).text ="${if(info_.status==1) "已同意和" else "已拒绝和"}${info_.userInfo.nickname}成为${info_.gxConfigName}关系"
            mView.findViewById<TextViewApp>(R.id.result_tip_text).setTextColor( if(info_.status==1) mView.resources.getColor(R.color.gray_3)
            else mView.resources.getColor(R.color.red_f50))
            mView.findViewById<LinearLayout>(R.id.confirm_layout).visibility = if(info_.status==0) View.VISIBLE else View.GONE
            val headIconImg = mView.findViewById<CircleImageView>(R.id.header_icon_img)
            headIconImg.setCircleImageUrl(info_.userInfo.headIcon)
            // 姓名
            mView.findViewById<TextViewApp>(R.id.name_text).text = info_.userInfo.nickname
            // Any sex value other than 0 switches the icon to its selected state.
            mView.findViewById<ImageView>(R.id.sex_tip_img).isSelected = info_.userInfo.sex != 0
            // 粉丝数
            mView.findViewById<TextViewApp>(R.id.fensi_num_text).text= info_.vermicelliCount.toString()
            mView.findViewById<TextViewApp>(R.id.guanxi_tip_text).text=
                "${if(info_.days>0) "${info_.days}天" else "永久"}${info_.gxConfigName}"
            mView.findViewById<TextViewApp>(R.id.liwu_name_text).text=info_.giftName
            mView.findViewById<TextViewApp>(R.id.liwu_price_text).text=(AppUtil.getFormatNumber(info_.giftPrice))
            val liwuTipImg = mView.findViewById<ImageView>(R.id.liwu_tip_img)
            liwuTipImg.setImageURL(info_.giftImgUrl, 0)

            mView.findViewById<TextViewApp>(R.id.name_tip_text).maxWidth = AppUtil.getDisplayW()
            mView.findViewById<TextViewApp>(R.id.name_tip_text).text=info_.userInfo.nickname+"想要和你成为${info_.gxConfigName}关系"
            mView.findViewById<TextViewApp>(R.id.content_tip_text).maxWidth =AppUtil.getDisplayW()
            mView.findViewById<TextViewApp>(R.id.content_tip_text).text="24小时内未同意或拒绝，信物将退回给对方"

        }

        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            // This skips rapid repeat taps so one choice is not submitted twice.
            if(AppUtil.isFastClick()){
                return@setOnClickListener
            }
            // Status 2 is sent for refusing and 1 for agreeing, both as strings, together with
            // gxId.
            requestChuliguanxi(2)
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener{
            if(AppUtil.isFastClick()){
                return@setOnClickListener
            }
            requestChuliguanxi(1)
        }
    }

    private fun requestChuliguanxi(type: Int) {
        showDialogLoading(true)
        BaseRequestUtil.requestApiAny(BaseRequestUtil.getHttpApi().chuliGuanxiShenqing(BaseRequestBody.JiazuInfo().also {
            it.id= gxId.toString()
            it.status=type.toString()
        }), mContext, this, object: HttpObserver<Any?>(
            mContext
        ){
            override fun next(t: BaseResponse<Any?>) {
                // The response can arrive after the dialog is gone, so the UI is only touched
                // while the fragment is still attached.
                if(activity!=null&&isAdded) {
                    showDialogLoading(false)
                    BaseRequestUtil.nextInfoCommon(
                        mContext, this@GuanxiYaoqingInfoDialogFragment, null, 1
                    )
                    mContext.showToastCenterText(t.msg)
                    // This tells the relation list to reload before the dialog closes, so it shows
                    // the new status.
                    EventBusUtil.post(GuanxiListNewFragment2.RefreshGuanxiInfoEvent())
                    dismiss()

                }
            }
            override fun error(errorInfo: String?) {
                if(activity!=null&&isAdded) {
                    showDialogLoading(false)
                    BaseRequestUtil.errorInfoCommon(
                        mContext, this@GuanxiYaoqingInfoDialogFragment, errorInfo, null, 1
                    )
                }
            }
        })
    }


    private fun initData() {
    }

    private fun initViewData(info: PersonInfoBean) {
    }

    private fun requestUserInfo() {
    }

    // 监听dialog 创建完成，设置dialog大小
    override fun onStart() {
        super.onStart()
        // This clears every sticky event on the bus, not only GuanxiInfoEvent, so the info posted
        // by newInstance is consumed once and a later dialog cannot pick up a stale user.
        EventBusUtil.removeAllSticky()
        // 初始化控件后，设置高度
        mView.findViewById<LinearLayout>(R.id.root_layout_content).measure(0,0)
        setDialogHeight( mView.findViewById<LinearLayout>(R.id.root_layout_content).measuredHeight)

    }
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    fun eventInfo(info: GuanxiInfoEvent){
        this.info=info.info
    }
    class GuanxiInfoEvent{
        public var info: PersonInfoBean?=null
    }
}
