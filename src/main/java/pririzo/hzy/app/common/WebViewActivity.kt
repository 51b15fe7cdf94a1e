/*
 * Shows a web page in a WebView under a header, taking the url, a title and an agree-button flag
 * from the launching Intent. The extras fill the fields in onCreate, and initView uses them to set
 * up the header, the optional confirm button, the WebView settings and its clients before loading
 * the url. While a page loads, images are blocked and a loading view is shown; both are undone
 * when the page finishes. Links that carry a userId or guildId query parameter open native screens
 * instead of loading. Public sendInfoToJs methods push escaped strings into named JavaScript
 * functions of the loaded page on the UI thread.
 */
package pririzo.hzy.app.common

import android.content.Context
import android.content.Intent
import android.graphics.Color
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
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.setCloseWebSocketFromMainAct
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginRelative
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R
import pririzo.hzy.app.base.App
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.mine.UserInfoActivity

/**
 * WebView加载自己的页面
 */
class WebViewActivity : AppBaseActivity() {

    companion object {
        /**
         * @param isShowAction 是否显示已阅读并同意某某某协议
         */
        fun newInstance(
            mContext: Context,
            url: String, title: String = "", isShowAction: Boolean = false
        ) {
            // Extras are keyed by plain strings that onCreate reads back with the same names, so
            // both places must change together.
            mContext.startActivity(
                Intent(mContext, WebViewActivity::class.java)
                    .putExtra("url", url)
                    .putExtra("title", title)
                    .putExtra("isShowAction", isShowAction)
            )
        }
    }

    /**
     * Normalized in onCreate and later sent back in AgreeXieyiInfoEvent when the confirm text is
     * tapped.
     */
    private var url: String = ""
    private var title: String = ""
    private var isShowAction: Boolean = false

    override fun onDestroyAct() {}

    override fun getLayoutId(): Int = R.layout.common_activity_web_view

    override fun getEmptyLayout(): View = findViewById(R.id.web_view_layout)

    override fun onCreate(savedInstanceState: Bundle?) {

        // The extras are read before super.onCreate, so title, url and isShowAction are already
        // set if the base class runs initView from its own onCreate.
        isShowAction = intent.getBooleanExtra("isShowAction", isShowAction)
        url = intent.getStringExtra("url") ?: ""
        if (url.isNotEmpty() && !url.startsWith("http", true))
            url = "http://" + url
        title = intent.getStringExtra("title") ?: ""

        super.onCreate(savedInstanceState)
    }

    /**
     * 截取-scheme 超链接部分获取指定数据
     */
    private fun getSchemeData(uri: Uri): Boolean {
        LogUtil.show("完整的url信息$uri", "scheme")
        LogUtil.show("scheme部分${uri.scheme}", "scheme")
        LogUtil.show("host部分${uri.host}", "scheme")
        LogUtil.show("port部分${uri.port}", "scheme")
        LogUtil.show("authority部分${uri.authority}", "scheme")
        LogUtil.show("访问路径${uri.path}", "scheme")

        LogUtil.show("Query部分    ${uri.query}", "scheme")
        // userId is checked first, so a link with both parameters opens the user screen. If userId
        // is not a valid Int, for example userId=abc&guildId=5, toInt throws, the error is printed
        // and guildId 5 is tried next. Returning false lets the WebView load the link normally.
        val userId = uri.getQueryParameter("userId")
        if (!userId.isNullOrEmpty()) {
            LogUtil.show("获取指定参数值userId    $userId", "scheme")
            try {
                val id = userId.toInt()
                UserInfoActivity.newInstance(getMContext(), id)
                return true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val guildId = uri.getQueryParameter("guildId")
        if (!guildId.isNullOrEmpty()) {
            LogUtil.show("获取指定参数值guildId   $guildId", "scheme")
            try {
                val id = guildId.toInt()
                //查看族群详情
                ViewPagerActivity.newInstance(getMContext(), 27, id)
                return true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return false
    }

    override fun onResume() {
        super.onResume()
        // The WebView is resumed together with the activity so its timers and JavaScript continue
        // after a pause.
        findViewById<WebView>(R.id.web_view).onResume()
        startWebSocketService()
    }

    private fun startWebSocketService() {
        // The socket service is started only for a logged-in user, and only when the Application
        // object is an App.
        if (isLoginOnly()) {
            setCloseWebSocketFromMainAct(this, false)
            val application = application
            if (application is App) {
                application.startWebSocketService()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // The WebView is destroyed first and then detached from web_view_layout, so the layout
        // does not hold on to a destroyed view.
        if (findViewById<WebView>(R.id.web_view) != null) {

            findViewById<WebView>(R.id.web_view)?.destroy()
            findViewById<LinearLayout>(R.id.web_view_layout)?.removeView(
                findViewById(
                    R.id.web_view
                )
            )

        }
    }

    //转义后再拼入JS单引号字符串
    private fun escapeJs(str: String): String =
        str.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")

    /**
     * 调用JS方法，不需要返回数据
     */
    fun sendInfoToJs() {
        // WebView calls must run on the UI thread, so each send is posted there, which lets
        // callers invoke these methods from any thread.
        getMContext().runOnUiThread {
            findViewById<WebView>(R.id.web_view).loadUrl("javascript:setCodeFromAndroid()")
        }

    }

    /**
     * 主动方法,调用js代码中任意方法,不需要返回数据
     */
    fun sendInfoToJs(str: String) {
        getMContext().runOnUiThread {
            // The argument goes through escapeJs before it is placed inside single quotes. For
            // example, it's becomes it\'s, so the quote does not end the JavaScript string early.
            findViewById<WebView>(R.id.web_view).loadUrl("javascript:getInfoFromAndroid('${escapeJs(str)}')")
        }

    }

    fun sendInfoToJs(str: String, str2: String) {
        getMContext().runOnUiThread {
            findViewById<WebView>(R.id.web_view).loadUrl("javascript:getVideoFromAndroid('${escapeJs(str)}','${escapeJs(str2)}')")
        }

    }

    fun sendInfoToJsWithCallBack(str: String, str2: String) {
        getMContext().runOnUiThread {
            // Unlike loadUrl, evaluateJavascript returns the function's result to the callback,
            // and that result is only logged.
            findViewById<WebView>(R.id.web_view).evaluateJavascript("javascript:getFamilyInfoFromAndroid('${escapeJs(str)}','${escapeJs(str2)}')",
                object : ValueCallback<String> {//返回参数
                    override fun onReceiveValue(value: String?) {
                        LogUtil.show("===getFamilyInfoFromAndroid===callback====$value", "callback")
                    }
                })
        }

    }


    private fun openUrl(url: String?) {
        // A null or empty url is ignored. A failed parse or a missing handler for the view Intent
        // shows an error toast.
        if (url.isNullOrEmpty())
            return
        try {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
        } catch (e: Exception) {
            showToast("链接地址错误")
            e.printStackTrace()
        }
    }

    override fun initView() {
        //进入沉浸式模式
        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(), getMContext(),
            findViewById(R.id.view_temp2), true, true
        )

        // The header is moved down by the status bar height so it sits below the status bar in
        // immersive mode.
        viewSetLayoutParamsMarginRelative(
            findViewById<LayoutHeader>(R.id.layout_header),
            0, AppUtil.getStatusHeight(getMContext()), 0, 0
        )

        gestureDetector = GestureDetector(getMContext(), MyGestureListener())

        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)

        if (isShowAction) {
            findViewById<TextViewApp>(R.id.confirm_text).text = "我已阅读并同意$title"
            findViewById<TextViewApp>(R.id.confirm_text).visibility = View.VISIBLE
            // isFastClick drops repeated taps, so only one agreement event is posted before the
            // screen finishes.
            findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
                if (AppUtil.isFastClick())
                    return@setOnClickListener
                val event = AgreeXieyiInfoEvent()
                event.url = url
                EventBusUtil.post(event)
                finish()
            }
        } else {
            findViewById<TextViewApp>(R.id.confirm_text).visibility = View.GONE
        }

        findViewById<WebView>(R.id.web_view).setBackgroundResource(0)
        //在设置背景色之前，也要去掉之前的背景色。
        findViewById<WebView>(R.id.web_view).setBackgroundColor(Color.TRANSPARENT)
        findViewById<WebView>(R.id.web_view).background?.alpha = 0

        // Clearing history, cache and form data, together with LOAD_NO_CACHE below, makes every
        // load come from the network.
        findViewById<WebView>(R.id.web_view).clearHistory()
        findViewById<WebView>(R.id.web_view).clearCache(true)
        findViewById<WebView>(R.id.web_view).clearFormData()


        // blockNetworkImage stays true until onPageFinished sets it back to false, so text is
        // shown before images are fetched.
        val webSettings = findViewById<WebView>(R.id.web_view).settings
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        //支持js
        webSettings.javaScriptEnabled = true
        // 设置可以访问文件
        webSettings.allowFileAccess = true
        // 设置是否开启DOM存储
        webSettings.domStorageEnabled = true
        // 此参数值为true时,网页的图片等资源不显示
        webSettings.blockNetworkImage = true
        //只从网络获取资源
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        // Touches are forwarded to gestureDetector, and returning false lets the WebView still
        // scroll and click.
        findViewById<WebView>(R.id.web_view).setOnTouchListener { v, event ->

            gestureDetector?.onTouchEvent(event)
            false
        }

        findViewById<WebView>(R.id.web_view).webChromeClient = object : WebChromeClient() {

            override fun onReceivedTitle(view: WebView?, t: String?) {
                //如果跳转过来时有传入标题则显示传入的标题,否则使用接收到的标题
                if (title.isEmpty())
                    findViewById<LayoutHeader>(R.id.layout_header).setTitle(t ?: "")
                if (!t.isNullOrEmpty()) {
                    // The check is case-sensitive for these two spellings only. A page titled
                    // Error 404 closes the screen, while ERROR does not.
                    if (t.contains("Error") || t.contains("error")) {
                        showToast("链接地址错误")
                        finish()
                    }
                }
            }

            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                return super.onJsAlert(view, url, message, result)
            }
        }
        findViewById<WebView>(R.id.web_view).webViewClient = object : WebViewClient() {

            override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
                return super.shouldInterceptRequest(view, url)
            }

            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                return super.shouldInterceptRequest(view, request)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // Ends the loading state started by showEmptyLoading before loadUrl.
                showEmptyContentView()
                webSettings.blockNetworkImage = false
            }

            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                LogUtil.show("shouldOverrideUrlLoading url:$url", "webview")
                // Below API 26 every link is handled here: scheme links open native screens, and
                // other links load in this same WebView, with true telling the system not to
                // handle them. From API 26 the default handling is used.
                if (Build.VERSION.SDK_INT < 26) {
                    if (getSchemeData(Uri.parse(url)))
                        return true
                    view?.loadUrl(url)
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {

                LogUtil.show("WebResourceRequest uri:${request?.url}", "webview")

                val uri = request?.url
                // Links with a valid userId or guildId are consumed. All others fall back to the
                // default handling.
                if (uri != null && getSchemeData(uri))
                    return true

                return super.shouldOverrideUrlLoading(view, request)
            }


            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // On any SSL error the load is cancelled, so a page with certificate problems is
                // not shown.
                handler?.cancel()
            }

        }
        if (!TextUtils.isEmpty(url)) {
            //加载网页
            showEmptyLoading()
            // Only a non-empty url is loaded. With an empty url, neither the loading view nor a
            // page is shown.
            findViewById<WebView>(R.id.web_view).loadUrl(url)
        }


    }

    /**
     * Created in initView and fed by the WebView's touch listener.
     */
    private var gestureDetector: GestureDetector? = null


    private inner class MyGestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onSingleTapUp(e: MotionEvent): Boolean {

            val result = findViewById<WebView>(R.id.web_view).getHitTestResult()
            // getHitTestResult reports what was under the last touch, so an image tap can be
            // detected here. The tap always returns false and is never consumed.
            if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                if (!TextUtils.isEmpty(result.getExtra())) {
                }
            }

            return false
        }

    }

    override fun finish() {
        super.finish()

    }


    /**
     * 返回键处理
     */
    override fun onBackPressed() {
        LogUtil.show("==web_view.canGoBack():${findViewById<WebView>(R.id.web_view).canGoBack()}========","webview")
        // Back first walks the WebView's own page history and closes the activity only when there
        // is no earlier page.
        if (findViewById<WebView>(R.id.web_view).canGoBack()) {
            findViewById<WebView>(R.id.web_view).goBack()
        } else {
            super.onBackPressed()
        }

    }


    /**
     * Posted on the event bus with the page url when the user confirms the agreement text.
     */
    class AgreeXieyiInfoEvent {

        var url: String? = null
    }
}
