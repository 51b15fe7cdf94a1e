/*
 * Handles third-party authorization results through Umeng's UMAuthListener, reporting to a
 * BaseActivity that is held only weakly so a pending callback does not keep it in memory. Only
 * WeChat results are acted on. When openid, name and iconurl are all present, the avatar URL goes
 * through AppUtil.getWxHeaderUrl and the three values are passed to requestThirdInfo. Errors and
 * cancellation show a toast if the activity is still reachable.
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
internal class UMInfoListener(activity: BaseActivity) : UMAuthListener {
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

        // Nothing happens if the activity has already been collected or no data arrived.
        if (act != null) {
            if (data != null) {
                when (platform) {
                    //微信登录
                    SHARE_MEDIA.WEIXIN -> {
                        // A missing key skips the call entirely; a null value becomes an empty
                        // string.
                        if (data.containsKey("openid")
                            && data.containsKey("name")
                            && data.containsKey("iconurl")) {
                            headerImage = data["iconurl"] ?: ""
                            headerImage = AppUtil.getWxHeaderUrl(headerImage)
                            openId = data["openid"] ?: ""
                            nickName = data["name"] ?: ""
                            act.requestThirdInfo(openId, nickName, headerImage)
                        }
                    }
                    else -> {}

                }
            }
        }
    }

    override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable) {
        LogUtil.show("第三方登录--onError")
        val act = weakReference.get()
        if (act != null) {
            t.printStackTrace()
            act.showToast("授权失败")
        }
    }

    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
        LogUtil.show("第三方登录--onCancel")
        val act = weakReference.get()
        if (act != null) {
            act.showToast("取消授权")
        }
    }
}
