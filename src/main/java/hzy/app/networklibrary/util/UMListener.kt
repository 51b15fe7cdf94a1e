/*
 * Handles third-party login results through Umeng's UMAuthListener, reporting to a weakly held
 * BaseActivity so the callback does not keep it alive. QQ and WeChat results both need uid, name
 * and iconurl. QQ values go unchanged to requestQQLogin, while for WeChat the avatar URL first
 * passes through AppUtil.getWxHeaderUrl before requestWxLogin. Other platforms, missing keys, null
 * data or a collected activity end the callback without action.
 */
package hzy.app.networklibrary.util

import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import hzy.app.networklibrary.base.BaseActivity
import java.lang.ref.WeakReference

/**
 * @param activity Activity
 * 在Activity中传进来 this
 */
internal class UMListener(activity: BaseActivity) : UMAuthListener {
    private val weakReference: WeakReference<BaseActivity> = WeakReference(activity)

    override fun onStart(platform: SHARE_MEDIA?) {
        LogUtil.show("第三方登录--start")
    }

    override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>?) {
        LogUtil.show("第三方登录--onComplete")
        val act = weakReference.get()
        var openId: String
        var nickName: String
        var headerImage: String

        if (act != null) {
            if (data != null) {
                when (platform) {
                    //QQ登录
                    SHARE_MEDIA.QQ -> {
                        // Both branches here read the id from uid, whereas the WeChat branch in
                        // UMInfoListener reads openid.
                        if (data.containsKey("uid")
                            && data.containsKey("name")
                            && data.containsKey("iconurl")) {
                            openId = data["uid"] ?: ""
                            nickName = data["name"] ?: ""
                            headerImage = data["iconurl"] ?: ""
                            act.requestQQLogin(openId, nickName, headerImage)
                        }

                    }
                    //微信登录
                    SHARE_MEDIA.WEIXIN -> {
                        if (data.containsKey("uid")
                            && data.containsKey("name")
                            && data.containsKey("iconurl")) {
                            headerImage = data["iconurl"] ?: ""
                            headerImage = AppUtil.getWxHeaderUrl(headerImage)
                            openId = data["uid"] ?: ""
                            nickName = data["name"] ?: ""
                            act.requestWxLogin(openId, nickName, headerImage)
                        }
                    }
                    else -> {}

                }
            }
        }
    }

    /**
     * Prints the stack trace and shows "授权失败" (authorization failed) only if the activity is still
     * reachable.
     */
    override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable) {
        LogUtil.show("第三方登录--onError")
        val act = weakReference.get()
        if (act != null) {
            t.printStackTrace()
            act.showToast("授权失败")
        }
    }

    /**
     * Cancellation shows "取消授权" (authorization cancelled) only if the activity is still reachable.
     */
    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
        LogUtil.show("第三方登录--onCancel")
        val act = weakReference.get()
        if (act != null) {
            act.showToast("取消授权")
        }
    }
}
