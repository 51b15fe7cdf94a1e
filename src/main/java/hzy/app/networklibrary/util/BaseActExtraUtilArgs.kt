/*
 * Top-level forwarders that let callers pass the activity as the first argument instead of using
 * it as the receiver. Each function hands every argument unchanged to the receiver-style function
 * of the same name and returns that call's result. The toast forwarders accept a null activity and
 * then do nothing.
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
 * The extensions of BaseActExtraUtil.kt that callers also call with the receiver as first argument.
 */

fun setDrawable(activity: BaseActivity, mContext: Context, editText: EditText, rightResource: Int) = activity.setDrawable(mContext, editText, rightResource)

/**
 * Forwards the touch event and EditText to the BaseActivity receiver version of setRect.
 */
fun setRect(activity: BaseActivity, editText: EditText, event: MotionEvent) = activity.setRect(editText, event)

/**
 * Passes the PersonInfoBean unchanged to the activity's setUserInfo.
 */
fun setUserInfo(activity: BaseActivity, info: PersonInfoBean) = activity.setUserInfo(info)

/**
 * When a caller omits them, isVod is false and vodId, userId and shareType are null. These values
 * are passed on explicitly, so the receiver's own defaults are never used from here.
 */
fun shareContent(activity: BaseActivity, share_media: SHARE_MEDIA, url: String, title: String?, content: String, imageUrl: String, isVod: Boolean = false, vodId: Int? = null, userId: Int? = null, shareType: Int? = null) = activity.shareContent(share_media, url, title, content, imageUrl, isVod, vodId, userId, shareType)

/**
 * A null activity shows nothing. By default the toast uses a white background and the toast_widget
 * layout.
 */
fun showToast(activity: Activity?, msg: String?, isWhiteBg: Boolean = true, toastLayoutId: Int = R.layout.toast_widget) {
    activity?.showToast(msg, isWhiteBg, toastLayoutId)
}

/**
 * This variant works like showToast but defaults to the toast_widget_center layout.
 */
fun showToastCenterText(activity: Activity?, message: String?, isWhiteBg: Boolean = true, toastLayoutId: Int = R.layout.toast_widget_center) {
    activity?.showToastCenterText(message, isWhiteBg, toastLayoutId)
}

/**
 * Takes only the activity and returns whatever its weixinInfo returns.
 */
fun weixinInfo(activity: BaseActivity) = activity.weixinInfo()

/**
 * Takes only the activity and returns whatever its weixinLogin returns.
 */
fun weixinLogin(activity: BaseActivity) = activity.weixinLogin()
