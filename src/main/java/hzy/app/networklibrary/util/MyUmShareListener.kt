/*
 * Receives UMeng share callbacks for one share action and logs each stage. The launching activity
 * is held only through a weak reference, so each callback fetches it again and skips activity work
 * once it has been collected. onStart is the only callback that reports the share back to the
 * activity, passing the video, user and share-type ids with a channel label, and it does so only
 * when WeChat is installed. onError shows a failure toast.
 */
package hzy.app.networklibrary.util

import android.os.Build
import android.util.Log

import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb

import hzy.app.networklibrary.base.BaseActivity

import java.lang.ref.WeakReference

internal class MyUmShareListener(activity: BaseActivity, val web: UMWeb?, val vodId: Int? = null, val userId: Int? = null, val shareType: Int? = null) : UMShareListener {

    val weakReference: WeakReference<BaseActivity> = WeakReference(activity)


    override fun onResult(shareMedia: SHARE_MEDIA) {
        LogUtil.show("第三方分享--onResult")
        val activity = weakReference.get()
        Log.e("分享结果", "${shareMedia.name}=====${Build.MANUFACTURER}=====${shareMedia.ordinal}${shareMedia.getName()}=====${shareMedia.getsharestyle(true)}=====${shareMedia.getsharestyle(false)}=====${shareMedia.getauthstyle(true)}=====${shareMedia.getauthstyle(false)}")


    }

    override fun onCancel(shareMedia: SHARE_MEDIA) {
        LogUtil.show("第三方分享--onCancel")
        Log.e("分享取消结果", shareMedia.name)
        val activity = weakReference.get()
    }

    override fun onError(shareMedia: SHARE_MEDIA, throwable: Throwable) {
        LogUtil.show("第三方分享--onError")
        val activity = weakReference.get()
        activity?.showToast("分享失败")
        Log.e("分享错误结果", shareMedia.name)
        throwable.printStackTrace()
    }

    override fun onStart(shareMedia: SHARE_MEDIA) {
        LogUtil.show("第三方分享--onStart")
        Log.e("分享开始", shareMedia.name)
        val activity = weakReference.get()
        if (null != activity) {
            if (AppUtilJava.isWeChatInstalled(activity)) {
                Log.e("分享开始", "允许打开微信")
                var type = "微信"
                // Any platform other than WEIXIN, WEIXIN_CIRCLE and QQ, including SINA, is
                // reported with the WeChat label.
                type = when (shareMedia) {
                    SHARE_MEDIA.WEIXIN -> "微信"
                    SHARE_MEDIA.WEIXIN_CIRCLE -> "朋友圈"
                    SHARE_MEDIA.QQ -> "QQ"
                    else -> "微信"
                }
                activity.shareResult(vodId, userId, shareType, type)
            } else {

                Log.e("分享开始", "未安装微信")

            }
        }
        // For SINA, the web object's description is cleared when the share starts, whether or not
        // an activity is still present.
        if (SHARE_MEDIA.SINA == shareMedia) {
            web?.description = ""
        }
    }

}
