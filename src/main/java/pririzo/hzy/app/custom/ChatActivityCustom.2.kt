package pririzo.hzy.app.custom

import android.content.Context
import android.app.NotificationManager
import android.view.View
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.chatlibrary.chat.ChatRecyclerDataCustom
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setCloseWebSocketFromMainAct
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R
import pririzo.hzy.app.base.App
import pririzo.hzy.app.base.AppBaseActivity

class ChatActivityCustom : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {
    private var isFirstResume = true
    private var keyboardHeightProvider: KeyboardHeightProvider? = null
    private var manager: MediaManager? = null
    private var toUserHeadIcon = ""
    private var toUserName = ""
    /**
     * 聊天对象ID
     * */
    var conversationId: String = ""
    /**
     * 对方信息
     * */
    var toUserInfo: PersonInfoBean? = null
    var isFriend = 0
    var isShield = 0
    /**
     * Opens the gift picker for this conversation. conversationId must be numeric, because toInt()
     * throws NumberFormatException otherwise.
     */
    private fun sendGiftDialog(){
        val newInstance =
            SendGiftDialogFragment.newInstance(0, 0, conversationId.toInt())
        newInstance.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {

            override fun onConfirmClick(info: BaseDataBean) {
                if (info is GiftListInfoBean.GiftListBean) {
                    requestSendGiftInfo(info)
                    // Animation priority: openGift alone if set, else every entry of giftList,
                    // else the chosen gift itself. The send request goes out first in every case.
                    info.openGift?.let {
                        loadGiftAnim(it)
                    }?:let {
                        val giftList = info.giftList
                        if (!giftList.isNullOrEmpty()) {
                            for (bean in giftList) {
                                loadGiftAnim(bean)
                            }
                        } else {
                            loadGiftAnim(info)
                        }
                    }

                }
            }

            override fun onConfirmClick(type: Int, info: BaseDataBean) {
                if (info is GiftListInfoBean.GiftListBean) {
                    // The claim dialog opens only when openGiftList is non-null and non-empty. The
                    // animation below runs either way.
                    info.openGiftList?.let {
                        if (!it.isNullOrEmpty()){
                            val newInstance = HuodongLingquDialogFragment.newInstance(info)
                            newInstance.show(mContext.supportFragmentManager,HuodongLingquDialogFragment::class.java.name)
                        }
                    }
                    info.openGift?.let {
                        loadGiftAnim(it)
                    }?:let {
                        loadGiftAnim(info)
                    }
                }
            }

            override fun onConfirmClick() {
                newInstance.setClearAlpha(false)
                openChongzhiJinbiDialog()
            }
        }
        newInstance.show(mContext.supportFragmentManager,SendGiftDialogFragment::class.java.name)
    }
    override fun onResume() {
        super.onResume()
        cancelNotify()
        // The first resume skips this request, so conversation info is re-fetched only when the
        // screen comes back later. The flag is cleared after the check, so every later resume
        // refreshes.
        if (!isFirstResume){
            requestConversationInfo()
        }
        isFirstResume = false
        startWebSocketService()
    }

    /**
     * 开启WebSocket服务
     * */
    private fun startWebSocketService() {
        // The close flag is cleared before the service starts. If the application is not App, no
        // service is started.
        setCloseWebSocketFromMainAct(false)
        val application = application
        if (application is App) {
            application.startWebSocketService()
        }
    }

    fun isKefu():Boolean{
        return conversationId == ChatRecyclerDataCustom.FROM_KEFU_ID
    }

    /**
     * 当前用户是不是客服，true=是，false不是
     * */
    private fun isKefuSelf():Boolean{
        // The numeric user id is compared as a string with the customer-service id.
        return mContext.getUserId().toString() == ChatRecyclerDataCustom.FROM_KEFU_ID
    }


    /**
     * 获取对方的信息
     * */
    fun requestConversationInfo(isFromChatList :Boolean = false,isShowUserInfo :Boolean = false) {
        requestTonghuaConfig()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(conversationId.toInt()),mContext,this,object :HttpObserver<PersonInfoBean>(mContext){
            override fun next(t: BaseResponse<PersonInfoBean>) {
                // The loading dialog is hidden on both success and error.
                mContext.showDialogLoading(false)
                // Null data keeps the previous user info and views unchanged. A null nickname or
                // headIcon shows as an empty string.
                t.data?.let {
                    toUserInfo = it
                    isFriend = it.subjoinParameter.isFriend
                    isShield = it.subjoinParameter.isShield
                    toUserName = it.nickname ?:""
                    toUserHeadIcon = it.headIcon ?:""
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
     * 取消显示通知
     */
    private fun cancelNotify() {
        val nManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Only a notification posted with the id conversationId.hashCode() is cleared.
        nManager.cancel(conversationId.hashCode())
    }
    override fun onDestroyAct() {
        ExecutorObj.destroy()
        manager?.release()
        keyboardHeightProvider?.close()
        AppUtil.setLastActNull()
    }
    override fun getEmptyLayout(): View {
        return findViewById<SmartRefreshLayout>(R.id.srl)
    }
}
