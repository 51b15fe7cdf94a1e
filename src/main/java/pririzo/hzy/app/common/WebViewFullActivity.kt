/*
 * Shows a web page full screen in a WebView, launched through newInstance with the page address, a
 * title and a flag for an agree button passed as intent extras. onCreate normalizes the address,
 * initView sets up the WebView and its clients and starts the load, and onBackPressed walks the
 * page history before closing. Links carrying a userId or guildId query value are caught by
 * getSchemeData and open native screens instead. The sendInfoToJs overloads call named functions
 * in the loaded page on the UI thread, and the agree button posts an AgreeXieyiInfoEvent before
 * finishing.
 */
package pririzo.hzy.app.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.setCloseWebSocketFromMainAct
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginRelative

import kotlinx.android.synthetic.main.common_activity_web_view_full.*

import pririzo.hzy.app.R
import pririzo.hzy.app.base.App
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.mine.UserInfoActivity

class WebViewFullActivity : AppBaseActivity() {

    companion object {

        fun newInstance(mContext: Context, url: String, title: String = "", isShowAction: Boolean = false) {
            mContext.startActivity(Intent(mContext, WebViewFullActivity::class.java)
                    .putExtra("url", url).putExtra("title", title).putExtra("isShowAction", isShowAction))
        }
    }

    private var url: String = ""

    private var title: String = ""

    private var gestureDetector: GestureDetector? = null

    private var isShowAction = false

    override fun getEmptyLayout(): View {
        return findViewById(R.id.web_view_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so these fields already hold their values
        // during any setup the base class runs from it.
        isShowAction = intent.getBooleanExtra("isShowAction", isShowAction)
        url = intent.getStringExtra("url") ?: ""
        if (url.isNotEmpty() && !url.startsWith("http", true)) {
            url = "http://$url"
        }
        title = intent.getStringExtra("title") ?: ""
        super.onCreate(savedInstanceState)
    }

    /**
     * Returns true only when a native screen was opened, which tells the WebView clients to cancel
     * the load. userId is checked before guildId, so "?userId=12&guildId=5" opens user 12 only. A
     * value that fails toInt, such as "?userId=abc&guildId=5", is logged and skipped, which opens
     * guild 5. With neither value present it returns false and the page loads normally.
     */
    private fun getSchemeData(uri: Uri): Boolean {
        //完整的url信息
        val url: String = uri.toString()
        LogUtil.show("完整的url信息$url", "scheme")
        //scheme部分
        val scheme: String? = uri.scheme
        LogUtil.show("scheme部分$scheme", "scheme")
        //host部分
        val host: String? = uri.host
        LogUtil.show("host部分$host", "scheme")
        //port部分
        val port: Int = uri.port
        LogUtil.show("port部分$port", "scheme")
        //authority部分
        val authority: String? = uri.authority
        LogUtil.show("authority部分$authority", "scheme")
        //访问路径
        val path: String? = uri.path
        LogUtil.show("访问路径$path", "scheme")
        //query部分
        val query: String? = uri.query
        LogUtil.show("Query部分    $query", "scheme")
        //获取指定参数的第一个值
        val queryParameter: String? = uri.getQueryParameter("userId")
        if (!queryParameter.isNullOrEmpty()) {
            LogUtil.show("获取指定参数值userId    $queryParameter", "scheme")
            try {
                val userId = queryParameter.toInt()
                UserInfoActivity.newInstance(mContext, userId)
                return true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        //获取指定参数的第一个值
        val guildId: String? = uri.getQueryParameter("guildId")
        if (!guildId.isNullOrEmpty()) {
            LogUtil.show("获取指定参数值guildId   $guildId", "scheme")
            try {
                val id = guildId.toInt()
                ViewPagerActivity.newInstance(mContext, 27, id)
                return true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false;
    }

    override fun onResume() {
        super.onResume()
        web_view.onResume()
        // Runs on every resume, including the return from a screen opened by getSchemeData.
        startWebSocketService()
    }

    private fun startWebSocketService() {
        // Nothing happens unless isLoginOnly() is true. The safe cast leaves the service unstarted
        // if the application is not an App.
        if (isLoginOnly()) {
            setCloseWebSocketFromMainAct(this, false)
            val baseApplication = application as? App
            baseApplication?.startWebSocketService()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is destroyed first and then detached from its parent layout.
        if (web_view != null) {
            web_view?.destroy()
            web_view_layout?.removeView(web_view)
        }
    }

    // 转义后放入js单引号字符串
    private fun escapeJs(str: String): String {
        // Backslashes are doubled first, so the backslashes added for quotes and line breaks are
        // not escaped a second time, e.g. it's becomes it\'s.
        return str.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
    }

    /**
     * Each overload posts to the UI thread, because the WebView may only be touched there, so
     * these methods can be called from other threads.
     */
    fun sendInfoToJs() {
        mContext.runOnUiThread {
            web_view.loadUrl("javascript:setCodeFromAndroid()")
        }
    }

    fun sendInfoToJs(str: String) {
        mContext.runOnUiThread {
            web_view.loadUrl("javascript:getInfoFromAndroid('" + escapeJs(str) + "')")
        }
    }

    fun sendInfoToJs(str: String, str2: String) {
        mContext.runOnUiThread {
            web_view.loadUrl("javascript:getVideoFromAndroid('" + escapeJs(str) + "','" + escapeJs(str2) + "')")
        }
    }

    fun sendInfoToJsWithCallBack(str: String, str2: String) {
        mContext.runOnUiThread {
            // Unlike loadUrl, evaluateJavascript hands the script's return value to the lambda,
            // and here that value is only logged.
            web_view.evaluateJavascript("javascript:getFamilyInfoFromAndroid('${escapeJs(str)}','${escapeJs(str2)}')") {
                LogUtil.show("===getFamilyInfoFromAndroid===callback====$it", "callback")
            }
        }
    }

    /**
     * Opens the address in another app through ACTION_VIEW and ignores null or empty input. A
     * failure to parse or to start an activity shows an error toast.
     */
    private fun openUrl(url: String?) {
        if(url.isNullOrEmpty()){
            return
        }
        try{
            val uri = Uri.parse(url)
            startActivity(Intent(Intent.ACTION_VIEW, uri))
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
        }catch (e:Exception){
            showToast("链接地址错误")
            e.printStackTrace()
        }
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, view_temp2, true, false)
        // The header is pushed down by the status bar height, because the layout is drawn full
        // screen beneath that bar.
        layout_header.viewSetLayoutParamsMarginRelative(0, AppUtil.getStatusHeight(mContext), 0, 0)
        gestureDetector = GestureDetector(mContext, MyGestureListener())
        layout_header.setTitle("")
        if(isShowAction){
            // The button label appends the title passed at launch.
            confirm_text.text = "我已阅读并同意${title}"
            confirm_text.visibility = View.VISIBLE
            confirm_text.setOnClickListener {
                // Repeated taps within the fast-click window are dropped, so at most one event is
                // posted before finishing.
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                EventBusUtil.post(AgreeXieyiInfoEvent().apply {
                    url = this@WebViewFullActivity.url
                })
                finish()
            }
        }else{
            confirm_text.visibility = View.GONE
        }
        // Clearing the resource and color and zeroing the alpha lets the layout behind show
        // through the page.
        web_view.setBackgroundResource(0)
        web_view.setBackgroundColor(0)
        web_view.background?.alpha = 0

        // History, cache and form data are cleared, and together with LOAD_NO_CACHE each visit
        // fetches the page fresh.
        web_view.clearHistory()
        web_view.clearCache(true)
        web_view.clearFormData()
        val settings = web_view.settings
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.javaScriptEnabled = true
        settings.allowFileAccess = true
        settings.domStorageEnabled = true
        // Network images stay blocked until onPageFinished unblocks them, so the text and layout
        // render first.
        settings.blockNetworkImage = true
        settings.cacheMode = WebSettings.LOAD_NO_CACHE

        // The gesture detector only watches touches. Returning false leaves scrolling and taps to
        // the WebView.
        web_view.setOnTouchListener { v, event ->
            gestureDetector?.onTouchEvent(event)
            false
        }

        web_view.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                // With no launch title the header stays blank, and the page's own title is never
                // shown.
                if (this@WebViewFullActivity.title.isEmpty()) {
                    layout_header.setTitle("")
                }
                if (!TextUtils.isEmpty(title)) {
                    // Only "Error" and "error" are matched, so a title containing "ERROR" does not
                    // close the screen.
                    if (title!!.contains("Error") || title.contains("error")) {
                        showToast("链接地址错误")
                        this@WebViewFullActivity.finish()
                    }
                }
            }

            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                return super.onJsAlert(view, url, message, result)
            }
        }

        web_view.webViewClient = object : WebViewClient() {

            override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
                return super.shouldInterceptRequest(view, url)
            }

            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                return super.shouldInterceptRequest(view, request)
            }

            // Ends the loading state that was started before loadUrl, then lets the blocked images
            // load.
            override fun onPageFinished(view: WebView?, url: String?) {
                showEmptyContentView()
                settings.blockNetworkImage = false
            }

            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                LogUtil.show("shouldOverrideUrlLoading url:$url", "webview")
                // This String overload serves older platforms. Native links are handled here only
                // below API 24, because from 24 on the WebResourceRequest overload does that job.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && getSchemeData(Uri.parse(url))) {
                    return true
                }
                // Below API 26 every other link is loaded in this same WebView and reported as
                // handled. From 26 on the default handling applies.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    view?.loadUrl(url)
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                LogUtil.show("WebResourceRequest uri:${request?.url}", "webview")
                var uri = request?.url
                // A null request URL skips the native check and falls through to the default
                // handling.
                if (uri != null && getSchemeData(uri)) {
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Cancelling refuses any page with a certificate error, so such a page never
                // finishes loading.
                handler?.cancel()
            }
        }
        // An empty address leaves the view blank with no loading state.
        if (!TextUtils.isEmpty(url)) {
            showEmptyLoading()
            web_view.loadUrl(url)
        }
    }

    override fun finish() {
        super.finish()
    }

    private inner class MyGestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Returning false never consumes the tap, and the touch listener ignores the result in any
         * case.
         */
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val result = web_view.hitTestResult
            //如果是图片类型或者是带有图片链接的类型
            if (result.type == WebView.HitTestResult.IMAGE_TYPE ||
                    result.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                TextUtils.isEmpty(result.extra)
            }
            return false
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_web_view_full
    }

    override fun onBackPressed() {
        LogUtil.show("==web_view.canGoBack():${web_view.canGoBack()}========", "webview")
        // Back steps through the WebView's history first and only closes the screen once there is
        // nowhere left to go back to.
        if (web_view.canGoBack()) {
            web_view.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroyAct() {
    }

    /**
     * Tells subscribers which page was agreed to through the address it carries.
     */
    class AgreeXieyiInfoEvent {
        var url:String? = null
    }
}
