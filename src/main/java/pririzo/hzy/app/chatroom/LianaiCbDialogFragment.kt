/*
 * A chat-room draw dialog: it reads a room id and a cancel flag from its arguments, wires buttons
 * that open record, rule and prize-pool dialogs, and sends draw requests of 1, 10 or 100 through
 * the shared request helper. A returned result opens LianaiResultDialogFragment, and an error
 * whose text contains "不足" opens a recharge tip instead. It also listens on the event bus for
 * web-socket messages and, for push type 24, fills a floating banner with the sender's avatar and
 * prize list, then shows it on a two-step timer. The executor that drives those timers is created
 * in initView and destroyed in onDestroyAct.
 */
package pririzo.hzy.app.chatroom

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.opensource.svgaplayer.SVGAImageView
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.showToast
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R
import pririzo.hzy.app.common.ViewPagerListActivity
import pririzo.hzy.app.custom.ChongzhiTipDialogFragment
import pririzo.hzy.app.util.ModuleUtil
import pririzo.hzy.app.websocket.WebSocketAllEvent

class LianaiCbDialogFragment : BaseDialogFragment() {

    /**
     * Defaults to true but is replaced in onCreate; it controls outside-touch dismissal, the back
     * key and the blank-area touch all together.
     */
    private var isCancel = true
    /**
     * Cleared on the first onResume after the root layout is set up.
     */
    private var isFirstResume: Boolean = true
    /**
     * Stays 0 until onCreate reads the arguments; it is sent as a string with each draw request.
     */
    private var chatRoomId: Int = 0

    /**
     * Hands the base class the outer FrameLayout of the inflated view.
     */
    override fun getEmptyLayout(): View? {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the defaults stay; with a bundle that lacks a key, Bundle returns
        // false and 0, so such a dialog cannot be cancelled.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            chatRoomId = it.getInt("chatRoomId")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Nothing can be built before the view exists; once it does, becoming visible builds the
        // root and loads data only if that has not happened yet.
        if (!isInitView) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot) {
                initRootLayout()
                initData()
            }
        }
    }

    /**
     * 隐藏
     */
    override fun dismiss() {
        super.dismiss()
    }

    /**
     * Builds the layout and starts data loading as soon as the view is created, then returns the
     * base class's mView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun onDestroyAct() {
        // The null check covers the case where initView never ran, so no executor was created.
        if (executorObjInstanceMarquee != null) {
            executorObjInstanceMarquee!!.destroy()
        }
    }

    override fun initView(mView: View) {
        executorObjInstanceMarquee = ExecutorObjInstance()
        // Outside touches follow the same cancel flag as the back key below.
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returns true, consuming the event, only for the back key when isCancel is false; for
        // example, isCancel = false and back pressed gives true and the dialog stays, while all
        // other keys pass through.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        // Both the hide and close icons dismiss even when isCancel is false.
        mView.findViewById<ImageView>(R.id.yincang_tip_img).setOnClickListener { v -> dismiss() }
        mView.findViewById<ImageView>(R.id.close_tip_img).setOnClickListener { v -> dismiss() }
        mView.findViewById<SVGAImageView>(R.id.gift_gif_img_diaoyu).setPause(true)
        // Loads the SVGA animation into the same view that the sound toggle later pauses and
        // resumes.
        ModuleUtil.loadGiftAnimation(
            mContext as Activity,
            "http://assets.example/webStorage/web_17149827515781990.svga",
            "",
            mView.findViewById<SVGAImageView>(R.id.gift_gif_img_diaoyu)
        )

        //点击空白处关闭
        mView.findViewById<View>(R.id.view_temp_gift_dialog).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Only the touch-down of a gesture can dismiss, and only when the dialog is
                // cancelable.
                if (isCancel) {
                    dismiss()
                }
            }
            // Returning false leaves the touch unconsumed, so views beneath still receive it.
            false
        }
        //内容区域
        mView.findViewById<FrameLayout>(R.id.content_root_layout).setOnClickListener { }
        //个人记录
        mView.findViewById<ImageView>(R.id.gerenjilu_img).setOnClickListener {
            // The fast-click guard stops a quick double tap from showing the same dialog twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Shown through the host activity's fragment manager, with the class name as its tag.
            val fragmentReportDialog = LianaiJiluGerenDialogFragment.newInstance()
            fragmentReportDialog.show(mContext.supportFragmentManager, LianaiJiluGerenDialogFragment::class.java.name)
        }
        //全服记录
        mView.findViewById<ImageView>(R.id.quanfujilu_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val fragmentReportDialog = LianaiJiluQuanfuDialogFragment.newInstance()
            fragmentReportDialog.show(mContext.supportFragmentManager, LianaiJiluQuanfuDialogFragment::class.java.name)
        }
        // The win tip and the banner start hidden; the web-socket handler shows the banner and its
        // timer hides both again.
        mView.findViewById<LinearLayout>(R.id.zhongjiang_tip_layout).visibility = View.INVISIBLE
        mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).visibility = View.INVISIBLE
        //游戏规则
        mView.findViewById<ImageView>(R.id.youxiguize_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val fragmentReportDialog = LianaiGuizeDialogFragment.newInstance()
            fragmentReportDialog.show(mContext.supportFragmentManager, LianaiGuizeDialogFragment::class.java.name)
        }
        //礼物奖池
        mView.findViewById<ImageView>(R.id.liwuchi_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val fragmentReportDialog = LianaiJiangchiDialogFragment.newInstance()
            fragmentReportDialog.show(mContext.supportFragmentManager, LianaiJiangchiDialogFragment::class.java.name)
        }
        // Starts unselected at full opacity; the selected state means the animation is paused and
        // the icon is shown at half opacity.
        mView.findViewById<ImageView>(R.id.yinxiao_img).isSelected = false
        mView.findViewById<ImageView>(R.id.yinxiao_img).alpha = 1f
        //音效
        mView.findViewById<ImageView>(R.id.yinxiao_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Toggles the selected state: selected goes to unselected with resume, and unselected
            // goes to selected with pause.
            if (mView.findViewById<ImageView>(R.id.yinxiao_img).isSelected) {
                mView.findViewById<ImageView>(R.id.yinxiao_img).isSelected = false
                mView.findViewById<ImageView>(R.id.yinxiao_img).alpha = 1f
                // If the animation has not produced a drawable yet, the ?. call skips resume and
                // only the icon changes.
                mView.findViewById<SVGAImageView>(R.id.gift_gif_img_diaoyu).svgaDrawable?.resume()
            } else {
                mView.findViewById<ImageView>(R.id.yinxiao_img).isSelected = true
                mView.findViewById<ImageView>(R.id.yinxiao_img).alpha = 0.5f
                mView.findViewById<SVGAImageView>(R.id.gift_gif_img_diaoyu).svgaDrawable?.pause()
            }
        }
        // The three draw buttons differ only in the count they pass to requestChoujiang.
        mView.findViewById<ImageView>(R.id.choujiang_img_1).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestChoujiang(1)
        }
        mView.findViewById<ImageView>(R.id.choujiang_img_10).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestChoujiang(10)
        }
        mView.findViewById<ImageView>(R.id.choujiang_img_100).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestChoujiang(100)
        }
    }

    private var executorObjInstanceMarquee: ExecutorObjInstance? = null

    /**
     * Runs on the main thread and ignores events until the root layout has been set up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketAllEvent) {
        //不做处理状态
        if (!isInitRoot) {
            return
        }
        // A message that does not parse, carries no data or has another push type is ignored.
        val bean: BaseResponse<JPushBean>? = AppUtil.getWebSocketBean(event.message)
        val detailsBean = bean?.data
        if (null != detailsBean && detailsBean.pushType == 24) {
            val data = detailsBean.details
            //中奖提示
            mView.findViewById<LinearLayout>(R.id.zhongjiang_tip_layout).visibility = View.INVISIBLE
            mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).visibility = View.VISIBLE
            mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view)
                .floatImageView.setCircleImageUrl(data.sendUserInfo.headIcon, R.drawable.morentouxiang)
            // Builds a space-separated list of name plus count; for example gifts (Rose, num 0)
            // and (Ring, num 3) give "RoseX1 RingX3".
            var giftinfo = ""
            if (data.giftInfoList != null && data.giftInfoList.isNotEmpty()) {
                for (i in 0 until data.giftInfoList.size) {
                    val mData: GiftListInfoBean.GiftListBean = data.giftInfoList[i]
                    // A null name leaves only the count, such as "X2".
                    val name = if (mData.name == null) "" else mData.name
                    // Counts below 1 are shown as 1.
                    val num = "X" + Math.max(1, mData.num)
                    val imgUrl = mData.url
                    if (giftinfo.isEmpty()) {
                        giftinfo += "$name$num"
                    } else {
                        giftinfo += " $name$num"
                    }
                }
            }
            // The banner text is the nickname, a fixed phrase and then the gift list after one
            // space.
            var content = data.sendUserInfo.nickname + "通过梦幻城堡获得奖励："
            content += " $giftinfo"
            // Clears the text view's focus flag before the text is replaced; the delayed callbacks
            // turn it back on.
            mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.setFocusTrue(false)
            // This first pass colours the gift list inside the full sentence.
            mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText
                .setText(AppUtil.putStrSearch(mContext, giftinfo, content, R.color.color_f2e00))
            // This second pass takes the text from the first pass as its input and also colours
            // the nickname, so both highlights end up in one string.
            mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText
                .setText(
                    AppUtil.putStrSearch(
                        mContext,
                        data.sendUserInfo.nickname,
                        mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.text,
                        R.color.color_f2e00
                    )
                )
            // Timeline: after 1 second focus is turned on and requested; 10 seconds after that the
            // flag is turned off and the banner and tip are hidden, so the banner stays about 11
            // seconds.
            executorObjInstanceMarquee?.delayInvoke(mContext as Activity, 1000, object : ExecutorObj.DelayCallBack {
                override fun callBack() {
                    // Each callback stops if the fragment has lost its activity or is no longer
                    // added, since it reaches into mView.
                    if (activity == null || !isAdded) return
                    mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.setFocusTrue(true)
                    mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.isFocusable = true
                    mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.isFocusableInTouchMode = true
                    mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.requestFocus()
                    executorObjInstanceMarquee?.delayInvoke(mContext as Activity, 10000, object : ExecutorObj.DelayCallBack {
                        override fun callBack() {
                            if (activity == null || !isAdded) return
                            mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.setFocusTrue(false)
                            mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.isFocusable = true
                            mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.isFocusableInTouchMode = true
                            mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.requestFocus()
                            mView.findViewById<LinearLayout>(R.id.zhongjiang_tip_layout).visibility = View.INVISIBLE
                            mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).visibility = View.INVISIBLE
                        }
                    })
                }
            })
        }
    }

    /**
     * 抽奖
     */
    private var isChoujiangzhong = false
    /**
     * isChoujiangzhong blocks new draws while a request is pending; it is set before the call and
     * cleared in both next and error, so taps during a request are dropped.
     */
    private fun requestChoujiang(count: Int) {
        if (isChoujiangzhong) {
            return
        }
        // The loading dialog goes up before the flag is set, and both callbacks take it down.
        showDialogLoading(true)
        isChoujiangzhong = true
        val params: BaseRequestBody.ChoujiangInfo = BaseRequestBody.ChoujiangInfo()
        // The room id and the count are both sent as strings.
        params.chatRoomId = chatRoomId.toString()
        params.num = count.toString()
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().choujiangLianai(params),
            mContext, mContext as BaseView,
            object : HttpObserver<GiftListInfoBean?>(mContext) {
                override fun next(t: BaseResponse<GiftListInfoBean?>) {
                    if (activity == null || !isAdded) return
                    showDialogLoading(false)

                    //内存紧张时清理订阅
                    if (AppUtilJava.getTotalMemory() > 200f && AppUtilJava.getFreeMemory() < 50f)
                        subscription.clear()

                    isChoujiangzhong = false
                    val data = t.data
                    // A response with null data only resets the flag and the loading state and
                    // opens no dialog.
                    if (data != null) {
                        val reportDialog: LianaiResultDialogFragment =
                            LianaiResultDialogFragment.newInstance(data)
                        reportDialog.show(
                            mContext.getSupportFragmentManager(), LianaiResultDialogFragment::class.java.name
                        )
                    }
                }

                override fun error(errorInfo: String?) {
                    if (activity == null || !isAdded) return
                    showDialogLoading(false)
                    (mContext as Activity).showToast(errorInfo)
                    isChoujiangzhong = false
                    // isNullOrEmpty rules out null and empty messages before the substring check.
                    if (!errorInfo.isNullOrEmpty() && errorInfo.contains("不足")) {
                        openChongzhiJinbiDialog()
                    }
                }
            })
    }

    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null

    private fun openChongzhiJinbiDialog() {
        // Returns if a tip dialog created earlier is still showing, so repeated errors do not
        // stack dialogs.
        if (mFragmentChongzhiTip != null && mFragmentChongzhiTip!!.dialog != null && mFragmentChongzhiTip!!.dialog!!.isShowing) {
            return
        }
        LogUtil.show("openChongzhiJinbiDialog", "openChongzhiJinbiDialog")
        mFragmentChongzhiTip = ChongzhiTipDialogFragment.newInstance()
        // Confirm opens ViewPagerListActivity with 17 and "余额"; onDestroy drops the reference so
        // the next call builds a fresh dialog.
        mFragmentChongzhiTip?.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                ViewPagerListActivity.newInstance(mContext, 17, "余额")
            }

            override fun onDestroy() {
                mFragmentChongzhiTip = null
            }
        })
        // mFragmentChongzhiTip was assigned just above; the dialog is shown on the host activity's
        // fragment manager.
        if (null != mFragmentChongzhiTip) {
            mFragmentChongzhiTip!!.show(mContext.getSupportFragmentManager(), ChongzhiTipDialogFragment::class.java.name)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_choujiang_lianai
    }

    override fun onStart() {
        super.onStart()
        // Sets the height again on every start, using the full-screen content height from AppUtil.
        setDialogHeight(AppUtil.getRealFullScreenContentHeight())
    }

    private fun initData() {
        // Data loading goes through requestData, which onCreateView and setUserVisibleHint both
        // reach via initData.
        requestData()
    }

    override fun onResume() {
        super.onResume()
        // Lifecycle calls before the root layout is set up leave isFirstResume unchanged.
        if (!isInitRoot) {
            return
        }
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        if (!isInitRoot) {
            return
        }
    }

    private fun requestData() {

    }

    companion object {

        /**
         * The bundle keys must match the ones read in onCreate; isCancel defaults to true, like
         * the field.
         */
        fun newInstance(chatRoomId: Int, isCancel: Boolean = true): LianaiCbDialogFragment {
            val fragmentReportDialog = LianaiCbDialogFragment()
            val bundle = Bundle()
            bundle.putInt("chatRoomId", chatRoomId)
            bundle.putBoolean("isCancel", isCancel)
            fragmentReportDialog.arguments = bundle
            return fragmentReportDialog
        }
    }
}
