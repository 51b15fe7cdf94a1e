package pririzo.hzy.app.custom

import android.app.NotificationManager
import android.content.Context
import android.view.View
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.setCloseWebSocketFromMainAct
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R
import pririzo.hzy.app.base.App
import pririzo.hzy.app.base.AppBaseActivity

class ChatGroupActivityCustom : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {
    private var keyboardHeightProvider: KeyboardHeightProvider? = null
    private var manager: MediaManager? = null
    // The group info is refreshed on every resume except the first one
    private var isFirstResume: Boolean = true
    private var toUserHeadIcon: String = ""
    private var toUserName: String = ""
    private var conversationId: String = ""

    /**
     * 送礼物
     */
    private fun sendGiftDialog() {
        // Throws NumberFormatException if conversationId is empty or not a decimal integer.
        val dialog = SendGiftDialogFragment.newInstance(0, 0, conversationId.toInt())
        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            // This path both sends the gift request and plays the animation. The other
            // two-argument path only animates.
            override fun onConfirmClick(info: BaseDataBean) {
                if (info is GiftListInfoBean.GiftListBean) {
                    requestSendGiftInfo(info)
                    // openGift takes precedence. Otherwise every entry of giftList is animated,
                    // falling back to the gift itself when that list is null or empty.
                    if (info.openGift != null)
                        loadGiftAnim(info.openGift)
                    else {
                        if (info.giftList.isNullOrEmpty())
                            loadGiftAnim(info)
                        else
                            info.giftList.forEach {
                                loadGiftAnim(it)
                            }
                    }
                }
            }

            override fun onConfirmClick(type: Int, info: BaseDataBean) {
                if (info is GiftListInfoBean.GiftListBean) {
                    if (info.openGift != null)
                        loadGiftAnim(info.openGift)
                    else
                        loadGiftAnim(info)
                    // The extra dialog is shown only when openGiftList has entries.
                    if (!info.openGiftList.isNullOrEmpty()) {
                        val giftDialog = HuodongLingquDialogFragment.newInstance(info)
                        giftDialog.show(
                            mContext.supportFragmentManager,
                            HuodongLingquDialogFragment::class.java.name
                        )
                    }
                }
            }

            override fun onConfirmClick() {
                // setClearAlpha(false) is applied to the still-open gift dialog before the next
                // dialog opens over it.
                dialog.setClearAlpha(false)
                openChongzhiJinbiDialog()
            }
        })
        dialog.show(mContext.supportFragmentManager, SendGiftDialogFragment::class.java.name)
    }

    override fun onResume() {
        super.onResume()
        // Clears only the notification posted with id conversationId.hashCode() and no tag.
        cancelNotify()
        if (!isFirstResume)
            requestConversationInfo()
        isFirstResume = false
        // Runs on every resume, so the socket service is requested again each time the screen
        // returns.
        startWebSocketService()
    }

    private fun startWebSocketService() {
        setCloseWebSocketFromMainAct(false)//开启检测socket连接
        (application as? App)?.startWebSocketService()
    }

    /**
     * 获取家族信息
     */
    private fun requestConversationInfo() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().jiazuInfo(conversationId.toInt()),
                mContext,
                this,
                object : HttpObserver<DataInfoBean>(mContext) {
                    override fun next(t: BaseResponse<DataInfoBean>) {
                        // The loading dialog is hidden on both success and error.
                        mContext.showDialogLoading(false)
                        // A null data payload leaves the current name and icon unchanged. Null
                        // fields are shown as empty strings.
                        t.data?.let {
                            toUserName = it.familyName ?: ""
                            toUserHeadIcon = it.headIcon ?: ""
                            findViewById<CircleImageView>(R.id.header_icon).setCircleImageUrl(toUserHeadIcon)
                            findViewById<TextViewApp>(R.id.name_text).text = toUserName
                        }
                    }

                    override fun error(errorInfo: String?) {
                        mContext.showDialogLoading(false)
                    }
                })
    }

    /**
     * 清除通知栏的消息
     */
    private fun cancelNotify() {
        (mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .cancel(conversationId.hashCode())
    }

    override fun onDestroyAct() {
        ExecutorObj.destroy()
        manager?.release()
        // All three are nullable and released with safe calls, so teardown is a no-op for any that
        // were never created.
        keyboardHeightProvider?.close()
        AppUtil.setLastActNull()
    }

    override fun getEmptyLayout(): View {
        return findViewById<SmartRefreshLayout>(R.id.srl)
    }
}
