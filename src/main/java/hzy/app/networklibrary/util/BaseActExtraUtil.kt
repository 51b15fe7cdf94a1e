/*
 * Extension helpers that an Activity, BaseActivity or Context calls for toasts, stored profile and
 * location data, clear-button input boxes, refresh layouts, social sharing and third-party login.
 * The two toast helpers inflate a layout, fill one text view and hand it to ToastUtils.
 * setUserInfo writes the JSON string that getPersonInfoFromJson later parses. setDrawable and
 * setRect work as a pair on one EditText: the first shows the right-hand icon only while there is
 * text, and the second clears the text when a touch lands in that icon's strip. Each share helper
 * builds UMeng media objects and attaches a MyUmShareListener before calling share().
 */
package hzy.app.networklibrary.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.EditText

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMVideo
import com.umeng.socialize.media.UMWeb

import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.LocationInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.view.TextViewApp

/**
 * 基类Activity的扩展方法
 */

fun Activity.showToast(
    msg: String?,
    isWhiteBg: Boolean = true,
    toastLayoutId: Int = R.layout.toast_widget
) {
    try {
        // Null or empty messages, and any message containing either of these two substrings, are
        // dropped without a toast.
        if (msg.isNullOrEmpty() || msg.contains("异地") || msg.contains("系统升级维护中"))
            return
        // A finishing Activity gets no toast. The whole body sits in try, so a failed inflate or
        // view lookup is only printed and never thrown to the caller.
        if (!isFinishing) {
            val layoutInflater =
                applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
            if (layoutInflater is LayoutInflater) {
                @SuppressLint("InflateParams") val toastView =
                    layoutInflater.inflate(toastLayoutId, null)
                toastView.findViewById<TextViewApp>(R.id.toast_widget_message).text = msg
                // With the white-bg flag the message view gets the rounded toast background and
                // white text; otherwise the layout's own styling stays.
                if (isWhiteBg) {
                    toastView.findViewById<TextViewApp>(R.id.toast_widget_message)
                        .setBackgroundResource(R.drawable.corner_small_white_bg_toast)
                    toastView.findViewById<TextViewApp>(R.id.toast_widget_message)
                        .setTextColor(resources.getColor(R.color.white))
                }
                // Gravity is set on ToastUtils before every show, so this offset applies to this
                // toast: on a screen 1920 px tall the toast sits 240 px above the bottom.
                ToastUtils.setGravity(Gravity.BOTTOM, 0, resources.displayMetrics.heightPixels / 8)
                ToastUtils.showCustomShort(toastView)
            }
        }
    }catch (e:Exception){
        e.printStackTrace()
    }
}

fun Activity.showToastCenterText(
    message: String?,
    isWhiteBg: Boolean = true,
    toastLayoutId: Int = R.layout.toast_widget_center
) {
    try {

        // Same filter as showToast; this variant differs only in its layout, its view id and
        // centred gravity with zero offsets.
        if (message.isNullOrEmpty() || message.contains("异地") || message.contains("系统升级维护中"))
            return
        if (!isFinishing) {
            val layoutInflater =
                applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
            if (layoutInflater is LayoutInflater) {

                @SuppressLint("InflateParams") val toastView =
                    layoutInflater.inflate(toastLayoutId, null)
                toastView.findViewById<TextViewApp>(R.id.toast_widget_message_center).text = message
                if (isWhiteBg) {
                    toastView.findViewById<TextViewApp>(R.id.toast_widget_message_center)
                        .setBackgroundResource(R.drawable.corner_small_white_bg_toast)
                    toastView.findViewById<TextViewApp>(R.id.toast_widget_message_center)
                        .setTextColor(resources.getColor(R.color.white))
                }
                ToastUtils.setGravity(Gravity.CENTER, 0, 0)
                ToastUtils.showCustomShort(toastView)
            }
        }
    }catch (e:Exception){
        e.printStackTrace()
    }
}

/**
 * 将Json字符串中的用户信息转为JavaBean
 */
fun Context.getPersonInfoFromJson(): PersonInfoBean? {
    // An empty stored string returns null without parsing, and a malformed one is logged and also
    // yields null, so callers must handle null for both cases.
    val user = getUserInfoJsonStr(this)
    if (user.isNotEmpty()) {
        try {
            return JSON.parseObject(user, PersonInfoBean::class.java)
        } catch (e: Exception) {
            LogUtil.show("User json解析异常", "请求日志")
            e.printStackTrace()
        }
    }
    return null
}

/**
 * 将Json字符串中的定位信息转为JavaBean
 */
fun Context.getLocationInfoFromJson(): LocationInfoBean? {
    // Same flow as getPersonInfoFromJson, applied to the stored location string.
    val user = getLocationJsonStr(this)
    if (user.isNotEmpty()) {
        try {
            return JSON.parseObject(user, LocationInfoBean::class.java)
        } catch (e: Exception) {
            LogUtil.show("location json解析异常", "请求日志")
            e.printStackTrace()
        }
    }
    return null
}

/**
 * 设置用户信息
 */
fun BaseActivity.setUserInfo(info: PersonInfoBean) {
    // The whole bean is kept as JSON for getPersonInfoFromJson, and selected fields are also
    // stored one by one; null strings are stored as empty strings.
    setUserInfoJsonStr(this, AppUtil.toJsonCustom(info))
    // The head icon is written to both the current and the last URL slots.
    setUrl(this, info.headIcon?:"")
    setLastUrl(this, info.headIcon?:"")
    setName(this, info.nickname?:"")
    setYaoqingmaMine(this, info.recodeCode?:"")
    setUserId(this, info.userId)
    setRoomPermission(this, info.roomPermission)
    setDongtaiPermission(this, info.dynamicPermission)
    setAllowZhuanzeng(this, info.isOpenGive)
    setPhone(this, info.phone?:"")
    setBanlance(this, info.rechargeBalance)
    setBanlanceJifen(this, info.pointsBalance)
    setZhenrenrenzheng(this, info.isRealPersonAuth)
    setshimingrenzheng(this, info.isRealNameAuth)
    setUserSex(this, info.sex)
    setUserPaipaiqx(this, info.isOpenPp)
    setQsnMoshiKaiqizhong(this, info.isOpenTeenager)
    // VIP is stored as 1 only when vipInfo.isOpen is non-zero and expireTime is non-empty; for
    // example, isOpen 1 with a null expireTime stores 0.
    setVipStatus(
        this,
        if (info.vipInfo.isOpen == 0 || info.vipInfo.expireTime.isNullOrEmpty()) 0 else 1
    )
}

/**
 * 设置输入框右侧的按钮
 */
fun BaseActivity.setDrawable(mContext: Context, editText: EditText, rightResource: Int) {
    // With no text the right icon is removed; with one or more characters the icon is shown with a
    // 6 dp gap, and that right edge is the area setRect treats as the clear button.
    if (editText.length() < 1) {
        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    } else {
        editText.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            mContext.resources.getDrawable(rightResource),
            null
        )
        editText.compoundDrawablePadding = StringUtil.dp2px(6f)
    }
}

/**
 * 点击输入框右侧按钮区域时清空内容
 */
fun BaseActivity.setRect(editText: EditText, event: MotionEvent) {
    val eventX = event.x.toInt()
    val eventY = event.y.toInt()
    val rect = Rect()
    editText.getLocalVisibleRect(rect)
    // left becomes the visible width minus 48 dp, so the hit area is the right-hand strip: with
    // left 0, right 600 and 48 dp equal to 144 px, touches with x from 456 up to 600 count.
    rect.left = rect.right - rect.left - StringUtil.dp2px(48f)
    if (rect.contains(eventX, eventY)) {
        // Only ACTION_DOWN clears, so a move or up event inside the strip does nothing; after the
        // text is emptied, clearTextContent runs on the activity.
        if (event.action == MotionEvent.ACTION_DOWN) {
            editText.setText("")
            clearTextContent()
        }
    }
}

/**
 * 结束刷新和加载更多
 */
fun BaseActivity.finishSrl(srl: SmartRefreshLayout) {
    // Both the refresh and the load-more states are ended, whichever one was running.
    srl.finishRefresh()
    srl.finishLoadmore()
}

/**
 * 分享网页或视频
 * @param share_media 指定分享的目标平台
 * @param url 点击后进入的网址
 * @param title 分享的标题
 * @param content 分享的内容
 * @param imageUrl 分享缩略图的url，为空时使用应用图标
 * @param isVod 是否为视频分享
 */
fun BaseActivity.shareContent(
    share_media: SHARE_MEDIA,
    url: String,
    title: String?,
    content: String,
    imageUrl: String,

    isVod: Boolean = false,

    vodId: Int? = null,
    userId: Int? = null,
    shareType: Int? = null
) {
    // The web object is always built and handed to the listener, even when a video is shared.
    val umWeb = UMWeb(url)
    var umVideo: UMVideo? = null
    val umShareListener = MyUmShareListener(mContext, umWeb, vodId, userId, shareType)
    umWeb.title = title
    // An empty imageUrl falls back to the launcher icon as the thumbnail; the video thumbnail
    // below follows the same rule.
    if (TextUtils.isEmpty(imageUrl)) {
        umWeb.setThumb(UMImage(this, R.drawable.ic_launcher))
    } else {
        umWeb.setThumb(UMImage(this, imageUrl))
    }
    umWeb.description = content

    if (isVod) {
        umVideo = UMVideo(url)
        umVideo.title = title//视频的标题
        umVideo.description = content//视频的描述
        if (TextUtils.isEmpty(imageUrl)) {
            umVideo.setThumb(UMImage(this, R.drawable.ic_launcher))
        } else {
            umVideo.setThumb(UMImage(this, imageUrl))
        }
    }
    val shareAction = ShareAction(this).setPlatform(share_media)
        .setCallback(umShareListener)
    // Video media is attached only when isVod built umVideo; otherwise the web link is shared.
    if (isVod && umVideo != null) {
        shareAction.withMedia(umVideo)
    } else {
        shareAction.withMedia(umWeb)
    }
    shareAction.share()
}

/**
 * 分享图片
 * @param share_media 指定分享的目标平台
 * @param bitmap 分享的图片(本地图片)
 */
fun BaseActivity.shareImageBitmap(
    share_media: SHARE_MEDIA,
    bitmap: Bitmap?,
    vodId: Int?,
    userId: Int?,
    shareType: Int? = null
) {
    // The same bitmap serves as both the image and its thumbnail; vodId, userId and shareType go
    // to the listener, with no web object.
    val umShareListener = MyUmShareListener(mContext, null, vodId, userId, shareType)

    val umImage = UMImage(this, bitmap)
    umImage.setThumb(UMImage(this, bitmap))
    ShareAction(this).setPlatform(share_media).withMedia(umImage)
        .setCallback(umShareListener).share()
}

/**
 * 分享图片
 * @param share_media 指定分享的目标平台
 * @param imageUrl 分享图片的url
 */
fun BaseActivity.shareImage(share_media: SHARE_MEDIA, imageUrl: String) {
    // This listener gets no web object and no ids; the remote image is shared with the launcher
    // icon as its thumbnail.
    val umShareListener = MyUmShareListener(mContext, null)

    val umImage = UMImage(this, imageUrl)
    umImage.setThumb(UMImage(this, R.drawable.ic_launcher))
    ShareAction(this).setPlatform(share_media).withMedia(umImage)
        .setCallback(umShareListener).share()
}

/**
 * 分享图片
 * @param share_media 指定分享的目标平台
 * @param imageRes 分享图片的资源id(本地图片)
 */
fun BaseActivity.shareImage(share_media: SHARE_MEDIA, imageRes: Int) {
    val umShareListener = MyUmShareListener(mContext, null)
    // The media is built and shared on the UI thread, reached through runOnUiThread from an
    // executor task, so it runs only after that task has started and not inline in this call.
    ExecutorObj.newExecutorService().execute {
        runOnUiThread {
            val umImage = UMImage(this, imageRes)
            umImage.setThumb(UMImage(this, imageRes))
            ShareAction(this).setPlatform(share_media).withMedia(umImage)
                .setCallback(umShareListener).share()
        }
    }
}


//=============================================以下是第三方登录===============================
/**
 * QQ登录
 */
fun BaseActivity.qqLogin() {
    // Asks UMeng for the QQ account's profile, with UMListener receiving the result; mContext must
    // be an Activity for the cast to succeed.
    UMShareAPI.get(mContext)
        .getPlatformInfo(mContext as Activity, SHARE_MEDIA.QQ, UMListener(mContext))
}

/**
 * 微信登录
 */
fun BaseActivity.weixinLogin() {
    // Same request as qqLogin, for the WeChat platform.
    UMShareAPI.get(mContext)
        .getPlatformInfo(mContext as Activity?, SHARE_MEDIA.WEIXIN, UMListener(mContext))
}


/**
 * 获取微信用户信息
 */
fun BaseActivity.weixinInfo() {
    // Makes the same WeChat profile request as weixinLogin but sends the result to UMInfoListener
    // instead of UMListener.
    UMShareAPI.get(mContext)
        .getPlatformInfo(mContext as Activity?, SHARE_MEDIA.WEIXIN, UMInfoListener(mContext))
}

//更新推送注册ID（暂未实现）
fun Context.requestUpdateRegisterId(registerId: String?) {
}
