/*
 * A dialog lets the user choose how many hammers to buy, shows the gold-coin cost, and sends the
 * purchase. onCreate reads the cancel flag from the arguments. onCreateView runs initRootLayout
 * and then initData, which starts the price-config request. initView wires the quantity text, the
 * minus/plus buttons and the confirm button. A TextWatcher on num_text recomputes the cost from
 * chuiziPrice, so anything that rewrites that text also refreshes the cost. Boolean flags drop
 * repeat requests while one is in flight, and an error about missing funds opens a recharge
 * prompt.
 */
package pririzo.hzy.app.chatroom

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R
import pririzo.hzy.app.common.InputContentDialogFragment
import pririzo.hzy.app.common.ViewPagerListActivity
import pririzo.hzy.app.custom.ChongzhiTipDialogFragment

//穿越购买锤子
class ChuanyueGoumaiDialogFragment : BaseDialogFragment() {
    /**
     * Set before the purchase call and cleared in both callbacks, so a confirm tap during a
     * pending request is ignored.
     */
    private var isGoumaichuizi = false    // 是否正在购买
    /**
     * Guards the config request the same way, but it is reset only when the response arrives while
     * the fragment is still attached.
     */
    private var isRequestChuiziConfig = false
    /**
     * Kept so a second recharge prompt is not stacked on an open one; nulled from that dialog's
     * onDestroy callback.
     */
    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null
    /**
     * Controls whether touching outside or pressing back closes the dialog; applied in initView.
     */
    private var isCancel = true
    /**
     * Per-hammer cost in gold coins until the config response replaces it with buyHammerPrice; for
     * example, quantity 3 × 100.00 = 300.00 before formatPrice.
     */
    private var chuiziPrice = 100.00      //价格

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.content_info_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getBoolean returns false when the key is missing, so a fragment built without
            // newInstance cannot be cancelled.
            isCancel = it.getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Builds the content lazily when the fragment becomes visible, but only after view setup
        // and only if the root is not built yet.
        if (!isInitView) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun getLayoutId() = R.layout.mine_fragment_dialog_chuanyue_goumai_chuizi

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)  //外部是否可点击
        // Returning true consumes the key event, so the back key is blocked only when isCancel is
        // false; other keys keep default handling.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }


        mView.findViewById<TextViewApp>(R.id.num_text).addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Runs on every change and updates the cost line only when AppUtil.getContentIsNumber
            // accepts the text; "5" at price 20 shows 100.
            override fun afterTextChanged(s: Editable?) {
                if(AppUtil.getContentIsNumber(mContext, mView.findViewById<TextViewApp>(R.id.num_text).text.toString(), "", false))
                mView.findViewById<TextViewApp>(R.id.price_tip_text).setText("消耗金币数："+ AppUtil.formatPrice(mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt() *chuiziPrice))
            }

        })

        // Setting the initial "1" fires the watcher, so the cost line appears before the config
        // price arrives.
        mView.findViewById<TextViewApp>(R.id.num_text).setText("1")
        mView.findViewById<TextViewApp>(R.id.num_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Opens an input dialog prefilled with the current quantity; confirming an empty value
            // resets the count to "1".
            val fragment = InputContentDialogFragment.newInstance("", "输入数量", mView.findViewById<TextViewApp>(R.id.num_text).text.toString(), 8, true, false, false, true, 1.0)
            fragment.isClearAlpha = false
            fragment.setMOnDismissListener(object : OnDismissListener {
                        override fun onConfirmClick(content: String) {
                            if(content.isEmpty()){
                                mView.findViewById<TextViewApp>(R.id.num_text).setText("1")
                            }else{
                                mView.findViewById<TextViewApp>(R.id.num_text).setText(content)
                            }
                        }
                    })
            fragment.show(childFragmentManager, InputContentDialogFragment::class.java.name)
        }

        // The minus button stops at 1, so the quantity never drops below one through this button.
        mView.findViewById<ImageButton>(R.id.jian_img).setOnClickListener {
            var num = mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt()
            if(num > 1){
                num --
                mView.findViewById<TextViewApp>(R.id.num_text).setText(num.toString())
            }
        }

        // The plus button has no upper bound; each change goes through the watcher and refreshes
        // the cost.
        mView.findViewById<ImageButton>(R.id.jia_img).setOnClickListener {
            var num = mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt() + 1
            mView.findViewById<TextViewApp>(R.id.num_text).setText(num.toString())
        }


        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            dismiss()
        }

        // Parses the current text as the quantity and submits it; fast clicks are ignored.
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            requestGoumaichuizi(mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt())
        }
    }

    /**
     * 请求穿越锤子互动配置 价格
     */
    private fun requestChuiziPeizhi() {
        if (isRequestChuiziConfig) {
            return
        }
        isRequestChuiziConfig = true
        val api = BaseRequestUtil.httpApi.getXingjiChuanyueChuiziConfig()
        BaseRequestUtil.requestApiEntity(api, mContext, this, object : HttpObserver<KindInfoBean>(mContext) {
            override fun next(t: BaseResponse<KindInfoBean>) {
                // Results are ignored once the fragment is detached, so no views are touched after
                // it goes away.
                if (activity != null && isAdded) {
                    t.data?.let {
                        chuiziPrice = it.buyHammerPrice
                        // Writing back the same text fires the TextWatcher, which recomputes the
                        // cost with the new price.
                        mView.findViewById<TextViewApp>(R.id.num_text).setText(mView.findViewById<TextViewApp>(R.id.num_text).text)

                    }
                    isRequestChuiziConfig = false
                }
            }

            override fun error(errorInfo: String?) {
                if (activity != null && isAdded) {
                    // Error display is passed to errorInfoCommon with this fragment as the view.
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChuanyueGoumaiDialogFragment, errorInfo, null, 1)
                    isRequestChuiziConfig = false
                }
            }

        })
    }

    /**
     * 购买锤子
     */
    private fun requestGoumaichuizi(num: Int) {
        if (isGoumaichuizi) {
            return
        }
        isGoumaichuizi = true
        // The loading dialog is hidden again in both next and error.
        showDialogLoading(true)

        val body = BaseRequestBody.ChoujiangInfo().apply {
            // The quantity is sent as a string in the request body.
            this.num = num.toString()
        }
        val api = BaseRequestUtil.httpApi.goumaiChuizi(body)
        BaseRequestUtil.requestApiAny(api, mContext, mContext as BaseView, object : HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {
                if (activity != null && isAdded) {
                    showDialogLoading(false)
                    (mContext as Activity).showToastCenterText(t.msg)
                    isGoumaichuizi = false
                    // Broadcasts a PaySuccessEvent to EventBus subscribers before the dialog
                    // closes.
                    EventBusUtil.post(PaySuccessEvent())

                    dismiss()
                }
            }

            override fun error(errorInfo: String?) {
                if (activity != null && isAdded) {
                    showDialogLoading(false)
                    (mContext as Activity).showToast(errorInfo)
                    isGoumaichuizi = false
                    // Only an error message containing "不足" (insufficient) leads on to the
                    // recharge prompt; other errors just show a toast.
                    if (!errorInfo.isNullOrEmpty() && errorInfo.contains("不足")) {
                        openChongzhiJinbiDialog()
                    }
                }
            }
        })
    }


    /**
     * 开启 充值金币的dialog
     */
    private fun openChongzhiJinbiDialog() {
        // Returns early if a recharge prompt is already showing.
        if (mFragmentChongzhiTip?.dialog?.isShowing == true) {
            return
        }
        mFragmentChongzhiTip = ChongzhiTipDialogFragment.newInstance()
        mFragmentChongzhiTip?.setMOnDismissListener(object : OnDismissListener {
            override fun onConfirmClick() {
                // Confirming the prompt opens ViewPagerListActivity with 17 and "余额".
                ViewPagerListActivity.newInstance(mContext, 17, "余额")
            }

            override fun onDestroy() {
                mFragmentChongzhiTip = null
            }
        })
        // Shown with the activity's fragment manager rather than this dialog's child manager.
        mFragmentChongzhiTip?.show(mContext.supportFragmentManager, ChongzhiTipDialogFragment::class.java.name)

    }

    override fun onStart() {
        super.onStart()
        // The root is measured with no size limit to get its natural height, and the dialog height
        // is capped at 4/5 of the display; for example, display 2000 and root 1800 give 1600.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val rootH = mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight
        setDialogHeight(minOf(AppUtil.getDisplayH() * 4 / 5, rootH), Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }


    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Retry shows the loading state again and reruns both requests.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        requestChuiziPeizhi()
        // Called right after the config request starts, without waiting for its result.
        BaseRequestUtil.nextInfoCommon(mContext, this, null)
    }

    companion object {
        /**
         * @param isCancel 外部是否可点击是否隐藏
         */
        fun newInstance(isCancel: Boolean = true): ChuanyueGoumaiDialogFragment {
            // isCancel is stored in the arguments so onCreate can read it back when the fragment
            // is recreated.
            val fragment = ChuanyueGoumaiDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }

    }


}
