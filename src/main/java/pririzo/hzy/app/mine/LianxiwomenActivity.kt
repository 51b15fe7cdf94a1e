/*
 * Shows a screen that, once its views are set up, sends three separate getXieyi requests with
 * codes 3, 4 and 8. Each request fills its own text view and wires its own copy button. Every
 * response first goes through the shared error or next handling with this activity. The three
 * requests do not depend on each other, so they can complete in any order. A null or empty
 * response leaves that row's text as the layout defines it, and its copy button gets no listener.
 */
package pririzo.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity

class LianxiwomenActivity : AppBaseActivity() {
    //  没数据时展示
    override fun getEmptyLayout(): View { return findViewById(R.id.root_layout) }
    companion object {
        /**
         * No new-task flag is added, so callers should pass an Activity context.
         */
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, LianxiwomenActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), getMContext(), findViewById(R.id.layout_header), true, true)

        findViewById<LayoutHeader>(R.id.layout_header).setTitle("联系我们")
        // The requests start from initView, so the text views they write to are already present
        // when the responses arrive.
        initData()
    }

    override fun onResume() {
        super.onResume()
    }
    private fun initData() {
        requestData()
    }

    /**
     * The three calls differ only in the code sent and the pair of views they fill.
     */
    private fun requestData() {
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().getXieyi(3), getMContext(), this, object :
            HttpObserver<String>(getMContext()) {
            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(getMContext(), this@LianxiwomenActivity, errorInfo, null, 1)
            }

            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(getMContext(), this@LianxiwomenActivity, null, 1)
                val data = t.data
                // Guards both the text and the click listener, so an empty answer never copies an
                // empty string.
                if (!data.isNullOrEmpty()) {
                    findViewById<TextViewApp>(R.id.qq_text).setText(data)
                    // The lambda captures data, so a copy uses the fetched value even if the text
                    // view is changed later.
                    findViewById<TextViewApp>(R.id.fuzhi_qq_text).setOnClickListener {
                        // Drops a click that isFastClick reports as too soon after the previous
                        // one.
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        AppUtil.copy(getMContext(), data, "已复制")
                    }
                }
            }
        })
        // The code 4 response fills guanwang_text and wires fuzhi_guanwang_text in the same way.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().getXieyi(4), getMContext(), this, object :
            HttpObserver<String>(getMContext()) {
            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(getMContext(), this@LianxiwomenActivity, errorInfo, null, 1)
            }

            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(getMContext(), this@LianxiwomenActivity, null, 1)
                val data = t.data
                if (!data.isNullOrEmpty()) {
                    findViewById<TextViewApp>(R.id.guanwang_text).setText(data)
                    findViewById<TextViewApp>(R.id.fuzhi_guanwang_text).setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        AppUtil.copy(getMContext(), data, "已复制")
                    }
                }
            }
        })
        // The code 8 response fills youxiang_text and wires fuzhi_youxiang_text in the same way.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().getXieyi(8), getMContext(), this, object :
            HttpObserver<String>(getMContext()) {
            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(getMContext(), this@LianxiwomenActivity, errorInfo, null, 1)
            }

            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(getMContext(), this@LianxiwomenActivity, null, 1)
                val data = t.data
                if (!data.isNullOrEmpty()) {
                    findViewById<TextViewApp>(R.id.youxiang_text).setText(data)
                    findViewById<TextViewApp>(R.id.fuzhi_youxiang_text).setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        AppUtil.copy(getMContext(), data, "已复制")
                    }
                }
            }
        })

    }
        override fun getLayoutId(): Int = R.layout.mine_activity_lianxiwomen

}
