/*
 * Shows a subsidy detail page for one object in one of two variants, guild or room, chosen by
 * entryType. The page has a header, a web page loaded from a URL the server returns, and last-week
 * and this-week turnover and subsidy figures. newInstance packs three arguments that onCreate
 * reads back. isFromGonghuiButie then picks the API call, the title and which DataInfoBean fields
 * are shown. initData and retry each show the loading state, request the web page URL and request
 * the figures, while search input and the query button reload through requestSearchData or
 * requestData. The WebView is resumed in onResume and destroyed in onDestroyAct, both only after
 * isInitRoot reports true.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.toYearMonthDayVip
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.TimePickerView

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import pririzo.hzy.app.R

/**
 * Create it through newInstance so the arguments hold the keys onCreate reads. Without them
 * entryType stays 0 and the fragment behaves as the room variant.
 */
class ChatRoomButieFragment : BaseFragment(){

    companion object{

        //公会补贴详情入口
        const val ENTRY_TYPE_GONGHUIBUTIE = 1
        //房间补贴详情入口
        const val ENTRY_TYPE_FANGJIANBUTIE = 2

        /**
         * Any entryType other than ENTRY_TYPE_GONGHUIBUTIE, including ENTRY_TYPE_FANGJIANBUTIE or
         * 0, takes the room branch in every entryType check.
         */
        fun newInstance( objectId: Int,  userId: Int,  entryType: Int): ChatRoomButieFragment {
            val fragment = ChatRoomButieFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            bundle.putInt("userId", userId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var entryType = 0
    /**
     * objectId is the id passed to whichever subsidy API requestData picks.
     */
    private var objectId = 0
    private var userId = 0

    /**
     * Set to false on the first onResume that runs after the root layout is built.
     */
    private var isFirstResume = true

    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private val mList = ArrayList<DataInfoBean>()


    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_chatroom_butie
    }

    /**
     * The root LinearLayout is the view the base class is given for its empty, loading and error
     * states, so mView must already be inflated when this is called.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // With no arguments bundle, all three fields keep their default of 0.
        if(bundle != null)
        {
            entryType = bundle.getInt("entryType")
            objectId = bundle.getInt("objectId")
            userId = bundle.getInt("userId")
        }
    }

    private fun isFromGonghuiButie(): Boolean {
        return entryType == ENTRY_TYPE_GONGHUIBUTIE
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    private fun requestH5Url(){
        // Passes 18 for the guild variant and 17 otherwise. A null or empty URL leaves the WebView
        // untouched.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().getXieyi(if(isFromGonghuiButie()) 18 else 17),
            mContext, this, object : HttpObserver<String>(mContext){
                override fun next(t: BaseResponse<String>) {
                    val url = t.data
                    if(!TextUtils.isEmpty(url))
                    {
                        loadWebView(url)
                    }
                }

                // Failures are dropped silently: no toast and no call to errorInfoCommon, unlike
                // requestData, so the figures can still show when the page URL fails.
                override fun error(errorInfo: String?) {
                }
            })
    }

    private fun loadWebView(url: String){
        // History, cache and form data are cleared on every call, so a second load starts with
        // none of them, and LOAD_NO_CACHE below keeps the cache out of this load as well.
        mView?.findViewById<WebView>(R.id.web_view)?.clearHistory()
        mView?.findViewById<WebView>(R.id.web_view)?.clearCache(true)
        mView?.findViewById<WebView>(R.id.web_view)?.clearFormData()
        val mWebSettings = mView?.findViewById<WebView>(R.id.web_view)?.settings
        mWebSettings?.useWideViewPort = true // 将图片调整到适合webView的大小
        mWebSettings?.loadWithOverviewMode = true // 缩放至屏幕的大小
        mWebSettings?.javaScriptEnabled = true
        mWebSettings?.allowFileAccess = true
        mWebSettings?.domStorageEnabled = true
        // Network images stay blocked during the load and are unblocked in onPageFinished below.
        // Both halves belong together: dropping the second leaves images blocked for good.
        mWebSettings?.blockNetworkImage = true
        /*不使用缓存*/
        mWebSettings?.cacheMode = WebSettings.LOAD_NO_CACHE
        mView?.findViewById<WebView>(R.id.web_view)?.webChromeClient = object : WebChromeClient() {
            override fun onJsAlert( view: WebView?, url: String?,  message: String?, result: JsResult): Boolean {
                return super.onJsAlert(view, url, message, result)
            }

            override fun onReceivedTitle(view: WebView?,  title: String?) {
                if(!TextUtils.isEmpty(title))
                {
                    // The match is case-sensitive on two spellings only, so a title containing
                    // "Error" or "error" shows the toast but one containing "ERROR" does not.
                    if(title?.contains("Error") == true || title?.contains("error") == true)
                    {
                        mContext.showToast("加载错误")
                    }
                }
            }
        }
        mView?.findViewById<WebView>(R.id.web_view)?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Works on the same settings object captured above, so images are unblocked on
                // this WebView once any page finishes.
                mWebSettings?.blockNetworkImage = false
            }
        }
        if(!TextUtils.isEmpty(url))
        {
            mView?.findViewById<WebView>(R.id.web_view)?.loadUrl(url)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Nothing is built until isInitView is true. After that, becoming visible while isInitRoot
        // is false calls initRootLayout. Together with onCreateView, this builds the root layout
        // both for a fragment visible at creation and for one first shown later.
        if(!isInitView())
        {
            return
        }
        if(isVisibleToUser && !isInitRoot())
        {
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root layout is built here only when the page is already visible. Otherwise
        // setUserVisibleHint builds it on first show.
        if(isUserVisible())
        {
            initRootLayout()
        }
        return mView
    }

    /**
     * The search icon, the keyboard search key and clearing the text all lead to insertHistory.
     * The two date fields open changeDate, and the query button calls requestData directly.
     */
    override fun initView(mView: View) {
        mView?.findViewById<LayoutHeader>(R.id.layout_header)?.let {
            // Adds a top margin equal to the status bar height so the header sits below the status
            // bar.
            viewSetLayoutParamsMarginLinear(it, 0, AppUtil.getStatusHeight(mContext), 0, 0)
        }
        mView?.findViewById<LayoutHeader>(R.id.layout_header)?.setTitle(if(isFromGonghuiButie()) "公会补贴" else "房间补贴")
        mView?.findViewById<LinearLayout>(R.id.search_tip_layout)?.visibility = View.GONE
        // Emoji input is filtered out and the keyword is capped at 20 characters.
        mView?.findViewById<EditTextApp>(R.id.search_edit)?.filters = arrayOf(AppUtil.getInputFilterEmoji(), InputFilter.LengthFilter(20))
        //点击搜索
        mView?.findViewById<ImageView>(R.id.search_img)?.setOnClickListener {
            // isFastClick returns early on rapid repeat taps. The same guard is used on the date
            // fields and the query button.
            if(AppUtil.isFastClick())
            {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            insertHistory(mView?.findViewById<EditTextApp>(R.id.search_edit)?.getText().toString())
        }
        mView?.findViewById<EditTextApp>(R.id.search_edit)?.setOnTouchListener { v, event ->
            setRect(mContext,mView?.findViewById(R.id.search_edit)!!,event)
            false
        }
        //输入关键字
        mView?.findViewById<EditTextApp>(R.id.search_edit)?.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                setDrawable(mContext,mContext,mView?.findViewById(R.id.search_edit)!!,R.drawable.ic_delete_gray)
                // The != false test also treats a missing field as empty. So deleting the last
                // character calls insertHistory with an empty keyword, which reloads from page 1.
                if(mView?.findViewById<EditTextApp>(R.id.search_edit)?.getText()?.isEmpty() != false)
                {
                    //如果清空关键，重新请求数据
                    insertHistory("")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        //搜索键
        mView?.findViewById<EditTextApp>(R.id.search_edit)?.setOnEditorActionListener { v, actionId, event ->
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                AppUtil.hideInput(mContext)
                insertHistory(mView?.findViewById<EditTextApp>(R.id.search_edit)?.getText().toString())
            }
            // Returning false leaves the action to default handling even after a search has run.
            false
        }

        // Both dates start at the current moment. The !! on the next two lines rely on these
        // assignments coming first.
        selectDateStart = Date()
        selectDateEnd = Date()
        mView?.findViewById<TextViewApp>(R.id.kaishiriqi_text)?.setText(toYearMonthDayVip(selectDateStart!!.time, "yyyy-MM-dd"))
        mView?.findViewById<TextViewApp>(R.id.jieshu_riqi_text)?.setText(toYearMonthDayVip(selectDateEnd!!.time, "yyyy-MM-dd"))

        mView?.findViewById<TextViewApp>(R.id.kaishiriqi_text)?.setOnClickListener {
            if(AppUtil.isFastClick())
            {
                return@setOnClickListener
            }
            changeDate(mView?.findViewById(R.id.kaishiriqi_text)!!,true)
        }
        mView?.findViewById<TextViewApp>(R.id.jieshu_riqi_text)?.setOnClickListener {
            if(AppUtil.isFastClick())
            {
                return@setOnClickListener
            }
            changeDate(mView?.findViewById(R.id.jieshu_riqi_text)!!,false)
        }
        // The query button reloads from page 1 through requestData, without the loading state that
        // requestSearchData shows.
        mView?.findViewById<TextViewApp>(R.id.chaxun_text)?.setOnClickListener {
            if(AppUtil.isFastClick())
            {
                return@setOnClickListener
            }
            requestData(true)
        }
        mView?.findViewById<TextViewApp>(R.id.content_text)?.setText("收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则")
    }

    /**
     * Hold the picked dates. changeDate opens the picker on them and replaces them on selection.
     */
    private var selectDateStart: Date? = null
    private var selectDateEnd: Date? = null

    //选择时间
    private fun changeDate(view: TextView, isFromStart: Boolean){
        AppUtil.hideInput(mContext)
        val selectedDate = Calendar.getInstance()
        if(isFromStart)
        {
            if(selectDateStart != null)
            {
                selectedDate.time = selectDateStart
            }
        }
        else{
            if(selectDateEnd != null)
            {
                selectedDate.time = selectDateEnd
            }
        }
        val endDate = Calendar.getInstance()
        // Calendar months are zero-based, so this is 1 January 1900. It is passed together with
        // startDate, which holds the current time, as the picker's other two calendars.
        endDate.set(1900, 0, 1)
        val startDate = Calendar.getInstance()
        PickerDialogUtil.initTimePickView(mContext, object : TimePickerView.OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {
                if(isFromStart)
                {
                    selectDateStart = date
                }
                else{
                    selectDateEnd = date
                }
                // Written in yyyy-MM-dd form, the same format initView uses, so both fields always
                // look alike.
                view.text = toYearMonthDayVip(date.time, "yyyy-MM-dd")
            }
        },selectedDate,endDate,startDate,"选择日期").show()
    }

    //插入搜索记录
    private fun insertHistory( keyword: String){
        setKeyWord(keyword)
        requestSearchData(true)
    }

    override fun initData() {
        // isSearch is only ever assigned false in this class, so this branch runs on every call.
        if(!isSearch)
        {
            showEmptyLoading()
            requestH5Url()
            requestData()
        }
    }

    override fun onResume() {
        super.onResume()
        // Nothing happens until the root layout exists, because before that there is no WebView to
        // resume.
        if(!isInitRoot())
        {
            return
        }
        isFirstResume = false
        mView?.findViewById<WebView>(R.id.web_view)?.onResume()
    }

    override fun onDestroyAct() {
        if(!isInitRoot())
        {
            return
        }
        // The removal looks the WebView up again after destroy. It is still found because it stays
        // attached to web_view_layout until removeView runs.
        if(mView?.findViewById<WebView>(R.id.web_view) != null)
        {
            mView?.findViewById<WebView>(R.id.web_view)?.destroy()
            mView?.findViewById<LinearLayout>(R.id.web_view_layout)?.removeView(mView?.findViewById<WebView>(R.id.web_view))
        }
    }

    /**
     * Runs the same three steps as initData, without the isSearch check.
     */
    override fun retry() {
        showEmptyLoading()
        requestH5Url()
        requestData()
    }

    override fun requestSearchData(isFirst: Boolean) {
        // isSearch is cleared before the early return, so it is reset even when the root layout is
        // not built yet.
        isSearch = false
        if(!isInitRoot())
        {
            return
        }
        // This class never adds to mList, so this takes the full loading state. The dialog branch,
        // shown only when the page is visible, needs a non-empty list.
        if(mList.isEmpty())
        {
            showEmptyLoading()
        }
        else if(isUserVisible()){
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    private var isSearch = false

    private fun requestData(isFirst: Boolean = true, pageSize: Int = 10){
        // isFirst resets the page number to 1. Otherwise the current page is kept.
        if(isFirst)
        {
            setPageNum(1)
        }
        // Guild entries call gonghuiButieInfo and all others call fangjianButieInfo, both keyed by
        // objectId.
        BaseRequestUtil.requestApiEntity(if(isFromGonghuiButie()) BaseRequestUtil.getHttpApi().gonghuiButieInfo(objectId) else BaseRequestUtil.getHttpApi().fangjianButieInfo(objectId),
            mContext, this, object : HttpObserver<DataInfoBean>(mContext){

                override fun next(t: BaseResponse<DataInfoBean>) {
                    // The shared success handling runs before the null check, so a response with
                    // no data still ends the loading state as that handler does, but leaves the
                    // figures unchanged.
                    BaseRequestUtil.nextInfoCommon(mContext,this@ChatRoomButieFragment,null)
                    val data = t.data
                    if(data != null)
                    {
                        initViewData(data)
                    }
                }

                override fun error(errorInfo: String?) {
                    // Failures go through the shared error handler with the server's message.
                    BaseRequestUtil.errorInfoCommon(mContext,this@ChatRoomButieFragment,errorInfo,null)
                }
            })
    }

    /**
     * Each week gets two lines: an amount from formatPrice4WithRmb, followed in brackets by the
     * coin or point count from formatPrice. The guild or chat-room fields are chosen by entry
     * type, and a missing week shows -- in both lines.
     */
    private fun initViewData(data: DataInfoBean){
        if(data.lastWeekInfo != null)
        {
            if(isFromGonghuiButie())
            {
                mView?.findViewById<TextViewApp>(R.id.shangzhou_liushui_text)?.text = "上周流水：${AppUtil.formatPrice4WithRmb(data.lastWeekInfo!!.getGuildGiftSumRmb())}\n(${AppUtil.formatPrice(data.lastWeekInfo!!.guildGiftSum)}金币)"
                mView?.findViewById<TextViewApp>(R.id.shangzhou_butie_text)?.text = "获得补贴：${AppUtil.formatPrice4WithRmb(data.lastWeekInfo!!.guildGiftSumByCommissionRmb)}\n(${AppUtil.formatPrice(data.lastWeekInfo!!.guildGiftSumByCommission)}积分)"
            }
            else{
                mView?.findViewById<TextViewApp>(R.id.shangzhou_liushui_text)?.text = "上周流水：${AppUtil.formatPrice4WithRmb(data.lastWeekInfo!!.getChatRoomGiftSumRmb())}\n(${AppUtil.formatPrice(data.lastWeekInfo!!.chatRoomGiftSum)}金币)"
                mView?.findViewById<TextViewApp>(R.id.shangzhou_butie_text)?.text = "获得补贴：${AppUtil.formatPrice4WithRmb(data.lastWeekInfo!!.chatRoomSumByCommissionRmb)}\n(${AppUtil.formatPrice(data.lastWeekInfo!!.chatRoomSumByCommission)}积分)"
            }
        }
        else{
            mView?.findViewById<TextViewApp>(R.id.shangzhou_liushui_text)?.text = "上周流水：--"
            mView?.findViewById<TextViewApp>(R.id.shangzhou_butie_text)?.text = "获得补贴：--"
        }

        if(data.currentWeekInfo != null)
        {
            if(isFromGonghuiButie())
            {
                // putStrSearch runs twice per line. The first call colours price1 in a newly built
                // string. The second call is given the text read back from the view, not a new
                // string, so it works on the first call's result and colours price11 in it.
                val price1 = "${AppUtil.formatPrice4WithRmb(data.currentWeekInfo!!.getGuildGiftSumRmb())}"
                val price11 = AppUtil.formatPrice(data.currentWeekInfo!!.guildGiftSum)
                mView?.findViewById<TextViewApp>(R.id.benzhou_liushui_text)?.text = AppUtil.putStrSearch(mContext,price1, "本周流水：${price1}\n(${price11}金币)",R.color.color_fangjian_butie_f1431)
                mView?.findViewById<TextViewApp>(R.id.benzhou_liushui_text)?.text = AppUtil.putStrSearch(mContext,price11, mView?.findViewById<TextViewApp>(R.id.benzhou_liushui_text)?.text,R.color.color_fangjian_butie_f1431)
                val price2 = "${AppUtil.formatPrice4WithRmb(data.currentWeekInfo!!.guildGiftSumByCommissionRmb)}"
                val price22 = AppUtil.formatPrice(data.currentWeekInfo!!.guildGiftSumByCommission)
                mView?.findViewById<TextViewApp>(R.id.benzhoubutie_text)?.text = AppUtil.putStrSearch(mContext,price2, "本周补贴：${price2}\n(${price22}积分)",R.color.color_fangjian_butie_f1431)
                mView?.findViewById<TextViewApp>(R.id.benzhoubutie_text)?.text = AppUtil.putStrSearch(mContext,price22, mView?.findViewById<TextViewApp>(R.id.benzhoubutie_text)?.text,R.color.color_fangjian_butie_f1431)
            }
            else{
                // Same two-pass colouring, using the chat-room fields of currentWeekInfo.
                val price1 = "${AppUtil.formatPrice4WithRmb(data.currentWeekInfo!!.getChatRoomGiftSumRmb())}"
                val price11 = AppUtil.formatPrice(data.currentWeekInfo!!.chatRoomGiftSum)
                mView?.findViewById<TextViewApp>(R.id.benzhou_liushui_text)?.text = AppUtil.putStrSearch(mContext,price1, "本周流水：${price1}\n(${price11}金币)",R.color.color_fangjian_butie_f1431)
                mView?.findViewById<TextViewApp>(R.id.benzhou_liushui_text)?.text = AppUtil.putStrSearch(mContext,price11, mView?.findViewById<TextViewApp>(R.id.benzhou_liushui_text)?.text,R.color.color_fangjian_butie_f1431)
                val price2 = "${AppUtil.formatPrice4WithRmb(data.currentWeekInfo!!.chatRoomSumByCommissionRmb)}"
                val price22 = AppUtil.formatPrice(data.currentWeekInfo!!.chatRoomSumByCommission)
                mView?.findViewById<TextViewApp>(R.id.benzhoubutie_text)?.text = AppUtil.putStrSearch(mContext,price2, "本周补贴：${price2}\n(${price22}积分)",R.color.color_fangjian_butie_f1431)
                mView?.findViewById<TextViewApp>(R.id.benzhoubutie_text)?.text = AppUtil.putStrSearch(mContext,price22, mView?.findViewById<TextViewApp>(R.id.benzhoubutie_text)?.text,R.color.color_fangjian_butie_f1431)
            }
        }
        else{
            // A missing current week resets both lines to --, which overwrites any figures left
            // from an earlier response.
            mView?.findViewById<TextViewApp>(R.id.benzhou_liushui_text)?.text = "本周流水：--"
            mView?.findViewById<TextViewApp>(R.id.benzhoubutie_text)?.text = "本周补贴：--"
        }
    }
}
