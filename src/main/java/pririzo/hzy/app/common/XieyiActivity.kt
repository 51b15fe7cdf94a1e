/*
 * Shows a server-provided text page, chosen by a numeric type, as HTML-formatted text under a
 * header carrying the caller's title. newInstance passes the title and type as intent extras,
 * onCreate reads them, and initView sets the header and starts the first load through initData. A
 * load shows the loading state and then calls getXieyi(type); retry repeats the same load. A
 * failed request, null data or an empty string shows the no-data view, whose text is the tip
 * string followed by the title.
 */
package pririzo.hzy.app.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil

import kotlinx.android.synthetic.main.common_activity_xieyi.*

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.html.HtmlUtil

class XieyiActivity : AppBaseActivity() {

    private var title = ""
    private var type = 0

    override fun getLayoutId(): Int {
        return R.layout.common_activity_xieyi
    }

    override fun getEmptyLayout(): View? {
        return root_layout

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so title and type are already set when the
        // base class runs its creation steps.
        title = intent.getStringExtra("title") ?: ""
        // A missing type extra falls back to 1 (TYPE_XIEYI_PERSON).
        type = intent.getIntExtra("type", TYPE_XIEYI_PERSON)
        super.onCreate(savedInstanceState)
    }

    override fun startFloatView(): Boolean {
        // The floating view is started only when isLoginOnly() on the context returns true.
        return this.getMContext().isLoginOnly()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, view_temp_xieyi, true, true)
        layout_header.setTitle(title)
        initData()
    }


    private fun initData() {
        showEmptyLoading()
        requestData(type)
    }

    /**
     * Repeats the initial load: loading state first, then a new request for the same stored type.
     */
    override fun retry() {
        showEmptyLoading()
        requestData(type)
    }

    private fun requestData(type: Int) {
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().getXieyi(type), getMContext(), this, object : HttpObserver<String>(getMContext()) {
            override fun error(errorInfo: String?) {
                // nextInfoCommon runs on both the error and success paths before the page shows
                // its result.
                BaseRequestUtil.nextInfoCommon(getMContext(), this@XieyiActivity, null)
                showEmptyNoDataView(getString(R.string.zanwu_tip_str) + title)

            }

            override fun next(response: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(getMContext(), this@XieyiActivity, null)
                // Non-null data goes to initViewData; null data skips rendering and shows the
                // no-data view.
                response.getData()?.let {
                    initViewData(it)
                } ?: kotlin.run {
                    showEmptyNoDataView(getString(R.string.zanwu_tip_str) + title)

                }

            }
        })
    }


    private fun initViewData(info: String?) {
        // A null info is rendered as "", and the result of HtmlUtil is assigned to xieyi_text.
        xieyi_text.text = HtmlUtil.setTextLinkOpenByWebView(getMContext(), info ?: "", xieyi_text, false)
        // Empty or null content is still rendered (as blank text) before the no-data view is shown
        // over it.
        info.run {
            if (isNullOrEmpty()) {
                showEmptyNoDataView(getString(R.string.zanwu_tip_str) + title)
            }
        }

    }

    companion object {
        /**
         * Only starts the activity and returns nothing; title and type travel as the "title" and
         * "type" extras that onCreate reads.
         */
        fun newInstance(mContext: Context, type: Int, title: String) {
            mContext.startActivity(Intent(mContext, XieyiActivity::class.java).putExtra("title", title).putExtra("type", type))
        }


        /**
         * Several names share a value (3, 7, 8 and 10), so either name of a pair sends the same
         * type to getXieyi.
         */
        const val TYPE_XIEYI_PERSON = 1
        const val TYPE_XIEYI_YINSI = 2
        const val TYPE_XIEYI_KEFU_QQ = 3
        const val TYPE_XIEYI_CHONGZHI = 3
        const val TYPE_XIEYI_GUANWANGDIZHI = 4
        const val TYPE_XIEYI_KEFU_SHOUJIHAO = 7
        const val TYPE_XIEYI_JIAZU_JIESHAO_TIP = 7
        const val TYPE_XIEYI_KEFU_YOUXIANG = 8
        const val TYPE_XIEYI_YAOQING_HAOYOU = 8
        const val TYPE_XIEYI_FUWU_XIEYI = 9
        const val TYPE_XIEYI_LINAGHAO_GUIZE = 10
        const val TYPE_XIEYI_LIANMAI_XUZHI = 10
        const val TYPE_XIEYI_BAOXIANG_JIESHAO = 11
        const val TYPE_XIEYI_GUANFANG_ERWEIMA = 12
        const val TYPE_XIEYI_CHOUJIANG_HUODONG_GUIZE = 13
        const val TYPE_XIEYI_TOUTIAO_JIESHAO = 14
        const val TYPE_XIEYI_XINGQIU_JIESHAO = 15
        const val TYPE_XIEYI_XINGJI_CHUANYUE_JIESHAO = 16
        const val TYPE_XIEYI_BUTIE_FANGJIAN = 17
        const val TYPE_XIEYI_BUTIE_GONGHUI = 18
        const val TYPE_XIEYI_LIANAI_GUIZE_TIP = 19


        const val TYPE_XIEYI_FENSITUAN_TEQUAN = 101
        const val TYPE_XIEYI_GUANXI_GUIZE = 102
        const val TYPE_XIEYI_RENGONG_KEFU = 103


        const val XIEYI_H5_URL = "http://203.0.113.10:8080/pririzo_agreement.html"
        const val XIEYI_H5_URL_PERSON = "http://203.0.113.10:8080/pririzo_userAgreement.html"
        const val XIEYI_H5_URL_ZHUBO_GUANLI = "http://203.0.113.10:8080/pririzo_zhuyishixiang.html"
        const val XIEYI_H5_URL_QIANYUE_XUZHI = "http://203.0.113.10:8080/pririzo_qianyuexuzhi.html"
        const val XIEYI_H5_PAIPAIGUIZE_URL = "http://203.0.113.10:8080/pririzo_paipaiguize.html"

    }

}
