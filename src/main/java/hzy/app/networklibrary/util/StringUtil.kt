/*
 * Groups app-wide helpers: permission requests through RxPermissions, optionally preceded by an
 * explanatory dialog; touch routing that lets a larger layout drive a SeekBar; colour alpha
 * scaling; URL encoding and decoding; and a width calculation for voice-recorder bubbles. It also
 * has thin wrappers that pass App.instance() to same-named top-level functions for stored values
 * such as keyboard height, user id and the Vod ids. requestPermissionsWithDialog always ends in
 * requestPermissions, which reports the outcome to the BasePermission. initSeekBarTouch installs
 * both touch listeners, and they forward every raw event to the optional SeekBarEventListener.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Rect
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import androidx.core.app.ActivityCompat
import com.tbruyelle.rxpermissions2.RxPermissions
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.TipDialogFragment
import hzy.app.networklibrary.util.image.setImageURL
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder

/**
 * describe：项目相关工具类
 */

object StringUtil {

    /** 申请权限 */
    fun requestPermissions(activity: Activity, basePermission: BasePermission, vararg permission: String) {
        // RxPermissions emits one Boolean for the whole request, true only when every listed
        // permission is granted, so a single denial takes the denied branch.
        val rxPermission = RxPermissions(activity)
        rxPermission.request(*permission)
            .subscribe({ grant ->
                if (grant) {
                    basePermission.grantPermission("")
                } else {
                    // Reached for any denial, always with an empty string, whether or not the user
                    // chose not to be asked again.
                    basePermission.deniedNoAskPermission("")
                }
            }, {

            }, {

            })
    }

    /** 申请权限 */
    fun requestPermissionsWithDialog(
        activity: BaseActivity,
        basePermission: BasePermission,
        content: String,
        vararg permission: String
    ) {

        // Starts true and is cleared by any permission not yet held; with no permissions passed it
        // stays true.
        var isGranted = true

        for (p in permission) {
            if (ActivityCompat.checkSelfPermission(
                    activity,
                    p
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                isGranted = false
            }
        }

        // When everything is already held, no dialog is shown and the RxPermissions request
        // completes as granted without a system prompt.
        if (isGranted) {
            //已获取权限
            requestPermissions(activity, basePermission, *permission)
        } else {
            // Shows the caller's explanation with the button labels "allow access" and "not now".
            val tipDialogFragment = TipDialogFragment.newInstance(
                content,
                true,
                true,
                "允许访问",
                "暂不允许"
            )

            // Only a confirm click starts the request; closing the dialog any other way leaves
            // basePermission uncalled by this code.
            tipDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    requestPermissions(activity, basePermission, *permission)
                }
            }

            tipDialogFragment.show(
                activity.supportFragmentManager,
                TipDialogFragment::class.java.name
            )
        }
    }

    /**
     * seekBar触摸事件监听，但只有满足touch距离interval内的距离才会被触发
     */
    fun initSeekBarTouch(seekBarLayout: ViewGroup, seekBar: SeekBar, listener: SeekBarEventListener?) {
        // Touches anywhere on the surrounding layout are mapped onto the bar, so a thin SeekBar
        // can be dragged from a larger area.
        seekBarLayout.setOnTouchListener { view, motionEvent ->
            return@setOnTouchListener onSeekBarLayoutTouch(listener, seekBar, view, motionEvent)
        }

        // Direct touches on the bar are only reported to the listener here; the bar's own handling
        // still runs.
        seekBar.setOnTouchListener { view, motionEvent ->
            return@setOnTouchListener onSeekBarTouch(listener, view, motionEvent)
        }
    }

    /** seekBarLayout的onTouch */
    private fun onSeekBarLayoutTouch(
        listener: SeekBarEventListener?,
        seekBar: SeekBar,
        view: View,
        motionEvent: MotionEvent
    ): Boolean {

        // KeyEvent.ACTION_DOWN and ACTION_UP have the same values as MotionEvent.ACTION_DOWN and
        // ACTION_UP (0 and 1), so these checks match touch down and up.
        if (motionEvent.action == KeyEvent.ACTION_DOWN) {
            LogUtil.show("======down-=========", "down")
        }

        if (motionEvent.action == KeyEvent.ACTION_UP) {
            LogUtil.show("======up-=========", "down")
        }

        //将事件发送出去
        listener?.seekBarEvent(motionEvent)

        val rect = Rect()
        // getHitRect gives the bar's bounds in its parent's coordinates, and the touch position is
        // compared against those bounds.
        seekBar.getHitRect(rect)

        // Vertical tolerance in pixels: touches up to 500 px above or below the bar still move it.
        val interval = 500

        // Example: a bar spanning y 400 to 440 accepts touches with y from -100 to 940; anything
        // outside that range is left unconsumed.
        if (motionEvent.y >= rect.top - interval && motionEvent.y <= rect.bottom + interval) {
            //重新赋值x,y
            val x = motionEvent.x - rect.left

            // x becomes relative to the bar and is clamped to 0..width; with left 40 and width
            // 600, a touch at 20 gives 0 and one at 700 gives 600.
            val xNew = if (x < 0) {
                0f
            } else {
                if (x > rect.width()) rect.width().toFloat() else x
            }

            // y is pinned to the middle of the rect, so the bar treats the touch as lying on its
            // track.
            val yNew = rect.top + rect.height() / 2

            // A synthetic event keeps the original times and action, and the bar's result decides
            // whether the layout consumes the touch.
            return seekBar.onTouchEvent(
                MotionEvent.obtain(
                    motionEvent.downTime,
                    motionEvent.eventTime,
                    motionEvent.action,
                    xNew,
                    yNew.toFloat(),
                    motionEvent.metaState
                )
            )
        }

        return false
    }

    /** seekBar的onTouch */
    private fun onSeekBarTouch(listener: SeekBarEventListener?, view: View, motionEvent: MotionEvent): Boolean {

        if (motionEvent.action == KeyEvent.ACTION_DOWN) {
            LogUtil.show("======down-seek=========", "down")
        }

        if (motionEvent.action == KeyEvent.ACTION_UP) {
            LogUtil.show("======up-=seek========", "down")
        }

        //将事件发送出去
        listener?.seekBarEvent(motionEvent)

        // Returning false lets SeekBar.onTouchEvent still run, so direct dragging works normally.
        return false
    }

    /**
     * Receives the unmodified MotionEvent from both the layout and the bar, before any remapping.
     */
    interface SeekBarEventListener {
        fun seekBarEvent(motionEvent: MotionEvent)
    }

    fun dp2px(dpValue: Float): Int {
        return AppUtil.dp2px(dpValue)
    }

    /** 根据十进制颜色值设置透明度 */
    fun changeColorAlpha(color: Int, fraction: Float): Int {
        // Only alpha is scaled: 0xFF112233 with fraction 0.5 gives alpha 127 (255 * 0.5 = 127.5,
        // truncated), i.e. 0x7F112233; alpha stays within 0..255 only for fractions between 0 and
        // 1.
        var color = color
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        color = Color.argb((Color.alpha(color) * fraction).toInt(), red, green, blue)

        return color
    }

    /** 根据十进制颜色值设置透明度返回16进制颜色值 */
    fun changeColorAlphaToHex(color: Int, fraction: Float): String {
        // Builds "#AARRGGBB" with two lowercase hex digits per channel; the same 0xFF112233 at 0.5
        // yields "#7f112233".
        var hexColor = ""

        val alpha = (Color.alpha(color) * fraction).toInt()
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)

        hexColor += "#"
        hexColor += String.format("%02x", alpha)
        hexColor += String.format("%02x", red)
        hexColor += String.format("%02x", green)
        hexColor += String.format("%02x", blue)

        return hexColor
    }

    /** 保存键盘具体高度 */
    fun setKeyboardHeight(height: Int) {
        // These wrappers pass App.instance() to the top-level functions of the same name that take
        // a context, so callers need none.
        setKeyBoardHeight(App.instance(), height)
    }

    /** 获取键盘具体高度 */
    fun getKeyBoardHeight(): Int {
        return getKeyBoardHeight(App.instance())
    }

    /** 获取userId */
    fun getUserId(): Int {
        return getUserId(App.instance())
    }

    /** 获取关闭webSocket */
    fun getCloseWebSocketFromMainAct(): Boolean {
        return getCloseWebSocketFromMainAct(App.instance())
    }

    /** 获取关闭webSocket */
    fun getCloseWebSocketChatRoomFromMainAct(): Boolean {
        return getCloseWebSocketChatRoomFromMainAct(App.instance())
    }

    /** 是否登录 */
    fun getIsLoginOnly(): Boolean {
        // Counts as logged in whenever the stored token is non-empty.
        return !TextUtils.isEmpty(getToken(App.instance()))
    }

    fun setVodActionId(height: Int) {
        setVodActionId(App.instance(), height)
    }

    fun getVodActionId(): Int {
        return getVodActionId(App.instance())
    }

    fun setVodMusicId(height: Int) {
        setVodMusicId(App.instance(), height)
    }

    fun getVodMusicId(): Int {
        return getVodMusicId(App.instance())
    }

    fun setVodTopicId(height: Int) {
        setVodTopicId(App.instance(), height)
    }

    fun getVodTopicId(): Int {
        return getVodTopicId(App.instance())
    }

    fun setVodTopicName(height: String) {
        setVodTopicName(App.instance(), height)
    }

    fun getVodTopicName(): String? {
        return getVodTopicName(App.instance())
    }

    /** 字符串编码 */
    @Throws(UnsupportedEncodingException::class)
    fun encode(content: String?): String {
        // Null and empty input both give an empty string without calling URLEncoder.
        if (content.isNullOrEmpty()) return ""
        // URLEncoder turns spaces into "+" and unsafe characters into UTF-8 percent escapes, e.g.
        // "a b&c" becomes "a+b%26c".
        return URLEncoder.encode(content, "UTF-8")
    }

    /** 解码 */
    fun decode(content: String?): String {
        // Null or empty input returns an empty string.
        if (!TextUtils.isEmpty(content)) {
            var content = content
            try {
                // A % not followed by two hex digits is escaped to %25 so URLDecoder does not
                // throw; "100%" becomes "100%25" and decodes back to "100%".
                content = content?.replace(Regex("%(?![0-9a-fA-F]{2})"), "%25")
                content = content?.replace("\\+", "%2B")
                // URLDecoder also turns "+" into a space.
                content = URLDecoder.decode(content, "UTF-8")
            } catch (e: Exception) {
            }

            // If decoding throws, the string as rewritten so far is returned.
            return content!!
        }
        return ""
    }

    /** 根据真实语音时长获取recorder显示的宽度 */
    fun getRecorderViewWidth(context: Context, width: Int, seconds: Int): Int {
        LogUtil.show("width:$width   seconds:$seconds", "getRecorderViewWidth")

        val screenWidth = AppUtil.getDisplayW() - dp2px(60f)

        // Example with an available width of 900: 30 s gives 450, plus 180 (20%) is 630. That is
        // raised to width if width is larger, then capped at 540 (60%). By the same steps, 10 s
        // gives 330 unless width exceeds it.
        var newWidth = screenWidth * seconds / 60

        //避免过渡拥挤
        newWidth = (screenWidth * 0.2f + newWidth).toInt()

        newWidth = Math.max(newWidth, width)

        newWidth = Math.min(newWidth.toFloat(),(screenWidth * 0.6f)).toInt()

        return newWidth
    }

    /**
     * Both overloads forward to the setImageURL extensions, one for a URL string and one for a
     * resource id.
     */
    fun setImageUrl(imageView: ImageView, url: String?) {
        imageView.setImageURL(url)
    }
    fun setImageUrl(imageView: ImageView, resource: Int) {
        imageView.setImageURL(resource)
    }

    /**
     * 获取真实图片路径列表
     * @param picture 待解析图片字符串
     *
     * @return 返回列表集合
     */
    fun getPhotoRealList(picture: String?): java.util.ArrayList<String> {
        return AppUtil.getPhotoRealList(picture)
    }

}
