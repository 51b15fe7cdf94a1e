/*
 * Shows a screen with the user's balance, opening a few related screens and submitting an exchange
 * request for a number typed into an edit field. The balance label first shows the locally stored
 * value from getBanlanceJifen, then requestData replaces it with server data and stores it again
 * through setBanlanceJifen and setUserInfo. After a successful exchange an UpdateUserInfoEvent is
 * posted, and eventInfo refreshes the data when it receives that event. Data is also refreshed on
 * every resume after the first one that happens once the root layout exists.
 */
package pririzo.hzy.app.mine

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getBanlanceJifen
import hzy.app.networklibrary.util.setBanlanceJifen
import hzy.app.networklibrary.util.setUserInfo
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import java.math.RoundingMode
import java.text.DecimalFormat

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.common.ViewPagerActivity

class JifenTabFragment : BaseFragment() {
    /**
     * Read from the arguments in onCreate and defaults to ENTRY_TYPE_NORMAL when no arguments are
     * set.
     */
    private var entryType = ENTRY_TYPE_NORMAL
    private var isOpenZfb = 0
    private var isSearch = false
    /**
     * Lets onResume skip its first call after the root layout exists, so that call does not start
     * a reload.
     */
    private var isFirstResume = true

    companion object {
        const val ENTRY_TYPE_NORMAL = 0

        /**
         * The arguments are stored under the same keys that onCreate reads, so a fragment built
         * this way keeps its settings when Android recreates it.
         */
        fun newInstance(entryType: Int = ENTRY_TYPE_NORMAL, isSearch: Boolean = false): JifenTabFragment {
            val fragment = JifenTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (null != arguments) {
            entryType = arguments.getInt("entryType")
            isSearch = arguments.getBoolean("isSearch")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    /**
     * The root layout is built lazily here and in onHiddenChanged, only when the view exists, the
     * fragment is visible and the root has not been built yet, so repeated visibility changes do
     * not build it twice.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) initRootLayout()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) initRootLayout()
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_jifen_tab
    }

    /**
     * Sets up the header, the click handlers and the input rules. The balance shown here is only
     * the stored value until requestData returns.
     */
    override fun initView(mView: View) {
        //顶部状态栏高度
        mView.findViewById<View>(R.id.view_temp_dongtai_tab).viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)

        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("我的积分")

        mView.findViewById<TextViewApp>(R.id.jifenyue_text).text = AppUtil.formatPrice(getBanlanceJifen(mContext))
        mView.findViewById<TextViewApp>(R.id.jifenmingxi_text).setOnClickListener {
            // isFastClick guards every navigation and submit handler against repeated taps.
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerActivity.newInstance(mContext, 21)
        }
        //兑换记录
        mView.findViewById<TextViewApp>(R.id.duihuanjilu_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerActivity.newInstance(mContext, 23)
        }
        //积分提现
        mView.findViewById<TextViewApp>(R.id.jifentixian_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Passes the stored balance at the moment of the tap, so it reflects the latest
            // successful requestData.
            JifenTixianOnlyYhkActivity.newInstance(mContext, getBanlanceJifen(mContext), null)
        }
        //兑换
        AppUtil.setFloatPriceEdit(mContext, mView.findViewById(R.id.chongzhi_edit), 1.0, -1.0, 3, 8, true)
        // The tip tells the user the field takes whole numbers.
        mView.findViewById<TextViewApp>(R.id.duihuan_tip_text).text = "输入数值为整数"
        mView.findViewById<TextViewApp>(R.id.quanbu_duihuan_text).setOnClickListener {
            // Rounding DOWN with pattern "0" drops the fraction without rounding up, so a balance
            // of 12.9 fills the field with "12". This handler has no fast-click guard because it
            // only fills the field.
            val format = DecimalFormat("0")
            format.roundingMode = RoundingMode.DOWN
            val chongzhiJinErMoney = format.format(getBanlanceJifen(mContext))
            mView.findViewById<EditTextApp>(R.id.chongzhi_edit).setText(chongzhiJinErMoney)
            mView.findViewById<EditTextApp>(R.id.chongzhi_edit).setSelection(chongzhiJinErMoney.length)
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Stops before any request when the field content does not pass getContentIsNumber, so
            // requestDuihuan runs only after this check.
            if (!AppUtil.getContentIsNumber(mContext, mView.findViewById(R.id.chongzhi_edit), null, false)) {
                (mContext as Activity).showToast("请输入正确的积分数量")
                return@setOnClickListener
            }
            requestDuihuan()
        }
    }

    /**
     * 请求积分兑换
     */
    private fun requestDuihuan() {
        // The loading dialog is opened here and is expected to be closed by nextInfoCommon or
        // errorInfoCommon in the callbacks.
        mContext.showDialogLoading(true)
        val info = BaseRequestBody.TixianInfo().also {
            // The raw field text is sent as the amount.
            it.num = mView.findViewById<EditTextApp>(R.id.chongzhi_edit).text.toString()
        }
        BaseRequestUtil.requestApiInt(BaseRequestUtil.getHttpApi().jifenDuihuanJinbi(info), mContext, this, object : HttpObserver<Int>(mContext) {
            override fun next(t: BaseResponse<Int>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@JifenTabFragment, null, 1)
                (mContext as Activity).showToastCenterText("${t.msg} ${t.data}金币")
                // Posting this event leads eventInfo to call requestData, which reloads the
                // balance after the exchange.
                EventBusUtil.post(UpdateUserInfoEvent())
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@JifenTabFragment, errorInfo, null, 1)
            }
        })
    }


    override fun initData() {
        requestData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        // Ignores the event until the root layout exists, because requestData writes into views of
        // that layout.
        if (!isInitRoot()) return
        requestData()
    }


    private fun requestTixianConfig() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().jifentixianConfig(), mContext, this,
                object : HttpObserver<DataInfoBean>(mContext) {
                    override fun next(t: BaseResponse<DataInfoBean>) {
                        // A response without data leaves isOpenZfb unchanged. Errors are ignored,
                        // so a failed config request leaves the previous value in place.
                        t.data?.also {
                            isOpenZfb = it.isOpen
                        }
                    }

                    override fun error(errorInfo: String) {
                        // 配置请求失败时不做处理
                    }
                })
    }

    /**
     * 请求积分余额
     */
    private fun requestData() {
        // The config request and the profile request run side by side, and no order between their
        // responses is assumed.
        requestTixianConfig()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfoMine(), mContext, this,
                object : HttpObserver<PersonInfoBean>(mContext) {
                    override fun next(t: BaseResponse<PersonInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@JifenTabFragment, null, 1)
                        t.data?.also {
                            setUserInfo(mContext, it)
                            // The new balance is saved locally, so the next initView and the
                            // withdrawal screen read this value.
                            setBanlanceJifen(mContext, it.pointsBalance)
                            mView.findViewById<TextViewApp>(R.id.jifenyue_text).text = AppUtil.formatPrice(it.pointsBalance)
                            // The withdrawal entry is shown only when isTx is non-zero and is
                            // hidden otherwise.
                            mView.findViewById<TextViewApp>(R.id.jifentixian_text).visibility = if (it.isTx != 0) View.VISIBLE else View.GONE
                        }
                    }

                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@JifenTabFragment, errorInfo, null, 1)
                    }
                })
    }

    override fun onResume() {
        super.onResume()
        // While the root is not built the flag stays true, so the first resume after the root is
        // built only clears it and later resumes reload.
        if (!isInitRoot()) return
        if (!isFirstResume) requestData()
        isFirstResume = false
    }
}
