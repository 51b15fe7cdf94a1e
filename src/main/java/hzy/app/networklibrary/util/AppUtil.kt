/*
 * Groups app-wide helpers: regex validation, screen and system-bar sizes, soft-keyboard control,
 * price, count and date formatting, masking of names and phone numbers, Spannable builders that
 * colour, bold, enlarge or make clickable keyword and pattern matches, EditText InputFilter
 * setups, JSON-to-bean parsing, and SVGA gift-animation playback. Most functions reach the
 * Application through App.instance() and depend only on their arguments. Two groups share state in
 * this object: lastClickTime throttles isFastClick, and mListLoadGift, loadPosition and lastAct
 * form a per-Activity queue that loadGiftAnimation fills and advances from SVGA callbacks. Parsing
 * helpers catch their exceptions and return null or an empty value, which callers must handle.
 */
package hzy.app.networklibrary.util

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Point
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.DigitsKeyListener
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.opensource.svgaplayer.SVGACache
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

import hzy.app.networklibrary.basbean.AddressListBean
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.JueweiInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpClient
import hzy.app.networklibrary.base.ToJsonAdapterFactory
import hzy.app.networklibrary.bean.UpdateInfoJson
import hzy.app.networklibrary.channel.PayloadReader
import hzy.app.networklibrary.R
import hzy.app.networklibrary.statusbar.ImmersionBar
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.ClickableImageSpan
import hzy.app.networklibrary.view.ShaderForegroundSpan

import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.regex.Pattern

/**
 * 通用工具类
 */
object AppUtil {

    private const val MOBILE = "^(1[0-9][0-9])\\d{8}$"//手机号验证
    /**
     * Used with matches() in isEmail, so the whole string must fit: alphanumeric runs optionally
     * joined by '-', '|' or '.', an alphanumeric character before '@', then dotted labels and a
     * letters-only top level of at least two letters.
     */
    private const val EMAIL = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$"//邮箱验证

    /**
     * Used with matches(), so the entire input must be exactly 18 or exactly 15 ASCII digits; any
     * other character makes it fail.
     */
    private const val MOBILE_CARD = "(^\\d{18}\$)|(^\\d{15}\$)"//身份证号验证

    /**
     * Used with find(), so it may sit anywhere inside longer text: one character outside the CJK
     * ideograph range, then 8 to 12 word characters, then another such character; for example
     * "(AbCd1234)" matches with '(' and ')' as the outer characters.
     */
    private const val TAO_CODE = "[^\\u4e00-\\u9fa5]\\w{8,12}[^\\u4e00-\\u9fa5]"//淘宝验证码 不能是中文

    private const val CAR_NO = "^(([京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领][A-Z](([0-9]{5}[DF])|([DF]([A-HJ-NP-Z0-9])[0-9]{4})))|" +
            "([京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领][A-Z][A-HJ-NP-Z0-9]{4}[A-HJ-NP-Z0-9挂学警港澳使领]))\$"

    fun isPhoneNo(str: String): Boolean {
        return !TextUtils.isEmpty(str)
    }

    /**
     * Empty input is rejected before compiling; the pattern is compiled again on every call.
     */
    fun isCarNo(str: String): Boolean {
        if (TextUtils.isEmpty(str)) {
            return false
        }
        // CASE_INSENSITIVE lets lowercase plate letters match the upper-case classes in CAR_NO.
        val regex = Pattern.compile(CAR_NO, Pattern.CASE_INSENSITIVE)
        return isMatches(str, regex)
    }

    fun isCardNo(str: String): Boolean {
        if (TextUtils.isEmpty(str)) {
            return false
        }
        val regex = Pattern.compile(MOBILE_CARD)
        return isMatches(str, regex)
    }

    fun isEmail(str: String?): Boolean {
        if (TextUtils.isEmpty(str)) {
            return false
        }
        val regex = Pattern.compile(EMAIL)
        return isMatches(str, regex)
    }

    /**
     * Unlike the other validators this searches with isFind, so a code embedded in surrounding
     * text still counts.
     */
    fun isTaoCode(str: String?): Boolean {
        if (TextUtils.isEmpty(str)) {
            return false
        }
        val regex = Pattern.compile(TAO_CODE)
        return isFind(str, regex)
    }

    /**
     * Requires the whole string to match; the empty check repeats the callers' guard so a null
     * never reaches matcher().
     */
    private fun isMatches(str: String?, regex: Pattern): Boolean {
        return if (TextUtils.isEmpty(str)) {
            false
        } else {
            val m = regex.matcher(str)
            m.matches()
        }
    }

    /**
     * Succeeds when any substring matches, which is what lets TAO_CODE be found inside pasted
     * text.
     */
    private fun isFind(str: String?, regex: Pattern): Boolean {
        return if (TextUtils.isEmpty(str)) {
            false
        } else {
            val m = regex.matcher(str)
            m.find()
        }
    }

    /**
     * Time of the last click accepted as normal; one value shared by every caller of isFastClick
     * across the app.
     */
    private var lastClickTime: Long = 0
    /**
     * Window in milliseconds inside which a second click counts as fast.
     */
    private const val MIN_DELAY_TIME = 300  // 点击间隔时间

    /**
     * 判断是否是快速点击
     *
     * @return true就是快速点击，false就是正常的
     */
    fun isFastClick(): Boolean {
        // Only an accepted click moves lastClickTime, so a burst does not extend the window:
        // clicks at 1000, 1200 and 1400 ms return false, true and false, because the third is
        // measured against 1000.
        var flag = false
        val currentClickTime = System.currentTimeMillis()
        if (currentClickTime - lastClickTime < MIN_DELAY_TIME) {
            flag = true
        } else {
            lastClickTime = currentClickTime
        }

        return flag
    }

    fun setKeyboardHeight(height: Int) {
        setKeyBoardHeight(App.instance(), height)
    }

    fun getKeyBoardHeight(): Int {
        return getKeyBoardHeight(App.instance())
    }

    /**
     * Unlike getRealFullScreenHeight this reads the resource display metrics rather than the
     * display's real metrics.
     */
    fun getDisplayH(): Int {
        return App.instance().resources.displayMetrics.heightPixels
    }

    /**
     *
     * 可用屏幕高度（去除状态栏、导航栏后的适配）
     */
    fun getDisplayHYichuStatus(): Int {
        // Both bar heights come from framework dimension resources, so they are subtracted
        // whenever those resources exist; for example 2340 − 80 − 130 = 2130 px.
        return getDisplayH() - getStatusBarReal(App.instance()) - getNavigationBarHeight(
            App.instance()
        )
    }

    fun getDisplayW(): Int {
        return App.instance().resources.displayMetrics.widthPixels
    }

    /*
     * Property forms of the getters above and below, for callers that read them as properties.
     */
    val displayW: Int
        @JvmName("displayWValue") get() = getDisplayW()
    val displayH: Int
        @JvmName("displayHValue") get() = getDisplayH()
    val realFullScreenContentHeight: Int
        @JvmName("realFullScreenContentHeightValue") get() = getRealFullScreenContentHeight()
    val inputFilterEmoji: InputFilter
        @JvmName("inputFilterEmojiValue") get() = getInputFilterEmoji()
    val inputFilterPwd: InputFilter
        @JvmName("inputFilterPwdValue") get() = getInputFilterPwd()
    val blankTip: String
        @JvmName("blankTipValue") get() = getBlankTip()
    val apkChannelInfo: String?
        @JvmName("apkChannelInfoValue") get() = getApkChannelInfo()

    /*
     * 获取全屏高度（包括虚拟按键高度）
     */
    fun getRealFullScreenHeight(): Int {
        // getRealMetrics reports the full physical display, including areas used by system
        // decorations such as a navigation bar.
        val manager = App.instance().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        manager.defaultDisplay.getRealMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    fun getRealFullScreenWidth(): Int {
        // Width counterpart of getRealFullScreenHeight, read from the same real display metrics.
        val manager = App.instance().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        manager.defaultDisplay.getRealMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    /**
     * Same subtraction as getDisplayHYichuStatus, but starting from the real display height.
     */
    fun getRealFullScreenContentHeight(): Int {
        return getRealFullScreenHeight() - getStatusBarReal(App.instance()) - getNavigationBarHeight(
            App.instance()
        )
    }

    /**
     * Display.getSize reports the area available to the application, so this width can be smaller
     * than getRealFullScreenWidth.
     */
    fun getRealFullScreenContentWidth(): Int {
        val wm = App.instance().getSystemService(Activity.WINDOW_SERVICE) as WindowManager

        val display = wm.defaultDisplay
        val point = Point()
        display.getSize(point)
        return point.x
    }

    /**
     * Looks up the framework's status_bar_height dimension by name; when the resource id is not
     * found it returns 0 instead of throwing.
     */
    fun getStatusBarReal(context: Context): Int {

        var result = 0
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result

    }

    /**
     * Same lookup for navigation_bar_height; the value is the resource size, not whether a bar is
     * currently visible.
     */
    fun getNavigationBarHeight(context: Context): Int {
        var result = 0
        val resourceId =
            context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    fun hideInput(activity: Activity?) {
        // A null activity is ignored so callers may pass references that are no longer attached.
        activity ?: return
        try {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hiding needs a window token, taken from the currently focused view; with no focus
            // nothing is done.
            if (imm.isActive && activity.currentFocus != null) {
                imm.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 收起软键盘
     */
    fun dismissSoftInputKeyboard(activity: Activity) {
        // Alias of hideInput for callers that hold a non-null Activity.
        hideInput(activity)
    }

    /**
     * 为当前获得焦点的View弹出软键盘
     */
    fun showSoftInputKeyboard(activity: Activity) {
        // With no focused view there is nothing to attach the keyboard to, so it returns silently.
        val view = activity.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT makes a non-forced request, so the system may decline to show the
        // keyboard.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * 时间显示：今天 HH:mm，昨天 HH:mm，今年 MM-dd HH:mm，其余 yyyy-MM-dd HH:mm；
     * abbreviate 为 true 时昨天以前只显示日期
     */
    fun getTimeShowString(milliseconds: Long, abbreviate: Boolean): String {
        // Both calendars use the default time zone; the HH:mm text is formatted once and reused by
        // the today and yesterday branches.
        val now = Calendar.getInstance()
        val time = Calendar.getInstance().apply { timeInMillis = milliseconds }
        val hourMinute = SimpleDateFormat("HH:mm", Locale.CHINA).format(Date(milliseconds))
        val sameYear = now.get(Calendar.YEAR) == time.get(Calendar.YEAR)
        // dayDiff is only used together with sameYear because DAY_OF_YEAR restarts each January; a
        // time on 31 December viewed on 1 January therefore falls to the full yyyy-MM-dd form.
        val dayDiff = now.get(Calendar.DAY_OF_YEAR) - time.get(Calendar.DAY_OF_YEAR)
        // With abbreviate false: 09:05 today gives "09:05", yesterday gives "昨天 09:05", 3 March
        // this year gives "03-03 09:05"; a later date in the same year has a negative dayDiff and
        // also takes the MM-dd form.
        return when {
            sameYear && dayDiff == 0 -> hourMinute
            sameYear && dayDiff == 1 -> if (abbreviate) "昨天" else "昨天 $hourMinute"
            sameYear -> SimpleDateFormat(if (abbreviate) "MM-dd" else "MM-dd HH:mm", Locale.CHINA).format(Date(milliseconds))
            else -> SimpleDateFormat(if (abbreviate) "yyyy-MM-dd" else "yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(milliseconds))
        }
    }

    /**
     * 自定义线程池核心数量方法
     * @return
     */
    val corePoolSize: Int
        get() {
            // One fewer than the processor count, clamped to 2..4: 8 processors give 7 → 4, 4 give
            // 3, and 1 or 2 give 2.
            val cpuCount = Runtime.getRuntime().availableProcessors() - 1
            return Math.max(2, Math.min(cpuCount, 4))
        }


    /**
     * 获取微信头像原图地址
     * 将url地址切割，然后把最后一位替换为0即可
     * 将原图地址返回
     */
    fun getWxHeaderUrl(url: String?): String {
        // Null or empty input returns an empty string.
        var headerUrl = ""

        url?.let {
            if (url.isNotEmpty()) {
                val spilt = ArrayList<String>()
                spilt.addAll(url.split("/"))
                if (spilt[spilt.size - 1] != "46" || spilt[spilt.size - 1] != "64" || spilt[spilt.size - 1] != "96" || spilt[spilt.size - 1] != "132") {
                    spilt[spilt.size - 1] = "0"
                }

                // Rejoins the split segments with '/'; a URL ending in "/abc/132" comes back
                // ending in "/abc/0".
                for (str in spilt) {
                    headerUrl += "$str/"
                }
                // Drops the extra '/' appended after the last segment by the loop.
                headerUrl = headerUrl.substring(0, headerUrl.length - 1)
            }
        }


        return headerUrl
    }


    /**
     * Requests focus on the EditText first so it has a window token, then hides the keyboard from
     * that window; failures are only printed.
     */
    fun hideSoft(view: EditText) {
        try {
            view.isFocusable = true
            view.isFocusableInTouchMode = true
            view.requestFocus()
            val imm =
                view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            imm.hideSoftInputFromWindow(view.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 获取人民币符号字符串
     */
    fun getRMBTip(): String {
        // Lets Html.fromHtml resolve the yen entity to build the currency sign placed before
        // prices.
        return Html.fromHtml("&yen").toString()
    }

    /**
     * 获取空白字符串
     */
    fun getBlankTip(): String {
        return Html.fromHtml("\uFFFC").toString()
    }

    /**
     * Prints the shortest of 0 to 4 decimals that round-trips exactly: each format is tried from
     * fewest decimals and kept when parsing its output gives back price. 12.0 → "12", 12.5 →
     * "12.5", 3.14159 has no exact form up to three decimals so formatDouble4 gives "3.1416".
     */
    fun formatPrice4(
        price: Double,
        isShowDouble: Boolean = false,
        formatDouble4: DecimalFormat = DecimalFormat("0.0000")
    ): String {
        // isShowDouble skips the trimming and always uses formatDouble4, so 12.0 becomes
        // "12.0000".
        if (isShowDouble) {
            return formatDouble4.format(price)
        }
        val format = DecimalFormat("0.0")
        val format1 = DecimalFormat("0")
        val format2 = DecimalFormat("0.00")
        val format3 = DecimalFormat("0.000")
        // Order matters: trying fewer decimals first makes 2.5 print as "2.5" rather than "2.50".
        if (price == format1.format(price).toDouble()) {
            return format1.format(price)
        } else if (price == format.format(price).toDouble()) {
            return format.format(price)
        } else if (price == format2.format(price).toDouble()) {
            return format2.format(price)
        } else if (price == format3.format(price).toDouble()) {
            return format3.format(price)
        } else {
            return formatDouble4.format(price)
        }
    }

    /**
     * Same selection as formatPrice4 with the currency sign from getRMBTip put in front of every
     * result.
     */
    fun formatPrice4WithRmb(
        price: Double,
        isShowDouble: Boolean = false,
        formatDouble4: DecimalFormat = DecimalFormat("0.0000")
    ): String {
        if (isShowDouble) {
            return getRMBTip() + formatDouble4.format(price)
        }
        val format = DecimalFormat("0.0")
        val format1 = DecimalFormat("0")
        val format2 = DecimalFormat("0.00")
        val format3 = DecimalFormat("0.000")
        if (price == format1.format(price).toDouble()) {
            return getRMBTip() + format1.format(price)
        } else if (price == format.format(price).toDouble()) {
            return getRMBTip() + format.format(price)
        } else if (price == format2.format(price).toDouble()) {
            return getRMBTip() + format2.format(price)
        } else if (price == format3.format(price).toDouble()) {
            return getRMBTip() + format3.format(price)
        } else {
            return getRMBTip() + formatDouble4.format(price)
        }
    }

    /**
     * Two-decimal version of the same rule: 3.0 → "3", 3.2 → "3.2", and 3.256 matches neither
     * shorter form, so formatDouble gives "3.26".
     */
    fun formatPrice(
        price: Double,
        isShowDouble: Boolean = false,
        formatDouble: DecimalFormat = DecimalFormat("0.00")
    ): String {
        if (isShowDouble) {
            return formatDouble.format(price)
        }
        val format = DecimalFormat("0.0")
        val format1 = DecimalFormat("0")
        if (price == format1.format(price).toDouble()) {
            return format1.format(price)
        } else if (price == format.format(price).toDouble()) {
            return format.format(price)
        } else {
            return formatDouble.format(price)
        }
    }

    /**
     * Like formatPrice with the currency sign prepended; the two-decimal format is fixed here
     * rather than passed in.
     */
    fun formatPriceWithRmb(price: Double, isShowDouble: Boolean = false): String {
        val format = DecimalFormat("0.00")
        if (isShowDouble) {
            return getRMBTip() + format.format(price)
        }
        val format1 = DecimalFormat("0.0")
        val format2 = DecimalFormat("0")
        if (price == format2.format(price).toDouble()) {
            return getRMBTip() + format2.format(price)
        } else if (price == format1.format(price).toDouble()) {
            return getRMBTip() + format1.format(price)
        } else {
            return getRMBTip() + format.format(price)
        }
    }


    /**
     * Empty text is refused with a toast instead of clearing the clipboard; otherwise the text
     * replaces the clipboard content and the caller's toast is shown.
     */
    fun copy(mContext: BaseActivity, url: String?, toast: String) {
        if (url.isNullOrEmpty()) {
            mContext.showToast("数据为空，不可复制")
            return
        }
        val cm = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.text = url
        mContext.showToast(toast)
    }

    /**
     * android id
     * @return
     */
    fun getAndroidId(): String {
        // While HttpClient.isAllowLoadSdk() is false no device identifier is read and an empty
        // string is returned.
        if (!HttpClient.isAllowLoadSdk()) {
            LogUtil.show("androidId:isAllowLoadSdk:false", "设备信息")
            return ""
        }
        // A null result becomes an empty string, so callers always receive non-null text.
        val androidId = Settings.System.getString(
            App.instance().contentResolver,
            Settings.Secure.ANDROID_ID
        ) ?: ""
        LogUtil.show("androidId:$androidId", "设备信息")
        return androidId
    }

    fun getAndroidUUID(): String {
        // nameUUIDFromBytes builds a name-based (MD5) UUID, so the same id always yields the same
        // value; dashes are removed and "2" is prefixed, giving 33 characters.
        val nameUUIDFromBytes = UUID.nameUUIDFromBytes(getAndroidId().toByteArray())

        return "2" + nameUUIDFromBytes.toString().replace("-", "")
    }

    /**
     * Returns getAndroidId(), so it is empty whenever that method returns empty.
     */
    val phoneIMEI: String
        get() = getAndroidId()

    fun setPhoneIMEI(imei: String) {
        setPhoneIMEI(App.instance(), imei)
    }

    fun dp2px(dpValue: Float): Int {
        // Rounds to nearest by adding 0.5 before truncating: at density 3.0, 10.2 dp → 30.6 + 0.5
        // = 31.1 → 31 px.
        val scale = App.instance().resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    fun px2dp(pxValue: Float): Int {
        // Same rounding in the other direction: at density 3.0, 31 px → 10.33 + 0.5 → 10 dp.
        val scale = App.instance().resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }


    /**
     * url编码，取的时候用decode()方法解码
     *
     * @param content
     * @return
     */
    @Throws(UnsupportedEncodingException::class)
    fun encode(content: String?): String {
        // URLEncoder gives form encoding, so spaces become '+' and non-ASCII text becomes UTF-8
        // %XX escapes; null and empty input both give "".
        if (!content.isNullOrEmpty()) {
            return URLEncoder.encode(content, "UTF-8")
        } else {
            return ""
        }
    }


    //将url编码过的字符串解码，先把+号和不成对的%转义，避免+号被解码成空格
    fun decode(content: String?): String {
        if (!content.isNullOrEmpty()) {
            var decodeContent: String = content
            try {
                // A '%' not followed by two hex digits is escaped to %25 first so URLDecoder does
                // not reject it: "50%off" → "50%25off" → "50%off".
                decodeContent = decodeContent.replace(Regex("%(?![0-9a-fA-F]{2})"), "%25")
                // '+' is escaped to %2B so it survives decoding as a plus sign instead of turning
                // into a space: "a+b" stays "a+b".
                decodeContent = decodeContent.replace(Regex("\\+"), "%2B")
                // If decoding still throws, the catch leaves decodeContent as the partly escaped
                // text, and that is returned.
                decodeContent = URLDecoder.decode(decodeContent, "UTF-8")
            } catch (e: Exception) {
            }

            return decodeContent
        } else {
            return ""
        }
    }


    /**
     * view 通过绘图缓存获取bitmap，缓存为空时用canvas绘制
     * @param v
     * @return
     */
    fun loadBitmapFromView(v: View): Bitmap? {
        // Uses the laid-out size when there is one; a view not yet laid out is measured with
        // unspecified specs (measure(0, 0)) to get its natural size.
        val windowWidth = v.width
        val windowHeigth = v.height
        var bt: Bitmap? = null
        // windowWidth、 windowHeigth:你要转换的View的宽高


        var width = windowWidth
        var height = windowHeigth
        if (width == 0 || height == 0) {
            v.measure(0, 0)
            width = v.measuredWidth
            height = v.measuredHeight
        }
        // Returns null when even measuring gives a zero side, since a zero-sized Bitmap cannot be
        // created.
        if (width == 0 || height == 0) {
            return bt
        }
        // Laying the view out at the origin with the chosen size is what makes the drawing match
        // that size; it also sets the view's own bounds to start at 0,0.
        v.layout(0, 0, width, height)

        //启用绘图缓存并生成缓存
        v.isDrawingCacheEnabled = true
        v.buildDrawingCache()
        // The drawing-cache bitmap belongs to the view and is replaced or released along with its
        // cache, so a caller keeping it should copy it or use loadBitmapFromViewByCanvas.
        bt = v.getDrawingCache()
        if (bt == null) {
            LogUtil.show("=====view.getDrawingCache为null======", "bitmap")
            // Fallback when no cache bitmap was produced: the view is drawn into a fresh ARGB_8888
            // bitmap of the same size.
            bt = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            v.draw(Canvas(bt))
        } else {
            LogUtil.show("=====view.getDrawingCache不为空======", "bitmap")
        }
        return bt
    }


    /**
     * canvas画板，bitmap复制 技术
     * 只会生成一张 view 视图的bitmap，v.draw(Canvas(bt)) 后面如何变化都不会跟着变化
     * @param view
     * @return
     */
    fun loadBitmapFromViewByCanvas(view: View): Bitmap? {

        // Sizing rules match loadBitmapFromView, but the result is always a new bitmap owned by
        // the caller, unaffected by later changes to the view.
        val width = view.width
        val height = view.height
        var bt: Bitmap? = null
        // windowWidth、 windowHeigth:你要转换的View的宽高
        var mWidth = width
        var mHeight = height


        if (mWidth == 0 || mHeight == 0) {
            view.measure(0, 0)
            mWidth = view.measuredWidth
            mHeight = view.measuredHeight
        }
        if (mWidth == 0 || mHeight == 0) {
            return bt
        }

        view.layout(0, 0, mWidth, mHeight)

        bt = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888)

        var bitmapCanvas = Canvas(bt)
        view.draw(bitmapCanvas)
        return bt
    }

    /**
     * Wraps the bitmap with the Context's resources so its density follows the display; null input
     * gives null.
     */
    fun getBitmapDrawable(mContext: Context, bitmap: Bitmap?): Drawable? {
        //得到Drawable对象，getResources()方法来源于Context
        bitmap ?: return null
        val drawable = BitmapDrawable(mContext.resources, bitmap)
        return drawable
    }

    /**
     * 设置TextView左边内容图片
     * @param text
     * @param drawable
     */
    fun textViewDrawLeft(text: String?, drawable: Drawable?): SpannableString {
        // Without a drawable the plain text is returned, with null text turned into an empty
        // string.
        var mDrawable = drawable ?: return SpannableString(text ?: "")
        mDrawable.setBounds(0, 0, mDrawable.intrinsicWidth, mDrawable.intrinsicHeight)
        // A leading space is added as the placeholder character the image span covers, so no real
        // text is hidden: "abc" becomes " abc" with the image over index 0.
        var str = " ${text ?: ""}"
        var str2 = SpannableString(str)
        //创建ImageSpan对象
        var span = ClickableImageSpan(mDrawable)
        str2.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return str2
    }


    /**
     * Resource-id variant; it prepends two spaces and the image covers only the first, leaving the
     * second as a gap between icon and text.
     */
    fun textViewDrawLeft(mContext: Context, text: String?, resource: Int): SpannableString {
        var mDrawable = mContext.resources.getDrawable(resource)
        mDrawable.setBounds(0, 0, mDrawable.intrinsicWidth, mDrawable.intrinsicHeight)
        var str = "  ${text ?: ""}"
        var str2 = SpannableString(str)
        //创建ImageSpan对象
        var span = ClickableImageSpan(mDrawable)
        str2.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return str2
    }


    /**
     * 实现沉浸式状态栏，内容根布局加上状态栏高度的上边距
     * @param mContext
     * @param topView 内容根布局
     * @param isTransStatusBar
     * @param isBlackFont
     * @param statusBarColor
     * @param isKeyboardEnable
     */
    fun setFullScreenAndMarginImmersion(
        mImmersionBar: ImmersionBar?,
        mContext: Context?,
        topView: View,
        isTransStatusBar: Boolean = false,
        isBlackFont: Boolean = true,
        statusBarColor: Int = R.color.white,
        isKeyboardEnable: Boolean = true
    ) {
        // Does nothing when either the bar helper or the Context is missing.
        if (mImmersionBar == null || mContext == null) return
        // fitsSystemWindows(false) lets the layout extend under the status bar; the top margin
        // applied to topView at the end moves the content back below it.
        var mImmersionBar2 = mImmersionBar.fitsSystemWindows(false)

        if (isTransStatusBar) {
            //透明状态栏
            mImmersionBar2.transparentStatusBar()
        } else {
            mImmersionBar2.statusBarColor(statusBarColor)
        }
        if (isBlackFont) {
            //适配状态栏字体颜色
            mImmersionBar2.statusBarDarkFont(true, 0.2f)
        } else {
            mImmersionBar2.statusBarDarkFont(false)
        }
        // With keyboard handling disabled, the window neither resizes nor pans for the keyboard
        // and starts with the keyboard hidden.
        if (!isKeyboardEnable) {
            mImmersionBar2 = mImmersionBar2.keyboardEnable(
                false,
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
            )
        }

        // init() is called once, after every option has been set on the chain.
        mImmersionBar2.init()

        // The margin is getStatusHeight, which is 0 below KitKat, so older devices get no offset.
        viewSetLayoutParamsMarginLinear(topView, 0, getStatusHeight(mContext), 0, 0)
    }

    /**
     * 实现沉浸式状态栏
     * @param mContext
     * @param isTransStatusBar
     * @param isBlackFont
     * @param statusBarColor
     * @param isKeyboardEnable
     */
    fun setFullScreenImmersion(
        mImmersionBar: ImmersionBar?,
        mContext: Context?,
        isTransStatusBar: Boolean = true,
        isBlackFont: Boolean = true,
        statusBarColor: Int = R.color.white,
        isKeyboardEnable: Boolean = true
    ) {
        // Same steps as setFullScreenAndMarginImmersion without the margin and with a transparent
        // bar by default, so callers must keep their own content clear of the status bar.
        if (mImmersionBar == null || mContext == null) return
        var mImmersionBar2 = mImmersionBar.fitsSystemWindows(false)

        if (isTransStatusBar) {
            //透明状态栏
            mImmersionBar2.transparentStatusBar()
        } else {
            mImmersionBar2.statusBarColor(statusBarColor)
        }
        if (isBlackFont) {
            //适配状态栏字体颜色
            mImmersionBar2.statusBarDarkFont(true, 0.2f)
        } else {
            mImmersionBar2.statusBarDarkFont(false)
        }
        if (!isKeyboardEnable) {
            // Unlike the margin variant, only SOFT_INPUT_ADJUST_NOTHING is passed, without asking
            // for the keyboard to start hidden.
            mImmersionBar2 = mImmersionBar2.keyboardEnable(false, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }

        mImmersionBar2.init()
    }


    fun setImmersion(
        mImmersionBar: ImmersionBar?,
        isBlackFont: Boolean = true,
        statusBarColor: Int = R.color.white,
        isKeyboardEnable: Boolean = true
    ) {
        // fitsSystemWindows(true) keeps content below the status bar, so no margin is needed and
        // the bar always gets statusBarColor.
        if (mImmersionBar==null) return
        var mImmersionBar2 = mImmersionBar.fitsSystemWindows(true)

        mImmersionBar2.statusBarColor(statusBarColor)

        if (isBlackFont) {
            //适配状态栏字体颜色
            mImmersionBar2.statusBarDarkFont(true, 0.2f)
        } else {
            mImmersionBar2.statusBarDarkFont(false)
        }
        if (!isKeyboardEnable) {
            mImmersionBar2 = mImmersionBar2.keyboardEnable(false, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        mImmersionBar2.init()
    }


    /**
     * Below KitKat (API 19) this returns 0; otherwise the framework status bar dimension from
     * getStatusBarReal.
     */
    fun getStatusHeight(mContext: Context): Int {
        var statusHeight = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusHeight = getStatusBarReal(mContext)
        }
        return statusHeight
    }

    /**
     * Parses a JSON array of strings with Gson; malformed JSON is printed and an empty list is
     * returned, never null.
     */
    private fun getPhotoRealListFromJson(json: String?): ArrayList<String> {
        val stringList = ArrayList<String>()
        if (!json.isNullOrEmpty()) {
            try {
                val list = Gson().fromJson<ArrayList<String>>(
                    json,
                    object : TypeToken<ArrayList<String>>() {}.type
                )
                stringList.addAll(list)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return stringList
    }


    /**
     * 解析图片地址字符串，支持json数组或逗号分隔的地址
     * @param picture
     * @return
     */
    fun getPhotoRealList(picture: String?): ArrayList<String> {
        // Null or empty input gives an empty list, and text starting with '[' is handled as a JSON
        // array.
        val stringList = ArrayList<String>()
        if (picture.isNullOrEmpty()) {
            return stringList
        }
        if (picture.startsWith("[")) {
            return getPhotoRealListFromJson(picture)
        }
        // Otherwise the text is split on commas, but an address may itself contain commas, so
        // pieces are rejoined below.
        val listPic = picture.split(",")
        var img = ""
        for (i in 0 until listPic.size) {
            img = if (img.isEmpty()) {
                listPic[i]
            } else {
                img + "----------" + listPic[i]
            }
            var currentStr = listPic[i]
            // Only a piece starting with "http", "/" or "#" (ignoring case) begins an entry; other
            // pieces survive only as continuations of an earlier entry.
            if (currentStr.startsWith("http", ignoreCase = true) || currentStr.startsWith(
                    "/",
                    ignoreCase = true
                ) || currentStr.startsWith("#", ignoreCase = true)
            ) {
                if (i + 1 <= listPic.size - 1) {
                    for (j in i + 1 until listPic.size) {
                        var nextStr = listPic[j]
                        if (!(nextStr.startsWith("http", ignoreCase = true) || nextStr.startsWith(
                                "/",
                                ignoreCase = true
                            ))
                        ) {
                            currentStr = "$currentStr,$nextStr"
                        } else {
                            break
                        }
                    }
                }

                // The joined entry is added; pieces used as continuations are still visited by the
                // outer loop but add nothing unless they start with one of the prefixes.
                stringList.add(currentStr)

            }
        }

        return stringList
    }

    /**
     * 把关键字设置为指定颜色值，可选设置字体大小
     */
    fun putStrSearchColorInt(
        context: Context,
        keyword: String?,
        strtext: CharSequence?,
        color: Int, textSize: Int? = null
    ): SpannableString {
        // keyword is matched literally; color is an ARGB value and textSize, when given, is in
        // pixels for AbsoluteSizeSpan. Null text yields an empty SpannableString and a null or
        // empty keyword returns the text unstyled.
        var res = SpannableString("")
        strtext ?: return res
        res = SpannableString(strtext)
        if (keyword.isNullOrEmpty()) {
            return res
        }
        // 使用Pattern.quote，允许关键字中有特殊字符
        val key = Pattern.quote(keyword)
        // Matching runs over res itself, so every match offset is a valid span position in the
        // returned string.
        val regex = Pattern.compile(key).matcher(res)//res即strtext
        // Every non-overlapping occurrence is styled: keyword "aa" in "aaaa" marks 0–2 and 2–4.
        while (regex.find()) {
            val start = regex.start()
            val end = regex.end()
            // 设置多个属性
            res.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            if(textSize!=null){
                res.setSpan(AbsoluteSizeSpan(textSize), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        return res
    }

    /**
     * 把关键字设置为指定颜色资源，可选设置字体大小
     */
    fun putStrSearch(
        context: Context,
        keyword: String?,
        strtext: CharSequence?,
        color: Int, textSize: Int? = null
    ): SpannableString {
        // Same as putStrSearchColorInt except color is a colour resource id resolved through
        // context.resources.
        var res = SpannableString("")
        strtext ?: return res
        res = SpannableString(strtext)
        if (keyword.isNullOrEmpty()) {
            return res
        }
        // 使用Pattern.quote，允许关键字中有特殊字符
        val key = Pattern.quote(keyword)
        val regex = Pattern.compile(key).matcher(res)//res即strtext
        while (regex.find()) {
            val start = regex.start()
            val end = regex.end()
            // 设置多个属性
            res.setSpan(ForegroundColorSpan(context.resources.getColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            if(textSize!=null){
                res.setSpan(AbsoluteSizeSpan(textSize), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        return res
    }


    /**
     * 把关键字设置为指定颜色资源，可选加粗
     */
    fun putStrSearch(
        context: Context,
        keyword: String?,
        strtext: CharSequence?,
        color: Int,
        isBold: Boolean
    ): SpannableString {
        // Resource-colour variant that adds a bold span instead of a size span.
        var res = SpannableString("")
        strtext ?: return res
        res = SpannableString(strtext)
        if (keyword.isNullOrEmpty()) {
            return res
        }
        // 使用Pattern.quote，允许关键字中有特殊字符
        val key = Pattern.quote(keyword)
        val regex = Pattern.compile(key).matcher(res)//res即strtext
        while (regex.find()) {
            val start = regex.start()
            val end = regex.end()
            // 设置多个属性
            res.setSpan(ForegroundColorSpan(context.resources.getColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (isBold) {
                res.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }


        return res
    }


    /**
     * 可以设置仅第一个matcher匹配成功
     */
    fun putStrSearch(
        context: Context,
        keyword: String?,
        strtext: CharSequence?,
        color: Int,
        isBold: Boolean, isOnlyFirst: Boolean
    ): SpannableString {
        // isOnlyFirst stops after the first styled match; without it every match is styled as in
        // the other putStrSearch overloads.
        var res = SpannableString("")
        strtext ?: return res
        res = SpannableString(strtext)
        if (keyword.isNullOrEmpty()) {
            return res
        }
        // 使用Pattern.quote，允许关键字中有特殊字符
        val key = Pattern.quote(keyword)
        val regex = Pattern.compile(key).matcher(res)//res即strtext
        //是否仅显示第一个匹配成功
        var isFind = false
        // The condition calls find() before checking the flag, so with isOnlyFirst the matcher
        // advances once more but that second match is not styled.
        while (regex.find() && (!isOnlyFirst || !isFind)) {
            isFind = true
            val start = regex.start()
            val end = regex.end()
            // 设置多个属性
            res.setSpan(ForegroundColorSpan(context.resources.getColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            if (isBold) {
                res.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

        }


        return res
    }

    /**
     * 仅第一个matcher匹配成功，主要用于@某人
     * @param textView 绑定了ClickableSpan，需要设置MovementMethod，ClickableSpan才会有效
     * id!=0,则添加点击事件
     */
    fun SingleKeyWordClickToUserInfo(
        textView: TextView,
        context: Context,
        keyword: String?,
        strtext: CharSequence,
        color: Int,
        name: String?,
        id: Int,
        eventType: String
    ): SpannableString {
        // Handles only the first occurrence of keyword, giving it both a ClickableUserInfoSpan
        // built from id, eventType and name and a resource colour; empty text returns an empty
        // string.
        var res = SpannableString("")
        if (strtext.isNullOrEmpty()) return res
        //支持ClickableSpan设置
        if (id != 0) {
            textView.movementMethod = LongClickAbleLinkMovementMethod.getInstance()
        }
        res = SpannableString(strtext)
        if (keyword.isNullOrEmpty()) {
            return res
        }
        // 使用Pattern.quote，允许关键字中有特殊字符
        val key = Pattern.quote(keyword)
        val regex = Pattern.compile(key).matcher(res)//res即strtext

        //仅处理第一个匹配
        var isFind = false
        // The body runs at most once because isFind is set on entry.
        while (regex.find() && !isFind) {
            isFind = true
            val start = regex.start()
            val end = regex.end()
            LogUtil.show(
                "=====matcher.find():${regex.find()}===isFind:$isFind==start:$start===end:$end",
                "matcher"
            )

            res.setSpan(
                ClickableUserInfoSpan(
                    id,
                    eventType, name
                ),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )


            res.setSpan(
                ForegroundColorSpan(context.resources.getColor(color)),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )


        }


        return res
    }

    /**
     * 可以实现多个关键字标记的内容
     * @param textView 绑定了ClickableSpan，需要设置MovementMethod，ClickableSpan才会有效
     * id!=0,则添加点击事件
     * 主要用于@某些人，可以点击到用户个人主页
     */
    fun putStrMultiAte(
        textView: TextView?,
        context: Context,
        keyword: Array<String>?,
        ids: Array<Int>?,
        strtext: CharSequence,
        type: String,
        color: Int
    ): SpannableString {
        // Each keyword is searched separately and ids[i] supplies the id for keyword[i], so a
        // non-null ids must have at least as many entries as keyword.
        var res = SpannableString("")
        if (strtext.isNullOrEmpty()) {
            return res
        }
        // The movement method is set only when ids are given, the only case in which clickable
        // spans are attached.
        if (ids != null && textView != null) {
            //支持ClickableSpan设置
            textView.movementMethod =
                LongClickAbleLinkMovementMethod.getInstance()
        }
        res = SpannableString(strtext)
        if (keyword.isNullOrEmpty()) {
            return res
        }
        for (i in keyword.indices) {
            // Empty keywords are skipped; a quoted empty pattern would match at every position.
            if (keyword[i].isNullOrEmpty()) {
                continue
            }
            // 使用Pattern.quote，允许关键字中有特殊字符
            val key = Pattern.quote(keyword[i])
            // res is matched afresh for each keyword, so overlapping keywords can both be styled,
            // with later spans added over earlier ones.
            val regex = Pattern.compile(key).matcher(res)//res即strtext

            while (regex.find()) {
                val start = regex.start()
                val end = regex.end()
                // Every occurrence of keyword[i] gets the colour; a KeywordClickableSpanA is added
                // only when ids exist and ids[i] is not 0.
                if (ids != null) {
                    val locationId = ids[i]
                    LogUtil.show("===========$locationId")
                    if (locationId != 0) {
                        // 设置多个属性
                        res.setSpan(
                            KeywordClickableSpanA(
                                type,
                                locationId, keyword, i
                            ),
                            start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }

                }


                res.setSpan(
                    ForegroundColorSpan(context.resources.getColor(color)),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )


            }


        }

        return res
    }

    /**
     * 把首个中文、英文或数字字符加大加粗
     */
    const val FIRST_STR_REGEX = "[\\u4e00-\\u9fa5a-zA-Z0-9]"
    /**
     * Enlarges and bolds one character: the first FIRST_STR_REGEX match, or index 0 when there is
     * none. "  #你好" styles "你" at index 3, while "!!!" styles the first '!'. The default size is
     * computed by dp2px on each call.
     */
    fun setFirstBigBold(
        content: CharSequence?, textSize: Int = dp2px(22f)
    ): SpannableString {
        if (content.isNullOrEmpty()) return SpannableString("")
        val regex = Pattern.compile(FIRST_STR_REGEX).matcher(content)//res即strtext
        var start: Int = -1
        var end: Int = -1
        //仅处理第一个匹配
        var existKewordMapMatcher = false
        // Only the first match is kept; end is recorded but both spans always cover exactly one
        // character from start.
        while (regex.find() && !existKewordMapMatcher) {
            existKewordMapMatcher = true
            start = regex.start()
            end = regex.end()
            LogUtil.show(
                "正则匹配 start:$start  end:$end  regex:$FIRST_STR_REGEX",
                "FirstBigBold"
            )
        }


        val res = SpannableString(content)
        if (start != -1) {
            res.setSpan(AbsoluteSizeSpan(textSize), start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            res.setSpan(StyleSpan(Typeface.BOLD), start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            res.setSpan(AbsoluteSizeSpan(textSize), 0, 0 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            res.setSpan(StyleSpan(Typeface.BOLD), 0, 0 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return res
    }

    /**
     * 把输入内容中首个中文、英文或数字字符加大加粗
     */
    fun setMatchContentFirstBigBold(
        context: Context,
        content: CharSequence?, mEdit: Editable?, textSize: Int = dp2px(22f)
    ) {

        // Applies the same one-character styling straight onto mEdit; content is used only for
        // matching, so its indices must line up with mEdit, and spans from earlier calls are not
        // removed.
        if (content.isNullOrEmpty()) return
        mEdit ?: return
        val regex = Pattern.compile(FIRST_STR_REGEX).matcher(content)//res即strtext
        var start: Int = -1
        var end: Int = -1

        //仅处理第一个匹配
        var existKewordMapMatcher = false
        while (regex.find() && !existKewordMapMatcher) {
            existKewordMapMatcher = true
            start = regex.start()
            end = regex.end()
            LogUtil.show(
                "正则匹配 start:$start  end:$end  regex:$FIRST_STR_REGEX",
                "FirstBigBold"
            )
        }


        if (start != -1) {
            mEdit.setSpan(AbsoluteSizeSpan(textSize), start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            mEdit.setSpan(StyleSpan(Typeface.BOLD), start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            mEdit.setSpan(AbsoluteSizeSpan(textSize), 0, 0 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            mEdit.setSpan(StyleSpan(Typeface.BOLD), 0, 0 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }


    }

    /**
     * 手机号，QQ号正则过滤，连续4位及以上的数字标记颜色
     * 有匹配到则返回true
     */
    fun setMatchContentLimitNum(
        context: Context,
        content: CharSequence?,
        mEdit: Editable?,
        color: Int, regex: String = NUM_REGEX
    ): Boolean {

        // Returns true when at least one match of regex (by default NUM_REGEX) was coloured in
        // mEdit.
        var isExist = false
        if (content.isNullOrEmpty()) return isExist
        mEdit ?: return isExist
        // While isAllowLianxuNum is true, digit runs are allowed: nothing is coloured and false is
        // returned.
        if (isAllowLianxuNum) {
            return isExist
        }
        // content supplies the offsets that are applied to mEdit, so both must hold the same text.
        val matcher = Pattern.compile(regex).matcher(content)//res即strtext
        var start: Int = -1
        var end: Int = -1

        // Every match is coloured: "no 12345 tel 987" marks only "12345", since "987" has three
        // digits.
        while (matcher.find()) {
            start = matcher.start()
            end = matcher.end()
            val matcherStr = content.subSequence(start, end)
            // 设置多个属性
            mEdit.setSpan(
                ForegroundColorSpan(context.resources.getColor(color)),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            isExist = true
            LogUtil.show(
                "正则匹配 start:$start  end:$end" +
                        "   matcherStr:$matcherStr  regex:$regex"
            )

        }

        return isExist
    }

    /**
     *
     * 设置内容#话题#
     * 断定规则：
     * 1、中文、英文、数字
     *
     */
    const val TOPIC_REGEX = "#[\\u4e00-\\u9fa5a-zA-Z0-9]+"

    // 如：http://www.google.cn/mail?hl=zh-CN&tab=wm
    // 如：https://www.google.cn/mail#wm
    const val URL = "((https|http)://)?(([0-9]{1,3}\\.){3}[0-9]{1,3}" + // IP形式的URL
            "|" + // 允许IP和DOMAIN（域名）
            "([0-9a-z_!~*'()-]+\\.)*" + // 三级域验证- 如：www.
            "([0-9a-z][0-9a-z-]{0,61})?[0-9a-z]\\." + // 二级域名验证
            "[a-z]{1,10})" + // 顶级域验证
            "(:[0-9]{1,4})?" + // 端口- :80
            "((/?)|" + // 如果只有域名没有路径
            "(/[0-9a-z_!~*'().;?:@&=+\$,%#-]+)+/?)" +  // 路径
            "\$" // 结尾

    /**
     * Colours every match of regex (default TOPIC_REGEX) in mEdit with a colour resource; offsets
     * come from content, which must mirror mEdit's text, and existing spans stay in place.
     */
    fun setMatchContent(
        context: Context,
        content: CharSequence?,
        mEdit: Editable?,
        color: Int, regex: String = TOPIC_REGEX
    ) {
        if (content.isNullOrEmpty()) return
        mEdit ?: return
        val matcher = Pattern.compile(regex).matcher(content)//res即strtext
        var start: Int = -1
        var end: Int = -1

        while (matcher.find()) {

            start = matcher.start()
            end = matcher.end()

            val matcherStr = content.subSequence(start, end)
            // 设置多个属性
            mEdit.setSpan(
                ForegroundColorSpan(context.resources.getColor(color)),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            LogUtil.show(
                "正则匹配 start:$start  end:$end" +
                        "   matcherStr:$matcherStr  regex:$regex"
            )


        }



    }


    /**
     * With isAllowLianxuNum true only the length limit is installed; otherwise an extra filter
     * refuses an insertion that contains four or more consecutive digits, or any insertion while
     * the current text already contains such a run.
     */
    fun setInputFilterLimitNum(mContext: BaseActivity, edittext: EditText,length:Int) {
        if (isAllowLianxuNum){
            edittext.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(length))
        }else{
            edittext.filters = arrayOf<InputFilter>(InputFilter { source, start, end, dest,dstart,dend ->
                LogUtil.show("source:$source  source=\\n ${source == "\n"}  source=\\r\\n ${source == "\r\n"} source=\\r ${source == "\r"}" +
                        "  start:$start   end:$end  dest:$dest  dstart:$dstart  dend:$dend","setInputFilterLimitNum")
                var dealStr: CharSequence? = null
                // The pattern is compiled anew each time the filter runs.
                val pattern = Pattern.compile(NUM_REGEX, Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
                val sourceMatcher = if (!source.isNullOrEmpty()) pattern.matcher(source) else null
                // The existing text is checked only when something is being inserted, so deletions
                // are never blocked.
                val destMatcher = if (!source.isNullOrEmpty() && !dest.isNullOrEmpty()) pattern.matcher(dest) else null
                // Returning an empty string cancels the whole insertion after the toast; returning
                // null accepts it unchanged.
                if ((sourceMatcher != null && sourceMatcher.find()) || (destMatcher != null && destMatcher.find())) {
                    mContext.showToast("不允许连续出现4位及以上数字，请修改")
                    dealStr = ""
                }

                dealStr
            },InputFilter.LengthFilter(length))
        }
    }

    /**
     * 连续4位及以上数字的正则，防止输入QQ，手机号
     */
    const val NUM_REGEX = "([0-9]{4,})"
    const val NUM_AND_ZIMU_REGEX = "([0-9]{5,})|([a-zA-Z]{5,})"
    /**
     * Read by setMatchContentLimitNum and setInputFilterLimitNum; while true, digit runs are
     * neither coloured nor blocked.
     */
    private var isAllowLianxuNum = true // 是否允许连续出现手机号
    /**
     * Queue of SVGA sources, URLs or asset names, waiting to play in the current Activity's gift
     * layout; shared by all loadGiftAnimation calls and cleared when the Activity changes.
     */
    internal val mListLoadGift = ArrayList<String>()
    /**
     * Index in mListLoadGift of the entry now playing; finish callbacks increment it and stop once
     * it passes the last index.
     */
    internal var loadPosition = 0
    /**
     * Activity that owns the current queue; comparing it on each call is how a new screen gets a
     * fresh queue.
     */
    private var lastAct: Activity? = null

    /**
     * 可以实现多个关键字标记的内容，可以设置仅第一个matcher匹配成功
     * @param textView 绑定了ClickableSpan，需要设置MovementMethod，ClickableSpan才会有效
     * id!=0,则添加点击事件
     * 主要用于@某些人，可以点击到用户个人主页
     */
    fun putStrMultiAte(
        textView: TextView?,
        context: Context,
        keyword: Array<String>?,
        ids: Array<Int>?,
        strtext: CharSequence,
        type: String,
        color: Int, isBold: Boolean, isOnlyFirst: Boolean = false
    ): SpannableString {
        // Like the earlier putStrMultiAte but uses KeywordClickableSpanB, can bold every match
        // and, with isOnlyFirst, styles only the first occurrence of each keyword.
        var res = SpannableString("")
        if (strtext.isNullOrEmpty()) {
            return res
        }
        if (ids != null && textView != null) {
            //支持ClickableSpan设置
            textView.movementMethod =
                LongClickAbleLinkMovementMethod.getInstance()
        }
        res = SpannableString(strtext)
        if (keyword.isNullOrEmpty()) {
            return res
        }
        for (i in keyword.indices) {
            if (keyword[i].isNullOrEmpty()) {
                continue
            }
            // 使用Pattern.quote，允许关键字中有特殊字符
            val key = Pattern.quote(keyword[i])
            val regex = Pattern.compile(key).matcher(res)//res即strtext
            // isFind resets for each keyword, so isOnlyFirst limits each keyword to one match
            // rather than the whole text to one.
            var isFind = false
            while (regex.find() && (!isOnlyFirst || !isFind)) {
                isFind = true
                val start = regex.start()
                val end = regex.end()
                if (ids != null) {
                    val locationId = ids[i]
                    LogUtil.show("===========$locationId")
                    if (locationId != 0) {
                        // 设置多个属性
                        res.setSpan(
                            KeywordClickableSpanB(
                                type,
                                locationId, keyword, i
                            ),
                            start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }

                }


                res.setSpan(
                    ForegroundColorSpan(context.resources.getColor(color)),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                if (isBold) {
                    res.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

            }
        }

        return res
    }


    /**
     * 匹配文字中的网址，添加点击事件和颜色
     * @param textView 绑定了ClickableSpan，需要设置MovementMethod，ClickableSpan才会有效
     */
    fun putUrlClick(
        textView: TextView,
        context: Context,
        strtext: CharSequence,
        color: Int,
        type: String
    ): SpannableString {
        // Null or empty text gives an empty SpannableString; an exception while matching returns
        // the text with whatever spans were already set.
        var res = SpannableString("")
        if (strtext.isNullOrEmpty()) {
            return res
        }
        res = SpannableString(strtext)
        try {
            // URL ends with '$', so with find() a match must reach the end of the text or stop
            // just before a final line break; CASE_INSENSITIVE lets upper-case hosts match the
            // lower-case classes.
            val pattern =
                Pattern.compile(URL, Pattern.CASE_INSENSITIVE)
            val matcher =
                pattern.matcher(res)
            while (matcher.find()) {
                // The movement method is set only once some URL has matched, leaving TextViews
                // without links untouched.
                textView.movementMethod =
                    LongClickAbleLinkMovementMethod.getInstance()
                val start = matcher.start()
                val end = matcher.end()

                // UrlClickSpan receives the original text, the match bounds, type and the resolved
                // colour; a ForegroundColorSpan with the same colour is added as well.
                res.setSpan(
                    UrlClickSpan(
                        strtext, start, end, type, context.resources.getColor(color)
                    ),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                res.setSpan(
                    ForegroundColorSpan(context.resources.getColor(color)),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )


            }
        } catch (e: Exception) {
            e.printStackTrace()
            return res

        }

        return res
    }

    /**
     * 只允许英文、中文、数字
     */
    private val inputFilter: InputFilter
        get() = InputFilter { string, start, end, spanned, dstart, dend ->
            val regex = "^[a-zA-Z0-9\\u4e00-\\u9fa5]+\$"
            val mPattern = Pattern.compile(regex)

            val matcher = mPattern.matcher(string.toString())
            if (matcher.matches()) null else ""
        }

    /**
     * 过滤emoji等符号
     */
    fun setInputFilterEmoji(edittext: EditText, length: Int) {

        // Replaces any filters already on the EditText with an emoji filter followed by a length
        // limit.
        edittext.filters =
                arrayOf<InputFilter>(InputFilter { string, start, end, dest, dstart, dend ->

                    //正则表达式
                    val p = Pattern.compile(
                        "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\uD83E\uDD00-\uD83E\uDFFF]|[\u2600-\u27FF]",
                        Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE
                    )

            // Any character in the listed surrogate-pair ranges or the U+2600–U+27FF block rejects
            // the whole inserted chunk, so a paste containing one emoji inserts nothing at all.
            val source = p.matcher(string)

            if (source.find()){
                ""
            }else{
                null
            }
        }, InputFilter.LengthFilter(length))
    }


    //过滤换行符
    fun setInputFilterEnter(edittext: EditText, length: Int) {

        // Also replaces existing filters; the line-break filter runs first, then the length limit.
        edittext.filters =
                arrayOf<InputFilter>(InputFilter { source, start, end, dest, dstart, dend ->

                    LogUtil.show(
                        "source:$source  source=\\n ${source == "\n"}  source=\\r\\n ${source == "\r\n"} " +
                                "source=\\r ${source == "\r"}  start:$start   end:$end  dest:$dest  dstart:$dstart  dend:$dend",
                        "setInputFilterEnter"
                    )
            // Only an insertion that is exactly "\n", "\r\n" or "\r" is dropped; a pasted chunk
            // with a line break among other text passes unchanged.
            if (source == "\n" || source == "\r\n" || source == "\r") "" else null
        }, InputFilter.LengthFilter(length))
    }

    //过滤换行符，过滤emoji
    fun setInputFilterEnterEmoji(edittext: EditText, length: Int) {

        // Combines the line-break and emoji filters; the filters run in array order, each on the
        // previous one's output, with the length limit last.
        edittext.filters =
                arrayOf<InputFilter>(InputFilter { source, start, end, dest, dstart, dend ->

                    LogUtil.show(
                        "source:$source  source=\\n ${source == "\n"}  source=\\r\\n ${source == "\r\n"} " +
                                "source=\\r ${source == "\r"}  start:$start   end:$end  dest:$dest  dstart:$dstart  dend:$dend",
                        "setInputFilterEnter"
                    )
                    if (source == "\n" || source == "\r\n" || source == "\r") "" else null
                }, InputFilter { string, start, end, spanned, dstart, dend ->

                    val p = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\uD83E\uDD00-\uD83E\uDFFF]|[\u2600-\u27FF]",
                        Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
                    val source = p.matcher(string)
                    if (source.find()) {
                        ""
                    } else{
                        null
                    }
                }, InputFilter.LengthFilter(length))
    }

    /**
     * Returns a standalone emoji filter for callers that build their own filter arrays; existing
     * filters are kept only if the caller includes them.
     */
    fun getInputFilterEmoji(): InputFilter {
        return InputFilter { string, start, end, spanned, dstart, dend ->
            val p = Pattern.compile(
                "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\uD83E\uDD00-\uD83E\uDFFF]|[\u2600-\u27FF]",
                Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE
            )
            if (p.matcher(string).find()) "" else null
        }

    }

    /**
     * Builds the same emoji-rejecting filter as getInputFilterEmoji.
     */
    fun getInputFilterPwd(): InputFilter {
        return InputFilter { string, start, end, spanned, dstart, dend ->
            val p = Pattern.compile(
                "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\uD83E\uDD00-\uD83E\uDFFF]|[\u2600-\u27FF]",
                Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE
            )
            if (p.matcher(string).find()) "" else null
        }

    }

    /**
     * Replaces all existing filters with a single length limit.
     */
    fun setLengthInputFilter(edittext: EditText, length: Int) {

        edittext.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(
                length
            )
        )
    }

    /**
     * 设置小数位数控制--控制输入小数点后两位
     */
    fun setFloatEdittext(edittext: EditText) {

        // Numeric keypad with a decimal point, capped at 8 characters.
        edittext.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        edittext.setFilters(arrayOf(
            InputFilter { source, start, end, dest, dstart, dend ->
                if (source == "." && dest.toString().isEmpty()) return@InputFilter "0."
                // The digits-after-point check measures the current text before the insertion.
                if (dest.toString().contains(".")) {
                    val index = dest.toString().indexOf(".")
                    val mlength = dest.toString().substring(index).length
                    // substring(index) includes the point, so length 3 means two decimals already
                    // exist: for "12.34" it is ".34", and every further insertion is then refused
                    // whatever the cursor position.
                    if (mlength == 3) {
                        return@InputFilter ""
                    }
                }
                null

            },
            InputFilter.LengthFilter(8)
        ))

    }

    /**
     * 设置小数位数控制--控制输入小数点后两位
     */
    fun setFloatEdittext(edittext: EditText, maxLength: Int) {

        // Same rules as the overload above with a caller-chosen length limit.
        edittext.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        edittext.setFilters(arrayOf(
            InputFilter { source, start, end, dest, dstart, dend ->
                if (source == "." && dest.toString().isEmpty()) return@InputFilter "0."
                if (dest.toString().contains(".")) {
                    val index = dest.toString().indexOf(".")
                    val mlength = dest.toString().substring(index).length
                    if (mlength == 3) {
                        return@InputFilter ""
                    }
                }
                null

            },
            InputFilter.LengthFilter(maxLength)
        ))

    }


    fun setNumberEdittext(edittext: EditText) {

        // Digits only; a '0' typed into an empty field is dropped so the number never starts with
        // zero, and the length is capped at 11.
        edittext.setInputType(InputType.TYPE_CLASS_NUMBER)
        edittext.filters = arrayOf<InputFilter>(InputFilter { source, start, end, dest, dstart, dend ->
            if (source == "0" && dest.toString().isEmpty()) {
                ""
            } else null
        }, InputFilter.LengthFilter(11))

    }

    /**
     * Same leading-zero rule with a caller-chosen length.
     */
    fun setNumberEdittext(edittext: EditText, maxLength: Int) {

        edittext.setInputType(InputType.TYPE_CLASS_NUMBER)
        edittext.filters = arrayOf<InputFilter>(InputFilter { source, start, end, dest, dstart, dend ->
            if (source == "0" && dest.toString().isEmpty()) {
                ""
            } else null
        }, InputFilter.LengthFilter(maxLength))

    }
    /**
     * The pass-through filter accepts everything, so only the digit input type and the length
     * limit apply.
     */
    fun setNumberEditNoLimit(edittext: EditText,maxLength: Int) {

        edittext.setInputType(InputType.TYPE_CLASS_NUMBER)
        edittext.setFilters(arrayOf<InputFilter>(InputFilter { source, start, end, dest, dstart, dend ->
            null
        }, InputFilter.LengthFilter(maxLength)))

    }

    fun getAgeByBirth(birthday: Date): Int {
        // Subtracts calendar years only: born 20 December 2000 and checked on 1 January 2020 gives
        // 20, because month and day are not compared; a birth date after now gives 0.
        var age = 0
        try {
            val now = Calendar.getInstance()
            now.setTime(Date()) // 当前时间

            val birth = Calendar.getInstance()
            birth.setTime(birthday)

            //如果传入的时间，在当前时间的后面，返回0岁
            if (birth.after(now)) {
                age = 0
            } else {
                age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)
            }
        } catch (e: Exception) {
        }

        return age
    }

    /**
     * Composites each pixel over white into a new, fully opaque bitmap of the same size; the
     * source is left unchanged and null gives null.
     */
    fun changeColor(bitmap: Bitmap?): Bitmap? {

        if (bitmap == null) return null

        //获取bitmap的宽和高
        val width = bitmap.width
        val height = bitmap.height
        val x = 0
        val y = 0
        //开辟一个数组存放bitmap图片中的颜色值
        val pixArray = IntArray(width * height)
        // pos walks pixels row by row, the row-major order createBitmap expects for this width.
        var pos = 0
        //For循环赋值
        for (i in y until height) {
            for (j in x until width) {
                //调用getPixel()函数
                pixArray[pos] = bitmap.getPixel(j, i)
                pixArray[pos] = getMixtureWhite(pixArray[pos])
                pos++
            }
        }
        //创建一个新的bitmap,按照之前获取的颜色数组，来显示新的图片的颜色
        val mBitmap = Bitmap.createBitmap(pixArray, width, height, Bitmap.Config.ARGB_8888)

        return mBitmap
    }

    //使颜色混合上白色
    private fun getMixtureWhite(color: Int): Int {
        //获取alpha值
        val alpha = Color.alpha(color)
        //获取red值
        val red = Color.red(color)
        //获取green值
        val green = Color.green(color)
        //获取blue值
        val blue = Color.blue(color)
        //混合白色的color
        return Color.rgb(getSingleMixtureWhite(red, alpha), getSingleMixtureWhite(green, alpha), getSingleMixtureWhite(blue, alpha))
    }

    //根据颜色的单个参数（r,g,b），以及alpha进行混合白色，得到新的颜色值
    private fun getSingleMixtureWhite(colorValue: Int, alpha: Int): Int {
        // Over-white blend c·a/255 + (255 − a): alpha 0 gives 255 (white), alpha 255 keeps the
        // channel, and red 200 at alpha 128 gives 200·128/255 = 100, plus 127 = 227.
        var mColorValue = colorValue
        mColorValue = mColorValue * alpha / 255 + 255 - alpha
        return if (mColorValue <= 255) mColorValue else 255
    }

    /**
     * 判断服务是否还在运行
     *
     * @param context
     * @param ServiceName
     * @return
     */
    fun isServiceRunning(context: Context, ServiceName: String): Boolean {
        // Both the package name and the class name must match, so only this app's services count;
        // ServiceName must be the fully qualified class name.
        if (ServiceName.isEmpty()) return false
        var isRunning = false
        val activityManager = context
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Integer.MAX_VALUE asks for every entry; from Android 8.0 the call lists only the
        // caller's own services, which is all this check needs.
        val serviceList = activityManager
            .getRunningServices(Integer.MAX_VALUE) as List<ActivityManager.RunningServiceInfo>
        for (i in serviceList.indices) {
            if (serviceList[i].service.packageName == context.packageName
                && serviceList[i].service.className == ServiceName
            ) {

                isRunning = true
                return isRunning
            }
        }
        return isRunning
    }

    private fun isMarketInstalled(context: BaseActivity): Boolean {
        val intent = Intent()
        intent.data = Uri.parse("market://details?id=android.browser")
        val pm = context.getPackageManager()
        val infos = pm.queryIntentActivities(
            intent,
            PackageManager.MATCH_DEFAULT_ONLY
        )
        return infos!!.size != 0
    }

    /*
    * 跳转到app应用市场
    */
    fun goToMarket(context: BaseActivity) {
        // Opens this app's own store page; when no market app is found, or none resolves this
        // app's link, a toast is shown instead.
        if (!isMarketInstalled(context)) {
            context.showToast("您的手机没有安装应用市场")
            return
        }
        try {
            val uri = Uri.parse("market://details?id=" + context.getPackageName())
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // NEW_TASK lets the store open in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent)
            } else {
                context.showToast("应用市场中未找到该APP")
            }
        } catch (e: Exception) {
            context.showToast("手机没有安装应用市场")
        }

    }

    /**
     * Joins the names of non-null beans with split: names A and B give "A、B"; a null or empty list
     * gives "".
     */
    fun getSplitStrKindName(list1: ArrayList<KindInfoBean>?, split: String = "、"): String {
        var str = ""
        list1?.let {
            for (bean in list1) {
                bean?.let {
                    if (str.isEmpty()) {
                        str = bean.name
                    } else {
                        str = "$str$split${bean.name}"
                    }
                }

            }
        }

        return str
    }

    /**
     * Same join for ids, with a comma by default: ids 3 and 7 give "3,7".
     */
    fun getSplitStrKindId(list1: ArrayList<KindInfoBean>?, split: String = ","): String {
        var str = ""
        list1?.let {
            for (bean in list1) {
                bean?.let {
                    if (str.isEmpty()) {
                        str = bean.id.toString()
                    } else {
                        str = "$str$split${bean.id}"
                    }
                }

            }
        }

        return str
    }

    fun getLocalVideoDuration(videoPath: String): Int {
        val retr = MediaMetadataRetriever()
        try {
            retr.setDataSource(videoPath)
            // METADATA_KEY_DURATION is in milliseconds; a missing or unparseable value is caught,
            // printed and reported as 0.
            var duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)//时长(ms)
            return Integer.parseInt(duration)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // release() in finally frees the retriever's native resources on both success and
            // failure.
            retr.release()
        }
        return 0
    }

    fun getLocalVideoThumb(context: Context, videoPath: String): String? {
        var res: String? = null
        val retr = MediaMetadataRetriever()
        try {
            retr.setDataSource(videoPath)
            // getFrameAtTime() with no argument lets the retriever pick a representative frame; a
            // null frame leaves the result null.
            var bitmap = retr.getFrameAtTime()
            bitmap?.let {
                res = ImageDownloadUtil.saveImageToGalleryCache(context, bitmap)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            retr.release()
        }
        return res
    }

    /**
     * 申请权限后打开拨打电话的页面
     */
    fun callPhoneToActivity(mContext: BaseActivity, phoneNum: String?) {
        // An empty number is reported with a toast and no permission is requested.
        if (phoneNum.isNullOrEmpty()) {
            mContext.showToast("手机号为空")
            return
        }
        // Hands the number and the activity to CallPhonePermission and asks for CALL_PHONE through
        // StringUtil.requestPermissionsWithDialog with the quoted rationale text.
        StringUtil.requestPermissionsWithDialog(
            mContext, CallPhonePermission(
                phoneNum, mContext
            ), "拨打电话，需要访问 \"打电话权限\"", Manifest.permission.CALL_PHONE
        )
    }

    fun hideName(account: String?): String {
        // Keeps only the first character of the trimmed text: "AB" → "A*", "ABC" → "A**"; one
        // character or less comes back as is.
        var newphone = (account ?: "").trim()
        if (newphone.length > 1) {
            newphone = if (newphone.length <= 2) {
                newphone.subSequence(0, 1).toString() + "*"
            } else {
                newphone.subSequence(0, 1).toString() + "**"
            }
        }

        return newphone
    }

    fun hideQianThree(account: String?): String {
        var newphone = account ?: ""
        // "12345678901" → "123****"; three characters or fewer come back unchanged.
        if (newphone.length > 3) {
            newphone = newphone.subSequence(0, 3).toString() + "****"
        }

        return newphone
    }

    fun hidePhone(account: String?): String {
        var newphone = account ?: ""
        // Keeps the first three and last four characters: "12345678901" → "123****8901"; up to 7
        // characters come back unmasked.
        if (newphone.length > 7) {
            newphone = newphone.subSequence(0, 3).toString() + "****" + newphone.substring(newphone.length - 4)
        }

        return newphone
    }

    fun getPhoneFirst(account: String?): String {
        var newphone = account ?: ""
        // First three characters of text longer than 7; shorter text is returned whole.
        if (newphone.length > 7) {
            newphone = newphone.substring(0, 3)
        }

        return newphone
    }

    fun getPhoneLast(account: String?): String {

        var newphone = account ?: ""
        // Last four characters under the same length rule.
        if (newphone.length > 7) {
            newphone = newphone.substring(newphone.length - 4)
        }

        return newphone

    }

    fun getContentIsNumber(
        mContext: BaseActivity,
        content_edit: EditText,
        hintText: String?,
        isAllowZero: Boolean = true
    ): Boolean {
        if (content_edit.text.isNullOrEmpty()) {
            if (!hintText.isNullOrEmpty()) {
                mContext.showToast(hintText!!)
            }
            return false
        }


        val number = content_edit.text.toString()
        // "0" is caught textually here; forms such as "0.00" or "00" are caught below by comparing
        // the parsed value with 0.0.
        if (number.startsWith(".") || number.endsWith(".") || (!isAllowZero && number == "0")) {
            if (!hintText.isNullOrEmpty()) {
                mContext.showToast(hintText!!)
            }
            return false
        }
        try {
            val num = number.toDouble()
            LogUtil.show("number：$num", "数据")
            if (!isAllowZero && num == 0.0) {
                if (!hintText.isNullOrEmpty()) {
                    mContext.showToast(hintText!!)
                }
                return false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (!hintText.isNullOrEmpty()) {
                mContext.showToast(hintText!!)
            }
            return false
        }

        return true
    }

    /**
     * String-input twin of the EditText overload, with the same rules.
     */
    fun getContentIsNumber(
        mContext: BaseActivity,
        content: String?,
        hintText: String?,
        isAllowZero: Boolean = true
    ): Boolean {
        if (content.isNullOrEmpty()) {
            if (!hintText.isNullOrEmpty()) {
                mContext.showToast(hintText!!)
            }
            return false
        }


        val number = content
        if (number.startsWith(".") || number.endsWith(".") || (!isAllowZero && number == "0")) {
            if (!hintText.isNullOrEmpty()) {
                mContext.showToast(hintText!!)
            }
            return false
        }

        try {
            val num = number.toDouble()
            LogUtil.show("number：$num", "数据")
            if (!isAllowZero && num == 0.0) {
                if (!hintText.isNullOrEmpty()) {
                    mContext.showToast(hintText!!)
                }
                return false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (!hintText.isNullOrEmpty()) {
                mContext.showToast(hintText!!)
            }
            return false
        }

        return true
    }

    /**
     * Returns a new formatter on each call; SimpleDateFormat keeps internal state, so one instance
     * should not be shared across threads.
     */
    fun getSimpleDateFormat(formatStr: String = "yyyy年MM月dd日"): SimpleDateFormat {

        return SimpleDateFormat(formatStr, Locale.CHINA)

    }


    /**
     * Formats with whatever pattern, locale and time zone sdf carries.
     */
    fun toCustomFormat(time: Long, sdf: SimpleDateFormat): String {
        return sdf.format(Date(time))
    }


    /**
     * 金额输入框控制
     *
     * @param mEdit
     * @param minPrice         输入的最小值
     * @param maxPrice         输入的最大值
     * @param maxDecimalLength
     * @param maxLength        输入的最大长度
     */
    fun setFloatPriceEdit(
        mContext: BaseActivity,
        mEdit: EditText,
        minPrice: Double,
        maxPrice: Double,
        maxDecimalLength: Int = 3,
        maxLength: Int = 8,
        isNumber: Boolean = false
    ) {
        // isNumber switches to an integer-only keypad; otherwise a decimal point is allowed.
        if (isNumber){
            mEdit.inputType = InputType.TYPE_CLASS_NUMBER
        }else{
            mEdit.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }

        // Replaces existing filters with one price filter followed by a length limit.
        mEdit.filters = arrayOf<InputFilter>(InputFilter { source, start, end, dest, dstart, dend ->
            if (source == "." && dest.toString().isEmpty()) return@InputFilter ""

            // A leading '.' is always refused (the line above), and a leading '0' is refused when
            // minPrice is positive.
            if (source == "0" && dest.toString().isEmpty() && minPrice > 0) return@InputFilter ""

            // First check: once the current text already exceeds maxPrice, further insertions are
            // refused; a maxPrice of 0 or less disables both upper-bound checks.
            if (maxPrice > 0 && (!dest.isNullOrEmpty())) {//已输入的内容超过最大输入值，不再允许输入
                try {

                    LogUtil.show("dest:$dest", "价格price")

                    if (dest.toString().toDouble() > maxPrice) {
                        mContext.showToast("不能大于" + AppUtil.formatPrice(maxPrice))
                        return@InputFilter ""
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@InputFilter ""
                }
            }
            // Second check treats the new text as appended to the end of dest, whatever dstart is:
            // with maxPrice 100, dest "99" and source "9" give 999 > 100, so the 9 is refused with
            // a toast.
            if (maxPrice > 0 && (!dest.isNullOrEmpty() || !source.isNullOrEmpty())) {//输入后超过最大输入值，不允许输入
                // A combined text that does not parse, such as "12." plus ".", throws and is
                // refused by the catch.
                try {

                    LogUtil.show("dest#source:$dest#$source", "价格price")

                    if (("" + dest + source).toDouble() > maxPrice) {
                        mContext.showToast("不能大于" + AppUtil.formatPrice(maxPrice))
                        return@InputFilter ""
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@InputFilter ""
                }
            }
            // maxDecimalLength counts the point too: the default 3 stops input once two decimals
            // exist, as in "9.99" → ".99".
            if (dest.toString().contains(".")) {

                val index = dest.toString().indexOf(".")
                val mlength = dest.toString().substring(index).length
                if (mlength == maxDecimalLength) {
                    return@InputFilter ""
                }
            }

            null
        }, InputFilter.LengthFilter(maxLength))
    }

    /**
     * DigitsKeyListener limits typed characters to digist, by default digits plus X or x, and the
     * length is capped at 18.
     */
    fun setCardNoEditText(edittext: EditText, digist: String = "0123456789Xx") {
        edittext.inputType = InputType.TYPE_CLASS_NUMBER
        edittext.keyListener = DigitsKeyListener.getInstance(digist)
        edittext.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(18))
    }

    /**
     * Same setup with a caller-chosen character set and length.
     */
    fun setDigitsNumberEditText(edittext: EditText, digist: String, length: Int) {
        edittext.inputType = InputType.TYPE_CLASS_NUMBER
        edittext.keyListener = DigitsKeyListener.getInstance(digist)
        edittext.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(length))
    }


    /**
     * 将时间serverTime转化为指定格式化字符串（"yyyy-MM-dd"）
     * @param timeStr
     * @return
     */
    fun getTimeStr(timeStr: Long): String {
        try {
            var serverTime = ""
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            // 0 is treated as unset and yields an empty string; other values use the default
            // locale and time zone.
            if (timeStr != 0L) {
                serverTime = sdf.format(Date(timeStr))
            }
            return serverTime
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 设置内容可以延伸到刘海区（LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES）
     */
    fun setFullScreenMode(activity: Activity) {

        // Cutout modes exist from API 28; the changed attributes are passed back with
        // setAttributes so the window applies them.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                //设置内容可以延伸到刘海区
                activity.getWindow()
                    .getAttributes()
                    .layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                activity.getWindow().setAttributes(activity.getWindow().getAttributes())

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    //转化为总的天数
    fun toTotalDay(time: Long): Long {
        // Absolute distance from now, so past and future times both count, and any remainder
        // rounds up: 1.5 days → 2, exactly 2 days → 2, 0 ms → 0.
        var ago = Math.abs(System.currentTimeMillis() - time)
        if (ago % (1000 * 60 * 60 * 24) > 0) {
            return ago / (1000 * 60 * 60 * 24) + 1
        }
        return (ago / (1000 * 60 * 60 * 24))
    }

    /**
     * Below 1000 the plain number; above that thousands with "k", ten-thousands with "w" and
     * hundred-millions with "亿", each through formatPrice: 1500 → "1.5k", 12345 → "1.23w",
     * 250000000 → "2.5亿".
     */
    fun getFormatNumber(count: Int): String {
        if (count < 1000) return count.toString()
        if (count < 10000) return formatPrice(count.toDouble() / 1000) + "k"
        if (count < 100000000) return formatPrice(count.toDouble() / 10000) + "w"
        return formatPrice(count.toDouble() / 100000000) + "亿"
    }

    /**
     * Converts to Double, so counts beyond the Int range still reach the 亿 unit.
     */
    fun getFormatNumber(count: Long): String = getFormatNumber(count.toDouble())

    /**
     * Double variant with the same thresholds; values below 1000 also pass through formatPrice, so
     * 12.5 → "12.5".
     */
    fun getFormatNumber(count: Double): String {
        if (count < 1000) return formatPrice(count)
        if (count < 10000) return formatPrice(count / 1000) + "k"
        if (count < 100000000) return formatPrice(count / 10000) + "w"
        return formatPrice(count / 100000000) + "亿"
    }

    /**
     * 判断是否是全面屏
     * 屏幕宽高比不低于1.97
     */
    fun isAllScreenDevice(context: Context): Boolean {
        // Orientation does not matter: the shorter side is the width, and a long-to-short ratio of
        // at least 1.97 counts as full screen, so 1080×2340 (2.17) is true and 1080×1920 (1.78) is
        // false.
        if (Build.VERSION.SDK_INT < 21) {
            return false
        }
        val windowManager = context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager? ?: return false
        val display = windowManager.defaultDisplay
        val point = Point()
        // getRealSize includes system decoration areas, so a navigation bar does not shrink the
        // measured length.
        display.getRealSize(point)
        val width: Float
        val height: Float
        if (point.x < point.y) {
            width = point.x.toFloat()
            height = point.y.toFloat()
        } else {
            width = point.y.toFloat()
            height = point.x.toFloat()
        }
        if (height / width >= 1.97f) {
            return true
        }
        return false
    }

    /**
     * Pattern shared by the parse helpers below: null or empty input, text without the expected
     * bracket, or a parse exception all return null; fastjson handles objects and Gson with a
     * TypeToken handles lists.
     */
    fun getDataInfoBean(json: String?): DataInfoBean? {
        if (json.isNullOrEmpty()) {
            return null
        }
        if (json.contains("{")) {
            try {
                return JSON.parseObject(json, DataInfoBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * The '[' check is a quick guard, not validation; malformed JSON is still caught and turned
     * into null.
     */
    fun getKindListBean(json: String?): ArrayList<KindInfoBean>? {
        if (json.isNullOrEmpty()) {
            return null
        }
        if (json.contains("[")) {
            try {
                //第一个参数为json字符串，第二个为解析的类型
                return Gson().fromJson<ArrayList<KindInfoBean>>(
                    json,
                    object : TypeToken<ArrayList<KindInfoBean>>() {}.type
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun getJpushBean(json: String?): JPushBean? {
        if (json.isNullOrEmpty()) {
            return null
        }
        if (json.contains("{")) {
            try {
                return JSON.parseObject(json, JPushBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun getPersonInfoBean(json: String?): PersonInfoBean? {
        if (json.isNullOrEmpty()) {
            return null
        }
        if (json.contains("{")) {
            try {
                return JSON.parseObject(json, PersonInfoBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun getUpdateInfoBean(json: String?): UpdateInfoJson? {
        if (json.isNullOrEmpty()) {
            return null
        }
        if (json.contains("{")) {
            try {
                return JSON.parseObject(json, UpdateInfoJson::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun getListString(json: String?): ArrayList<String>? {
        if (json.isNullOrEmpty()) {
            return null
        }
        if (json.contains("[")) {
            try {
                //第一个参数为json字符串，第二个为解析的类型
                return Gson().fromJson<ArrayList<String>>(
                    json,
                    object : TypeToken<ArrayList<String>>() {}.type
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun getChatExtBean(json: String?): ChatInfoExtBean? {
        if (json.isNullOrEmpty()) {
            return null
        }
        if (json.contains("{")) {
            try {
                return JSON.parseObject(json, ChatInfoExtBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Unlike the other helpers there is no bracket pre-check, so any non-empty text reaches Gson
     * and failures return null.
     */
    fun getIntArray(json: String?): IntArray? {
        if (json.isNullOrEmpty()) {
            return null
        }

            try {
                return Gson().fromJson<IntArray>(json, object : TypeToken<IntArray>() {}.type)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        return null
    }

    fun getChatExtSearchAddressEvent(json: String?): SearchAddressEvent? {
        if (json.isNullOrEmpty()) {
            return null
        }
        if (json.contains("{")) {
            try {
                return JSON.parseObject(json, SearchAddressEvent::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun getAddressListBean(json: String?): AddressListBean? {
        if (json.isNullOrEmpty()) {
            return null
        }
        if (json.contains("{")) {
            try {
                return JSON.parseObject(json, AddressListBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * TypeReference keeps the generic argument, so the nested data is parsed as JPushBean rather
     * than a plain map.
     */
    fun getWebSocketBean(json: String?): BaseResponse<JPushBean>? {
        if (json.isNullOrEmpty()) {
            return null
        }
        if (json.contains("{")) {
            try {
                return JSON.parseObject(json, object : TypeReference<BaseResponse<JPushBean>>() {})
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun getPersonInfoBeanResponse(json: String?): BaseResponse<PersonInfoBean>? {
        if (json.isNullOrEmpty()) {
            return null
        }
        if (json.contains("{")) {
            try {
                return JSON.parseObject(json, object : TypeReference<BaseResponse<PersonInfoBean>>() {})
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * 设置文字加粗，setTypeFace为true时同时设置粗体字体
     */
    fun setTextViewTypeFaceBold(textView: TextView, setTypeFace: Boolean = false) {
        // setTypeFace swaps in the default bold typeface; the fake-bold paint flag is set in
        // either case, so bold shows even for a font without a bold face.
        if (setTypeFace) {
            textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
        textView.paint.isFakeBoldText = true
    }

    /**
     * 取消文字加粗，setTypeFace为true时同时设置常规字体
     */
    fun setTextViewTypeFaceNormal(textView: TextView, setTypeFace: Boolean = false) {
        // Reverses setTextViewTypeFaceBold; without setTypeFace an earlier bold typeface stays and
        // only the fake-bold flag is cleared.
        if (setTypeFace) {
            textView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
        textView.paint.isFakeBoldText = false
    }

    /**
     * 加载礼物动画，不加载或加载失败时显示静态图片
     */
    fun loadGiftAnimationModule(
        mContext: Activity,
        svgaUrl: String?,
        assetsSvgaUrl: String?,
        svgaImageview: SVGAImageView?,
        parentLayout: FrameLayout? = null,
        info: BaseDataBean? = null,
        isLoadSvga: Boolean = true,
        isForceLoadSvga: Boolean = false, isSkipAddList: Boolean = false,
        isSkipParentLayout: Boolean = false,
        isPauseAudio: Boolean = false
    ): Boolean {
        // Animation is tried when forced, when isLoadSvga is true (the default), when info or the
        // view is missing, or when the view loops; only the remaining case, with both present,
        // isLoadSvga false and loops of 0 or less, goes straight to the static image.
        if (isForceLoadSvga || isLoadSvga || info == null || svgaImageview == null || svgaImageview.loops > 0) {
            // loadGiftAnimation returns false only when both svgaUrl and assetsSvgaUrl are empty,
            // so the fallback below runs only in that case.
            if (!loadGiftAnimation(
                    mContext,
                    svgaUrl,
                    assetsSvgaUrl,
                    svgaImageview,
                    parentLayout, isSkipAddList, isSkipParentLayout, isPauseAudio = isPauseAudio
                )
            ) {
                if (info != null && svgaImageview != null) {
                    // A looping view keeps its state; the static icon is shown only on views whose
                    // loops is 0 or less.
                    if (svgaImageview.loops > 0) return false
                    // The image field depends on the bean type: icoUrl for JueweiInfoBean and
                    // DataInfoBean, url for GiftListBean; other types leave the view alone. The
                    // animation is stopped and cleared first so it cannot draw over the image.
                    when (info) {
                        is JueweiInfoBean -> {
                            val icoUrl = info.icoUrl
                            if (!icoUrl.isNullOrEmpty()) {
                                svgaImageview.stopAnimation(true)
                                svgaImageview.clear()
                                setImageURL(svgaImageview, info.icoUrl)
                            }
                        }
                        is GiftListInfoBean.GiftListBean -> {
                            val url = info.url
                            if (!url.isNullOrEmpty()) {
                                svgaImageview.stopAnimation(true)
                                svgaImageview.clear()
                                setImageURL(svgaImageview, info.url)
                            }
                        }
                        is DataInfoBean -> {
                            val icoUrl = info.icoUrl
                            if (!icoUrl.isNullOrEmpty()) {
                                svgaImageview.stopAnimation(true)
                                svgaImageview.clear()
                                setImageURL(svgaImageview, info.icoUrl)
                            }
                        }
                    }
                }
                // false tells the caller that no animation was started.
                return false
            } else {
                return true
            }
        } else {
            if (info == null || svgaImageview == null) {
                return false
            }
            if (svgaImageview.loops > 0) return false
            // Same type-based static image as in the fallback above.
            when (info) {
                is JueweiInfoBean -> {
                    val icoUrl = info.icoUrl
                    if (!icoUrl.isNullOrEmpty()) {
                        svgaImageview.stopAnimation(true)
                        svgaImageview.clear()
                        setImageURL(svgaImageview, info.icoUrl)
                    }
                }
                is GiftListInfoBean.GiftListBean -> {
                    val url = info.url
                    if (!url.isNullOrEmpty()) {
                        svgaImageview.stopAnimation(true)
                        svgaImageview.clear()
                        setImageURL(svgaImageview, info.url)
                    }
                }
                is DataInfoBean -> {
                    val icoUrl = info.icoUrl
                    if (!icoUrl.isNullOrEmpty()) {
                        svgaImageview.stopAnimation(true)
                        svgaImageview.clear()
                        setImageURL(svgaImageview, info.icoUrl)
                    }
                }
            }
        }


        return false
    }

    /**
     * Dropping lastAct makes the next loadGiftAnimation call treat its Activity as new and clear
     * the queue; VapUtil is reset in the same step.
     */
    fun setLastActNull() {
        lastAct = null
        VapUtil.setLastActNull()
    }

    /**
     * 加载礼物svga动画，svgaUrl为空时加载assets中的动画
     * isSkipParentLayout 为false且有parentLayout时，动画加入队列并依次播放
     */
    fun loadGiftAnimation(
        mContext: Activity,
        svgaUrl: String?,
        assetsSvgaUrl: String?,
        svgaImageview: SVGAImageView?,
        parentLayout: FrameLayout? = null, isSkipAddList: Boolean = false, isSkipParentLayout: Boolean = false,
        callbackCustom: SVGACallback? = null,
        isPauseAudio: Boolean = false
    ): Boolean {
        // A network svgaUrl takes priority; when it is empty the branch below plays assetsSvgaUrl
        // from the app's assets.
        if (!svgaUrl.isNullOrEmpty()) {
            try {
                // A call from a different Activity discards the previous screen's queue and
                // position before this Activity takes ownership.
                if (lastAct != mContext) {
                    mListLoadGift.clear()
                    loadPosition = 0
                    lastAct = null
                }
                lastAct = mContext
                val isAnimating = svgaImageview?.isAnimating ?: false
                // With no view supplied, loops defaults to 1 so the queue branch can still be
                // taken.
                val loops = svgaImageview?.loops ?: 1
                LogUtil.show(
                    "svgaUrl 加载动画 isAnimating:$isAnimating" +
                            "  loops:$loops   parentLayout != null:${parentLayout != null}",
                    "SVGAImageView"
                )

                // 页面进来时按队列依次播放：加入队列，并新建一个SVGAImageView播放
                if (!isSkipParentLayout && parentLayout != null && loops > 0) {
                    LogUtil.show(
                        "svgaUrl 加载动画 " +
                                " parentLayout.childCount:${parentLayout.childCount}" +
                                "   isSkipAddList:$isSkipAddList  mContext:$mContext  loadPosition:$loadPosition " +
                                "  mListLoadGift.size:${mListLoadGift.size}",
                        "SVGAImageView"
                    )
                    // Queue mode: unless isSkipAddList, the URL is appended. If the layout already
                    // holds a child the URL just waits and the method returns true; otherwise a
                    // one-shot view is created to play the entry at loadPosition.
                    if (!isSkipAddList) {
                        mListLoadGift.add(svgaUrl)
                    }

                    // An empty parentLayout means nothing is playing, so playback starts now; a
                    // present child means the running view's finish callback will reach this entry
                    // later.
                    if (parentLayout.childCount < 1) {

                        // The view fills the layout, plays once, and carries the callback that
                        // moves through the queue.
                        val svgaView = SVGAImageView(mContext)
                        svgaView.setPause(isPauseAudio ||getPingbiRoomShengyinTip(mContext))
                        val layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                        layoutParams.gravity = Gravity.CENTER
                        svgaView.layoutParams = layoutParams
                        svgaView.setLoops(1)
                        svgaView.visibility = View.VISIBLE
                        svgaView.callback = object : SVGACallback {
                            override fun onPause() {

                                callbackCustom?.onPause()
                            }

                            override fun onFinished() {
                                //取出数据后，删除移除
                                svgaView.clear()
                                // On finish the view is cleared and detached and callbackCustom is
                                // told; then loadPosition advances and the next queued URL is
                                // loaded into the same view with isSkipParentLayout true. Past the
                                // last entry the chain stops.
                                parentLayout.removeView(svgaView)

                                callbackCustom?.onFinished()
                                if (mListLoadGift.isNullOrEmpty()) return
                                loadPosition += 1
                                if (loadPosition < 0 || loadPosition > mListLoadGift.size - 1) return

                                // The view-given branch keeps an existing callback, so this one
                                // stays on svgaView and fires again after the next entry: with [a,
                                // b, c] at position 0, a's finish plays b and b's finish plays c.
                                loadGiftAnimation(
                                    mContext,
                                    mListLoadGift[loadPosition],
                                    assetsSvgaUrl,
                                    svgaView,
                                    parentLayout, isSkipParentLayout = true,
                                    isPauseAudio = isPauseAudio ||getPingbiRoomShengyinTip(mContext)
                                )
                            }

                            override fun onRepeat() {

                                callbackCustom?.onRepeat()
                            }

                            override fun onStep(frame: Int, percentage: Double) {

                                callbackCustom?.onStep(frame, percentage)
                            }

                        }
                        parentLayout.addView(svgaView)

                        // Plays the entry at loadPosition, which on a fresh queue is the URL just
                        // added; if the position is already past the end, the view is attached but
                        // nothing is loaded.
                        if (loadPosition < 0 || loadPosition > mListLoadGift.size - 1) return true
                        loadGiftAnimation(
                            mContext,
                            mListLoadGift[loadPosition],
                            assetsSvgaUrl,
                            svgaView,
                            parentLayout,
                            isSkipAddList = false,
                            isSkipParentLayout = true,
                            isPauseAudio = isPauseAudio ||getPingbiRoomShengyinTip(mContext)
                        )

                        return true
                    }
                } else if (svgaImageview == null && isSkipParentLayout && parentLayout != null && loops > 0) {
                    LogUtil.show(
                        "svgaUrl 加载动画 svgaImageview == null " +
                                " parentLayout.childCount:${parentLayout.childCount}" +
                                "   isSkipAddList:$isSkipAddList  mContext:$mContext ",
                        "SVGAImageView"
                    )
                    // Direct mode without a queue: with isSkipParentLayout and no view, a one-shot
                    // view is added to parentLayout, svgaUrl is played in it, and the view is
                    // removed when it finishes.
                    val svgaView = SVGAImageView(mContext)
                    svgaView.setPause(isPauseAudio || getPingbiRoomShengyinTip(mContext))
                    val layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    layoutParams.gravity = Gravity.CENTER
                    svgaView.layoutParams = layoutParams
                    svgaView.setLoops(1)
                    svgaView.visibility = View.VISIBLE
                    svgaView.callback = object : SVGACallback {
                        override fun onPause() {
                            // These callbacks reapply the pause flag from isPauseAudio or
                            // getPingbiRoomShengyinTip on every pause, repeat and frame step, so a
                            // change to that setting takes effect during playback.
                            svgaView.setPause(isPauseAudio || getPingbiRoomShengyinTip(mContext))
                        }

                        override fun onFinished() {

                            //取出数据后，删除移除
                            svgaView.clear()
                            parentLayout.removeView(svgaView)
                        }

                        override fun onRepeat() {
                            svgaView.setPause(isPauseAudio || getPingbiRoomShengyinTip(mContext))
                        }

                        override fun onStep(frame: Int, percentage: Double) {
                            svgaView.setPause(isPauseAudio || getPingbiRoomShengyinTip(mContext))
                        }

                    }
                    parentLayout.addView(svgaView)

                    loadGiftAnimation(
                        mContext,
                        svgaUrl, assetsSvgaUrl, svgaView, parentLayout, isSkipParentLayout = true,
                        isPauseAudio = isPauseAudio ||getPingbiRoomShengyinTip(mContext)
                    )

                    return true
                } else if (svgaImageview != null) {
                    LogUtil.show(
                        "svgaUrl 加载动画 " +
                                "svgaImageview!=null",
                        "SVGAImageView"
                    )
                    // Plays into the given view: it is made visible and, if it has no callback
                    // yet, gets one that reapplies the pause flag; an existing callback such as
                    // the queue's is kept.
                    svgaImageview.visibility = View.VISIBLE
                    val parser = SVGAParser(mContext)
                    if (svgaImageview.callback==null) {

                        svgaImageview.callback = object : SVGACallback {
                            override fun onPause() {
                                svgaImageview?.setPause(isPauseAudio || getPingbiRoomShengyinTip(mContext))
                            }

                            override fun onFinished() {
                            }

                            override fun onRepeat() {
                                svgaImageview?.setPause(isPauseAudio || getPingbiRoomShengyinTip(mContext))
                            }

                            override fun onStep(frame: Int, percentage: Double) {
                                svgaImageview?.setPause(isPauseAudio || getPingbiRoomShengyinTip(mContext))
                            }

                        }
                    }
                    // decodeFromURL completes asynchronously; both completion paths first check
                    // that the Activity is still alive before touching the view.
                    parser.decodeFromURL(java.net.URL(svgaUrl), object : SVGAParser.ParseCompletion {
                        override fun onComplete(videoItem: SVGAVideoEntity) {

                            if (mContext.isFinishing || mContext.isDestroyed) {
                                return
                            }
                            svgaImageview.setPause(isPauseAudio || getPingbiRoomShengyinTip(mContext))

                            val drawable: SVGADrawable = SVGADrawable(videoItem)
                            svgaImageview.setImageDrawable(drawable)

                            // A view whose loops is below 1 inside parentLayout is removed instead
                            // of started.
                            if (svgaImageview.loops < 1 && parentLayout != null) {
                                parentLayout.removeView(svgaImageview)
                            } else {
                                svgaImageview.startAnimation()
                            }
                        }

                        override fun onError() {
                            if (mContext.isFinishing || mContext.isDestroyed) {
                                return
                            }
                            // After a network failure the same view retries with svgaUrl null,
                            // which takes the assets branch with assetsSvgaUrl.
                            svgaImageview.setPause(isPauseAudio || getPingbiRoomShengyinTip(mContext))

                            //网络动画加载失败，改为加载assets中的动画
                            loadGiftAnimation(
                                mContext,
                                null,
                                assetsSvgaUrl,
                                svgaImageview,
                                parentLayout,
                                isSkipParentLayout = true,
                                isPauseAudio = isPauseAudio|| getPingbiRoomShengyinTip(mContext)
                            )
                        }

                    })
                }
            } catch (e: Exception) {
                // Errors such as a malformed svgaUrl rejected by java.net.URL are printed, and the
                // method still returns true.
                e.printStackTrace()
            }
        } else {
            // With both sources empty the method returns false, its only false result, which
            // loadGiftAnimationModule uses to fall back to a static image.
            if (assetsSvgaUrl.isNullOrEmpty()) {
                return false
            }
            try {
                if (lastAct != mContext) {
                    mListLoadGift.clear()
                    loadPosition = 0
                    lastAct = null
                }
                lastAct = mContext
                val isAnimating = svgaImageview?.isAnimating ?: false
                val loops = svgaImageview?.loops ?: 1
                LogUtil.show(
                    "svgaUrl 加载动画 isAnimating:$isAnimating" +
                            "  loops:$loops   parentLayout != null:${parentLayout != null} ",
                    "SVGAImageView"
                )

                // 页面进来时按队列依次播放：加入队列，并新建一个SVGAImageView播放
                if (!isSkipParentLayout && parentLayout != null && loops > 0) {
                    LogUtil.show(
                        "svgaUrl 加载动画 " +
                                " parentLayout.childCount:${parentLayout.childCount}" +
                                "   isSkipAddList:$isSkipAddList   mContext:$mContext  loadPosition:$loadPosition " +
                                "  mListLoadGift.size:${mListLoadGift.size}",
                        "SVGAImageView"
                    )
                    if (!isSkipAddList) {
                        // In this branch the queue holds asset names, and the finish callback
                        // below replays them while passing svgaUrl on unchanged, which is empty
                        // here.
                        mListLoadGift.add(assetsSvgaUrl)
                    }

                    if (parentLayout.childCount < 1) {

                        val svgaView = SVGAImageView(mContext)
                        svgaView.setPause(isPauseAudio ||getPingbiRoomShengyinTip(mContext))
                        val layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                        layoutParams.gravity = Gravity.CENTER
                        svgaView.layoutParams = layoutParams
                        svgaView.setLoops(1)
                        svgaView.visibility = View.VISIBLE
                        svgaView.callback = object : SVGACallback {
                            override fun onPause() {

                                callbackCustom?.onPause()
                            }

                            override fun onFinished() {

                                //取出数据后，删除移除
                                svgaView.clear()
                                parentLayout.removeView(svgaView)

                                callbackCustom?.onFinished()
                                if (mListLoadGift.isNullOrEmpty()) return
                                loadPosition += 1
                                if (loadPosition < 0 || loadPosition > mListLoadGift.size - 1) return

                                loadGiftAnimation(
                                    mContext,
                                    svgaUrl, mListLoadGift[loadPosition], svgaView,
                                    parentLayout, isSkipParentLayout = true,
                                    isPauseAudio = isPauseAudio || getPingbiRoomShengyinTip(mContext)
                                )
                            }

                            override fun onRepeat() {
                                callbackCustom?.onRepeat()
                            }

                            override fun onStep(frame: Int, percentage: Double) {
                                callbackCustom?.onStep(frame, percentage)
                            }

                        }
                        parentLayout.addView(svgaView)
                        if (loadPosition < 0 || loadPosition > mListLoadGift.size - 1) return true
                        loadGiftAnimation(
                            mContext,
                            svgaUrl,
                            mListLoadGift[loadPosition],
                            svgaView,
                            parentLayout,
                            isSkipAddList = false,
                            isSkipParentLayout = true,
                            isPauseAudio = isPauseAudio || getPingbiRoomShengyinTip(mContext)
                        )

                        return true
                    }
                } else if (svgaImageview != null) {
                    svgaImageview.visibility = View.VISIBLE
                    if (svgaImageview.callback==null) {

                        svgaImageview.callback = object : SVGACallback {
                            override fun onPause() {
                                svgaImageview?.setPause(isPauseAudio ||getPingbiRoomShengyinTip(mContext))
                            }

                            override fun onFinished() {
                            }

                            override fun onRepeat() {
                                svgaImageview?.setPause(isPauseAudio ||getPingbiRoomShengyinTip(mContext))
                            }

                            override fun onStep(frame: Int, percentage: Double) {
                                svgaImageview?.setPause(isPauseAudio ||getPingbiRoomShengyinTip(mContext))
                            }

                        }
                    }
                    // decodeFromAssets reads the named asset; on error the call is repeated with
                    // assetsSvgaUrl null, which returns false because svgaUrl is also empty,
                    // ending the chain.
                    SVGAParser(mContext).decodeFromAssets(
                        assetsSvgaUrl,
                        object : SVGAParser.ParseCompletion {
                            override fun onComplete(videoItem: SVGAVideoEntity) {
                                if (mContext.isFinishing || mContext.isDestroyed) {
                                    return
                                }
                                svgaImageview.setPause(isPauseAudio ||getPingbiRoomShengyinTip(mContext))

                                val drawable: SVGADrawable = SVGADrawable(videoItem)
                                svgaImageview.setImageDrawable(drawable)

                                if (svgaImageview.loops < 1 && parentLayout != null) {
                                    parentLayout.removeView(svgaImageview)
                                } else {
                                    svgaImageview.startAnimation()
                                }
                            }

                            override fun onError() {
                                if (mContext.isFinishing || mContext.isDestroyed) {
                                    return
                                }
                                svgaImageview.setPause(isPauseAudio ||getPingbiRoomShengyinTip(mContext))

                                loadGiftAnimation(
                                    mContext,
                                    svgaUrl,
                                    null,
                                    svgaImageview,
                                    parentLayout,
                                    isSkipParentLayout = true,
                                    isPauseAudio = isPauseAudio || getPingbiRoomShengyinTip(mContext)
                                )
                            }
                        })
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // true means an animation was started, queued or attempted; later failures surface only
        // through the callbacks.
        return true
    }

    /**
     * 缓存礼物svga动画
     * 不断执行递归缓存
     */
    fun cacheGiftAnimation(
        mContext: Activity,
        mGiftList: ArrayList<GiftListInfoBean.GiftListBean>,
        position: Int = 0
    ) {
        // Pre-downloads gift animations one at a time: each entry is handled only after the
        // previous one completes or fails, so at most one download runs at once.
        if (mGiftList.isNullOrEmpty()) return
        if (position < 0 || position > mGiftList.size - 1) return

        val svgaUrl = mGiftList[position].gifUrl
        val giftName = mGiftList[position].name
        // Entries without gifUrl are skipped.
        if (svgaUrl.isNullOrEmpty()) {
            LogUtil.show("未缓存 position:$position   giftName:$giftName    svgaUrl为空", "SVGAParser")
            val nextPosition = position + 1
            if (nextPosition < 0 || nextPosition > mGiftList.size - 1) return
            cacheGiftAnimation(mContext, mGiftList, nextPosition)
        } else {
            val url = java.net.URL(svgaUrl)

            // SVGACache.buildCacheKey derives the key from the URL, so an animation already in the
            // cache is skipped without a download.
            val cacheKey = SVGACache.buildCacheKey(url)
            //文件没有被缓存
            if (!SVGACache.isCached(cacheKey)) {
                LogUtil.show(
                    "未缓存 position:$position  giftName:$giftName   svgaUrl:$svgaUrl",
                    "SVGAParser"
                )
                // The decoded entity is not used here; only completion matters, to move on to the
                // next entry.
                SVGAParser(mContext).decodeFromURL(
                    url,
                    object : SVGAParser.ParseCompletion {
                        override fun onComplete(videoItem: SVGAVideoEntity) {
                            LogUtil.show(
                                "Complete position:$position  giftName:$giftName   svgaUrl:$svgaUrl",
                                "SVGAParser"
                            )
                            val nextPosition = position + 1
                            // Success and error both continue with the next index, so one failing
                            // URL does not stop the rest.
                            if (nextPosition < 0 || nextPosition > mGiftList.size - 1) return
                            cacheGiftAnimation(mContext, mGiftList, nextPosition)
                        }

                        override fun onError() {
                            LogUtil.show(
                                "onError position:$position  giftName:$giftName   svgaUrl:$svgaUrl",
                                "SVGAParser"
                            )

                            val nextPosition = position + 1
                            if (nextPosition < 0 || nextPosition > mGiftList.size - 1) return
                            cacheGiftAnimation(mContext, mGiftList, nextPosition)
                        }
                    }
                )
            } else {
                LogUtil.show(
                    "已缓存 position:$position   giftName:$giftName     svgaUrl:$svgaUrl",
                    "SVGAParser"
                )
                val nextPosition = position + 1
                if (nextPosition < 0 || nextPosition > mGiftList.size - 1) return
                cacheGiftAnimation(mContext, mGiftList, nextPosition)

            }
        }
    }


    /**
     * colorStr is parsed with getPhotoRealList, so a JSON array of colour strings works; one
     * colour sets the text colour, two or more apply a vertical gradient from the first to the
     * second, and none falls back to the colour resource.
     */
    fun setNichengYanse(context: Context, colorStr: String?, caise_nicheng_text: TextView, color: Int) {
        val colorStringList = getPhotoRealList(colorStr)
        // A shader on the paint takes precedence over the text colour, so an earlier gradient is
        // cleared first or a reused view would keep it.
        caise_nicheng_text.paint?.setShader(null)

        if (colorStringList.isNullOrEmpty()) {
            caise_nicheng_text.setTextColor(context.resources.getColor(color))
        } else {
            try {
                if (colorStringList.size > 1) {
                    // measure(0, 0) gives the unconstrained height, so the gradient runs from the
                    // top of the text to its bottom.
                    caise_nicheng_text.measure(0, 0)

                    val mLinearGradient = LinearGradient(
                        0.toFloat(), 0.toFloat(), 0.toFloat(),
                        caise_nicheng_text.getMeasuredHeight().toFloat(),
                        Color.parseColor(colorStringList[0]), Color.parseColor(colorStringList[1]), Shader.TileMode.CLAMP
                    )
                    caise_nicheng_text.paint?.setShader(mLinearGradient)

                } else {
                    caise_nicheng_text.setTextColor(Color.parseColor(colorStringList[0]))

                }
            } catch (e: Exception) {
                // A colour string that Color.parseColor rejects ends up here and the fallback
                // resource colour is used.
                e.printStackTrace()
                caise_nicheng_text.setTextColor(context.resources.getColor(color))
            }
        }
    }

    /**
     * 按颜色值（单色或渐变）设置关键字颜色，可以设置仅第一个matcher匹配成功
     */
    fun putStrSearchParseColor(
        caise_nicheng_text: TextView,
        keyword: String?,
        strtext: CharSequence?,
        colorStr: String?,
        isBold: Boolean, isOnlyFirst: Boolean
    ): SpannableString {
        // Same matching as putStrSearch with isOnlyFirst, but colours come from colorStr: one
        // colour gives a ForegroundColorSpan, two or more a vertical LinearGradient inside
        // ShaderForegroundSpan; an empty colorStr returns the text unstyled.
        var res = SpannableString("")
        strtext ?: return res
        res = SpannableString(strtext)
        if (keyword.isNullOrEmpty()) {
            return res
        }
        if (colorStr.isNullOrEmpty()) return res

        // 使用Pattern.quote，允许关键字中有特殊字符
        val key = Pattern.quote(keyword)
        val regex = Pattern.compile(key).matcher(res)//res即strtext
        //是否仅显示第一个匹配成功
        var isFind = false
        while (regex.find() && (!isOnlyFirst || !isFind)) {
            isFind = true
            val start = regex.start()
            val end = regex.end()

            try {
                // The colour list and gradient are rebuilt for every match; a parse failure skips
                // the colour, but the bold span is still applied.
                val colorStringList = getPhotoRealList(colorStr)
                if (colorStringList.isNotEmpty()) {
                    if (colorStringList.size > 1) {
                        caise_nicheng_text.measure(0, 0)

                        val mLinearGradient = LinearGradient(
                            0.toFloat(), 0.toFloat(), 0.toFloat(),
                            caise_nicheng_text.getMeasuredHeight().toFloat(),
                            Color.parseColor(colorStringList[0]), Color.parseColor(colorStringList[1]), Shader.TileMode.CLAMP
                        )

                        // 设置多个属性
                        res.setSpan(
                            ShaderForegroundSpan(mLinearGradient),
                            start,
                            end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                    } else {
                        // 设置多个属性
                        res.setSpan(
                            ForegroundColorSpan(Color.parseColor(colorStringList[0])),
                            start,
                            end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }


            if (isBold) {
                res.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

        }


        return res
    }

    /**
     * 返回 true 就是 recycled 了
     * 只有 BitmapDrawable才需要判断bitmap是否已被回收
     */
    fun drawableIsRecycled(drawable: Drawable?): Boolean {
        // null counts as recycled. Only BitmapDrawable is checked: any other drawable reports
        // false, and a BitmapDrawable without a bitmap reports true.
        drawable ?: return true
        var isRecycled = false
        val isBitmapDrawable = drawable is BitmapDrawable
        if (isBitmapDrawable) {
            isRecycled = (drawable as? BitmapDrawable)?.bitmap?.isRecycled ?: true
        }
        LogUtil.show("drawable is BitmapDrawable :${isBitmapDrawable}  isRecycled:${isRecycled}", "drawableIsRecycled")
        return isRecycled
    }

    fun setTextWithDrawable(
        drawableWidth: Int, drawableHeight: Int,
        drawable: Drawable?, content: CharSequence?, start: Int, end: Int
    ): SpannableString {
        // A null drawable returns the text without an image, and empty content returns an empty
        // string.
        drawable ?: return SpannableString(content ?: "");
        if (content.isNullOrEmpty()) return SpannableString("")
        val res = SpannableString(content);
        try {
            // The image span is set only when start ≥ 0 and end ≤ content.length − 1; otherwise
            // the text comes back without it. The drawable is sized to drawableWidth ×
            // drawableHeight, not its intrinsic size.
            if (start >= 0 && end <= content.length - 1) {
                //设置显示图片的大小
                drawable.setBounds(0, 0, drawableWidth, drawableHeight);
                res.setSpan(ClickableImageSpan(drawable), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return res
    }

    /**
     * null becomes ""; ToJsonAdapterFactory is registered on a new Gson builder for every call
     * before serialising.
     */
    fun toJsonCustom(any: Any?): String {
        if (any == null) return ""
        val builder = GsonBuilder()
        builder.registerTypeAdapterFactory(ToJsonAdapterFactory())
        val value = builder.create().toJson(any)
        var value2 = value ?: ""
        LogUtil.show(value2, "toJsonCustom")
        return value2
    }

    /**
     * 过滤空格，换行符，回车符
     */
    fun removeKonggeHuanhangfu(str: String?): String {
        // Removes every space, \n, \t and \r: "a b\n c" → "abc"; other whitespace such as the
        // full-width space is kept.
        if (str.isNullOrEmpty()) return ""
        LogUtil.show(
            "str:$str   str.length:${str.length}",
            "removeKonggeHunahang"
        )
        val replaceAfter = str.replace(" ", "", true)
            .replace("\n", "", true)
            .replace("\t", "", true)
            .replace("\r", "", true)
        LogUtil.show(
            "replaceAfter:$replaceAfter  replaceAfter.length:${replaceAfter.length}",
            "removeKonggeHunahang"
        )
        return replaceAfter
    }


    /**
     * Removes \n, \t and \r but keeps spaces: "a b\nc" → "a bc"; on an exception the input is
     * returned unchanged.
     */
    fun removeHuanhangfu(str: String?): String {
        if (str.isNullOrEmpty()) return ""
        return try {
            LogUtil.show(
                "str:$str   str.length:${str.length}",
                "removeKonggeHunahang"
            )
            val replaceAfter = str.replace("\n", "", true)
                .replace("\t", "", true)
                .replace("\r", "", true)
            LogUtil.show(
                "replaceAfter:$replaceAfter  replaceAfter.length:${replaceAfter.length}",
                "removeKonggeHunahang"
            )
            replaceAfter
        } catch (e: Exception) {
            e.printStackTrace()
            str
        }
    }

    fun saveLoginedAccount(mContext: Context, info: LoginInfoBean) {
    }

    /**
     * 获取渠道信息，读取apk签名块中id为0x71777777的内容
     */
    fun getApkChannelInfo(): String? {
        // Returns null unless every step succeeds: the APK path is non-empty, the file exists and
        // the block with the given id holds a non-empty string; exceptions are printed and also
        // yield null.
        var mChannel: String? = null
        try {
            var apkPath = PayloadReader.getApkPath(App.instance())
            apkPath.takeIf { !it.isNullOrEmpty() }?.let {
                var apkFile = File(it)
                if (apkFile.exists()) {
                    // The full block map is read only for logging; the channel comes from the
                    // single getString lookup below.
                    var mutableMap = PayloadReader.getAll(apkFile)
                    mutableMap?.let {
                        LogUtil.show("channelAll：${mutableMap}", "channel")
                    }?: run {
                        LogUtil.show("channelAll为空", "channel")
                    }
                    var channelBlockId: String? = PayloadReader.getString(apkFile, 0x71777777)
                    channelBlockId.takeUnless { it.isNullOrEmpty() }?.let {
                        LogUtil.show("channelBlockId：${it}", "channel")
                        mChannel = channelBlockId
                    }?: run {
                        LogUtil.show("channelBlockId为空", "channel")
                    }
                }
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
        return mChannel
    }

}
