/*
 * Shows a bottom dialog of chat-room options and reports each choice to the host through
 * mOnDismissListener.onConfirmClick with one of the companion codes. newInstance packs objectId
 * and the two flags into arguments, and onCreate reads them back. onCreateView then builds the
 * views through initView and runs initData, and onStart sizes the window to the measured content
 * height. The gift-effect and sound buttons flip a stored flag, then re-read it to set the
 * selected state, label and toast. A config request can show or hide an entry image that opens
 * XingjiChuanyueDialogFragment, and the dialog is resized after each change.
 */
package pririzo.hzy.app.chatroom

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getPingbiLiwuTip
import hzy.app.networklibrary.util.getPingbiRoomShengyinTip
import hzy.app.networklibrary.util.setPingbiLiwuTip
import hzy.app.networklibrary.util.setPingbiRoomShengyinTip
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R
import pririzo.hzy.app.websocket.WebSocketEvent

class ChatRoomBotMoreDialogFragment : BaseDialogFragment() {
    /**
     * Keeps the last dialog opened from the entry image so it can be dismissed before a new one is
     * shown, or when the config turns the feature off.
     */
    var mChuanyueDialogFragment: XingjiChuanyueDialogFragment? = null
    /**
     * Governs both tap-outside dismissal and the back-key result in initView; defaults to true
     * when no arguments are set.
     */
    private var isCancel//是否可以点击消失
            = true
    private var isGuanbiShengyin//是否关闭声音
            = false

    //属性变量,有可能被传递过来或者动态存储到该fragment
    var objectId = 0
    override fun getLayoutId(): Int = R.layout.chatroom_fragment_bot_more_dialog

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments every field keeps its default (true, false, 0); a key missing from a
        // present bundle reads as false or 0.
        if (arguments != null) {
            isCancel = arguments!!.getBoolean("isCancel")
            isGuanbiShengyin = arguments!!.getBoolean("isGuanbiShengyin")
            objectId = arguments!!.getInt("objectId")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists there is nothing to build, so visibility changes are ignored
        // until then.
        if (!isInitView) {
            return
        }
        //初始化view，主要在ViewPager时使用
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key: with isCancel false, !isCancel is true and the
        // dialog stays open; otherwise false lets the default dismissal run.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return@OnKeyListener !isCancel
            }
            false
        })
        // The empty handler makes the content layout clickable, so taps on it are consumed there
        // instead of falling through to the views behind.
        mView.findViewById<LinearLayout>(R.id.content_layout).setOnClickListener { }

        // The selected state mirrors the stored block flag, and the label names the action the
        // next tap takes: while effects are blocked it offers to turn them back on.
        mView.findViewById<TextViewApp>(R.id.liwu_texiao_text).isSelected = getPingbiLiwuTip(mContext)
        mView.findViewById<TextViewApp>(R.id.liwu_texiao_text).text = if (getPingbiLiwuTip(mContext)) "开启礼物特效" else "屏蔽礼物特效"
        mView.findViewById<TextViewApp>(R.id.liwu_texiao_text).setOnClickListener {
            // The flag is flipped and then read again for every UI update, so the button, label
            // and toast all follow the stored value; the listener gets LIWU_TEXIAO in either
            // direction.
            setPingbiLiwuTip(mContext, !getPingbiLiwuTip(mContext))
            mView.findViewById<TextViewApp>(R.id.liwu_texiao_text).isSelected = getPingbiLiwuTip(mContext)
            mView.findViewById<TextViewApp>(R.id.liwu_texiao_text).text = if (getPingbiLiwuTip(mContext))
                "开启礼物特效"
            else
                "屏蔽礼物特效"
            if (getPingbiLiwuTip(mContext))
                mContext.showToast("已屏蔽礼物特效")
            else
                mContext.showToast("已开启礼物特效")
            mOnDismissListener?.onConfirmClick(LIWU_TEXIAO)
        }


        mView.findViewById<TextViewApp>(R.id.shengyin_kaiqi_off_text).isSelected = getPingbiRoomShengyinTip(mContext)
        mView.findViewById<TextViewApp>(R.id.shengyin_kaiqi_off_text).text = if (getPingbiRoomShengyinTip(mContext)) "打开声音" else "关闭声音"
        mView.findViewById<TextViewApp>(R.id.shengyin_kaiqi_off_text).setOnClickListener {
            // After the flip, true means sound is now off and reports SHENGYIN_GUANBI (3); false
            // reports SHENGYIN_KAIQI (2). The label is updated only after the listener call.
            setPingbiRoomShengyinTip(mContext, !getPingbiRoomShengyinTip(mContext))
            mView.findViewById<TextViewApp>(R.id.shengyin_kaiqi_off_text).isSelected = getPingbiRoomShengyinTip(mContext)
            if (getPingbiRoomShengyinTip(mContext)) {
                //点击前为开启，现在为关闭
                mContext.showToastCenterText("声音已关闭")
                mOnDismissListener?.onConfirmClick(SHENGYIN_GUANBI)
            } else {
                //点击前为关闭，现在为开启
                mContext.showToastCenterText("声音已打开")
                mOnDismissListener?.onConfirmClick(SHENGYIN_KAIQI)
            }
            mView.findViewById<TextViewApp>(R.id.shengyin_kaiqi_off_text).text = if (getPingbiRoomShengyinTip(mContext))
                "打开声音"
            else
                "关闭声音"
        }
        mView.findViewById<TextViewApp>(R.id.yinxiao_setting_text).setOnClickListener {
            // Drops taps that isFastClick reports as too close to the previous one, so one press
            // does not open the dialog twice.
            if (AppUtil.isFastClick())
                return@setOnClickListener
            val dialogFragment = ChatRoomYinxiaoMoreDialogFragment.newInstance()
            val fragmentManager = mContext.supportFragmentManager
            dialogFragment.show(fragmentManager, ChatRoomYinxiaoMoreDialogFragment::class.java.name)
        }
    }


    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes UNSPECIFIED specs in both directions, so measuredHeight is the
        // height the content asks for, and that height is handed to setDialogHeight.
        mView.findViewById<LinearLayout>(R.id.content_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<LinearLayout>(R.id.content_layout).measuredHeight, 80, WindowManager.LayoutParams.MATCH_PARENT, R.style.AnimToUp, 0, 0, false)
    }

    /**
     * Lets onResume skip the first resume, because onCreateView has already run initData by then.
     */
    private var isFirstResume = true

    private fun initData() {
        requestIsShowGuohuiLeyuan()
    }

    override fun onResume() {
        super.onResume()
        // Later resumes, such as returning from another screen, repeat the request once the root
        // layout exists.
        if (!isInitRoot) {
            return
        }
        if (!isFirstResume) {
            requestIsShowGuohuiLeyuan()
        }
        isFirstResume = false
    }

    /**
     * Runs on the main thread, so it may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        if (!isInitRoot) {
            return
        }
        //监听ws,判断是否需要刷新某个View
        val webSocketBean = AppUtil.getWebSocketBean(event.message)
        if (webSocketBean?.data != null) {
            val jPushBean = webSocketBean.data
            // Only pushType 11 triggers a refresh; a null bean, null data or any other type is
            // ignored.
            if (jPushBean != null && jPushBean.pushType == 11) {
                requestIsShowGuohuiLeyuan()
                return
            }

        }
    }

    private fun requestIsShowXingjichuanyue() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getShowXingjichuanyueConfig(), mContext, this,
                object : HttpObserver<KindInfoBean>(mContext) {
                    override fun error(errorInfo: String?) {
                        // Once the fragment is detached, its views and context must not be
                        // touched, so a late response is dropped.
                        if (activity == null || !isAdded) {
                            return
                        }
                        // On error the entry is hidden and any open dialog is closed, then the
                        // content is measured again because the hidden image changes its height.
                        mView.findViewById<ImageView>(R.id.xingji_chuanyue_tip_img).setVisibility(View.GONE)
                        if (mChuanyueDialogFragment != null && mChuanyueDialogFragment!!.dialog != null && mChuanyueDialogFragment!!.dialog!!.isShowing)
                            mChuanyueDialogFragment!!.dismiss()
                        mView.findViewById<LinearLayout>(R.id.content_layout).measure(0, 0)
                        setDialogHeight(mView.findViewById<LinearLayout>(R.id.content_layout).measuredHeight, 80, WindowManager.LayoutParams.MATCH_PARENT, R.style.AnimToUp, 0, 0, false)
                    }


                    override fun next(t: BaseResponse<KindInfoBean>) {
                        if (activity == null || !isAdded) {
                            return
                        }
                        // Missing data counts as 0, so the entry shows only when isOpenPlanet is
                        // non-zero; for example 1 shows it and 0 or null hides it.
                        val isOpenPlanet = t.data?.isOpenPlanet ?: 0
                        mView.findViewById<ImageView>(R.id.xingji_chuanyue_tip_img).setVisibility(if (isOpenPlanet != 0) View.VISIBLE else View.GONE)
                        if (isOpenPlanet == 0) {
                            //不允许进入，关闭穿越界面
                            if (mChuanyueDialogFragment != null && mChuanyueDialogFragment!!.dialog != null && mChuanyueDialogFragment!!.dialog!!.isShowing)
                                mChuanyueDialogFragment!!.dismiss()
                        }
                        // The listener is set again on each response; it dismisses any dialog
                        // still showing before creating a new one for objectId.
                        mView.findViewById<ImageView>(R.id.xingji_chuanyue_tip_img).setOnClickListener {
                            if (AppUtil.isFastClick())
                                return@setOnClickListener

                            if (mChuanyueDialogFragment != null && mChuanyueDialogFragment!!.dialog != null && mChuanyueDialogFragment!!.dialog!!.isShowing)
                                mChuanyueDialogFragment!!.dismiss()
                            mChuanyueDialogFragment = XingjiChuanyueDialogFragment.newInstance(objectId)
                            if (mChuanyueDialogFragment != null) {
                                val fragmentManager = mContext.supportFragmentManager
                                mChuanyueDialogFragment!!.show(fragmentManager, XingjiChuanyueDialogFragment::class.java.name)
                            }
                        }
                        // The image visibility may have changed, so the height is measured again
                        // with the same arguments as in onStart.
                        mView.findViewById<LinearLayout>(R.id.content_layout).measure(0, 0)
                        setDialogHeight(mView.findViewById<LinearLayout>(R.id.content_layout).measuredHeight, 80, WindowManager.LayoutParams.MATCH_PARENT, R.style.AnimToUp, 0, 0, false)
                    }

                })
    }

    private fun requestIsShowLianaiChengbao() {
    }

    private fun requestIsShowGuohuiLeyuan() {
    }


    companion object {
        /**
         * The keys here must match the ones onCreate reads; isCancel defaults to true, so callers
         * may leave it out.
         */
        fun newInstance(objectId: Int, isGuanbiShengyin: Boolean, isCancel: Boolean = true): ChatRoomBotMoreDialogFragment {
            val fragment = ChatRoomBotMoreDialogFragment()
            val args = Bundle()
            args.putInt("objectId", objectId)
            args.putBoolean("isCancel", isCancel)
            args.putBoolean("isGuanbiShengyin", isGuanbiShengyin)
            fragment.arguments = args
            return fragment
        }

        /**
         * Codes passed to onConfirmClick: 1 for a gift-effect toggle, 2 when sound turns on, and 3
         * when it turns off.
         */
        const val LIWU_TEXIAO = 1
        const val SHENGYIN_KAIQI = 2
        const val SHENGYIN_GUANBI = 3
    }
}
