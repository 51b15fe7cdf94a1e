/*
 * Shows a payment dialog where the user picks a number of months and a payment channel, and
 * reports the choice to a listener. newInstance stores price, type, tip text and cancelability in
 * the arguments, and onCreate copies them into fields. initView wires the controls: the plus,
 * minus and typed-in count each call calcPrice to show unit price times count. The channel rows
 * set paymentType, and confirm sends it with the count text to mOnDismissListener before
 * dismissing. onStart sizes the dialog to its content, capped at four fifths of the screen height.
 */
package pririzo.hzy.app.common

import android.app.Activity
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LongClickAbleLinkMovementMethod
import hzy.app.networklibrary.util.getBanlance
import hzy.app.networklibrary.view.MyClickableSpan
import kotlinx.android.synthetic.main.common_fragment_dialog_zhifu.view.*
import pririzo.hzy.app.R
import java.lang.ref.WeakReference
import java.util.regex.Pattern
import kotlin.math.min

class ZhifuDialogFragment : BaseDialogFragment() {

    /**
     * The root_layout view from the inflated layout serves as the base class's empty layout.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout);
    }

    /**
     * Price for one month; calcPrice multiplies it by the chosen count.
     */
    private var money = 0.0
    private var type = 0
    private var isCancel = true
    private var moneyTipText = ""
    /**
     * Payment code sent on confirm: 2 for Alipay (the default), 1 for WeChat, 4 for points or
     * coins.
     */
    private var paymentType = 2

    /**
     * If arguments is null the fields keep their initializers, so isCancel stays true; newInstance
     * always sets all four keys.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            money = getDouble("money")
            type = getInt("type")
            moneyTipText = getString("moneyTipText") ?: ""
            isCancel = getBoolean("isCancel")
        }
    }

    /**
     *是否只显示积分支付
     */
    private fun isShowJifenZhifu(): Boolean {
        // Type 1 shows only the points row; type 3 in isShowJifenAndJinbiZhifu shows both rows;
        // type 0 shows neither.
        return type == TYPE_WEIXIN_ZFB_JIFEN_ZHIFU
    }

    /**
     *是否只显示金币支付
     */
    private fun isShowJinbiZhifu(): Boolean {
        return type == TYPE_WEIXIN_ZFB_JINBI_ZHIFU
    }

    /**
     *是否显示积分和金币支付
     */
    private fun isShowJifenAndJinbiZhifu(): Boolean {
        return type == TYPE_WEIXIN_ZFB_JIFEN_JINBI_ZHIFU
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Before the view exists the hint is only recorded. Once initialized, the root layout and
        // data are loaded the first time the page becomes visible.
        if (!isInitView) { //没有初始化，所以这里返回，就只是正常设置变量
            return
        }

        if (isUserVisible() && !isInitRoot) { //页面显示时，第一次加载数据
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        initRootLayout()
        initData()

        return mView
    }
    /**
     * The count is clamped to at least 1, so 0 or a negative count still shows one month. For
     * example, money 30.0 and num 3 display the formatted price of 90.0, and the confirm button
     * shows it followed by "支付".
     */
    fun calcPrice(num:Int){
        mView.money_text.text=AppUtil.formatPriceWithRmb(money * Math.max(1, num))
        mView.confirm_text.text=AppUtil.formatPriceWithRmb(money * Math.max(1, num)).toString() + "  支付"
    }

    override fun initView(mView: View) {
        // When isCancel is false, outside taps don't close the dialog, and the listener consumes
        // the back key by returning true.
        dialog?.setCanceledOnTouchOutside(isCancel)

        dialog?.setOnKeyListener { dialog, keyCode, event ->
            return@setOnKeyListener if(keyCode == KeyEvent.KEYCODE_BACK && !isCancel){
                true
            }else{
                false
            }
        }

        mView.back_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener;
            }

            dismiss()
        }

        mView.confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener;
            }

            //点击支付
            mOnDismissListener?.onConfirmClick(paymentType)
            mOnDismissListener?.onConfirmClick(paymentType,mView.num_text.text.toString())
            dismiss()
        }

        // The tip line only appears when non-empty, and the same text doubles as the VIP name.
        mView.money_tip_text.visibility = if (moneyTipText.length>0) View.VISIBLE else View.GONE
        mView.money_tip_text.text = moneyTipText
        mView.vip_name_text.text=moneyTipText
        mView.vip_price_tip_text.text="选择开通会员月数(${AppUtil.formatPriceWithRmb(money)}/月)"

        // money_text stays hidden, but calcPrice still updates it along with the confirm button.
        mView.money_text.visibility = View.GONE
        calcPrice(1)
        mView.num_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener;
            }
            // Opens a text input dialog prefilled with the current count. Its result sets num_text
            // and recomputes the price.
            InputContentDialogFragment.newInstance("", "输入数量", mView.num_text.text.toString(), 6, true, false, false, true, 1.0)
                .apply {
                    clearAlpha = false
                    mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick(content: String) {
                            var num = 0
                            // Empty input resets the count to 1. Otherwise the entered text is
                            // parsed as an Int after being shown.
                            if(content.isEmpty()){
                                mView.num_text.text = "1"
                                num = 1
                            }else{
                                mView.num_text.text = content
                                num = mView.num_text.text.toString().toInt()
                            }
                            calcPrice(num)
                        }
                    }
                }
                .show(childFragmentManager, InputContentDialogFragment::class.java.name)
        }
        mView.jian_img.setOnClickListener {
            // The count only decreases while above 1, so at 1 the text is unchanged and calcPrice
            // recomputes for 1.
            val num = mView.num_text.text.toString().toInt()
            var mNum = num
            if (num > 1) {
                mNum = num - 1
                mView.num_text.text = "$mNum"
            }
            calcPrice(mNum)
        }

        mView.jia_img.setOnClickListener {
            // The count is incremented without an upper bound.
            val num = mView.num_text.text.toString().toInt() + 1
            mView.num_text.text = "$num"
            calcPrice(num)
        }

        if (isShowJifenZhifu() || isShowJifenAndJinbiZhifu()) {
            mView.jifen_zhifu_layout.visibility = View.VISIBLE
            mView.jifen_zhifu_view_tip.visibility = View.VISIBLE
            // The points row shows the same balance from getBanlance as the coins row below.
            mView.jifen_yue_text.text = "当前可用金币 ${AppUtil.formatPrice(getBanlance(mContext))}"
        } else {
            mView.jifen_zhifu_layout.visibility = View.GONE
            mView.jifen_zhifu_view_tip.visibility = View.GONE
        }

        if (isShowJinbiZhifu() || isShowJifenAndJinbiZhifu()) {
            mView.jinbi_zhifu_layout.visibility = View.VISIBLE
            mView.jinbi_zhifu_view_tip.visibility = View.VISIBLE
            mView.jinbi_yue_text.text = "当前可用金币 ${AppUtil.formatPrice(getBanlance(mContext))}"
        } else {
            mView.jinbi_zhifu_layout.visibility = View.GONE
            mView.jinbi_zhifu_view_tip.visibility = View.GONE
        }

        // The initial selection matches paymentType 2 (Alipay). Each handler below sets exactly
        // one of the four selected flags, so the highlights stay mutually exclusive.
        mView.weixin_zhifu.isSelected = false
        mView.zhifubao_zhifu.isSelected = true
        mView.jifen_zhifu_img.isSelected = false
        mView.jinbi_zhifu_img.isSelected = false

        paymentType = 2
        //选择支付宝支付
        mView.zhifubao_zhifu.setOnClickListener {
            mView.weixin_zhifu.isSelected = false
            mView.zhifubao_zhifu.isSelected = true
            mView.jifen_zhifu_img.isSelected = false
            mView.jinbi_zhifu_img.isSelected = false
            paymentType = 2
        }

        //选择微信支付
        mView.weixin_zhifu.setOnClickListener {
            mView.weixin_zhifu.isSelected = true
            mView.zhifubao_zhifu.isSelected = false
            mView.jifen_zhifu_img.isSelected = false
            mView.jinbi_zhifu_img.isSelected = false
            paymentType = 1
        }

        //选择积分支付
        mView.jifen_zhifu_layout.setOnClickListener {
            mView.weixin_zhifu.isSelected = false
            mView.zhifubao_zhifu.isSelected = false
            mView.jifen_zhifu_img.isSelected = true
            mView.jinbi_zhifu_img.isSelected = false
            // The points and coins rows both report 4, so the confirm callback carries the same
            // code for either.
            paymentType = 4
        }

        //选择金币支付
        mView.jinbi_zhifu_layout.setOnClickListener {
            mView.weixin_zhifu.isSelected = false
            mView.zhifubao_zhifu.isSelected = false
            mView.jifen_zhifu_img.isSelected = false
            mView.jinbi_zhifu_img.isSelected = true
            paymentType = 4
        }
    }

    override fun onStart() {
        super.onStart()

        // Measuring with 0, 0 uses unspecified specs to get the content's natural height. For
        // example, with displayH 2000 the cap is 1600, so content measuring 900 gives a 900
        // height, while 1800 is cut to 1600.
        mView.root_layout.measure(0, 0)
        setDialogHeight(min(AppUtil.displayH * 4 / 5, mView.root_layout.measuredHeight))
    }

    override fun onResume() {
        super.onResume()
        isInitRoot
    }

    /**
     * 设置部分文字颜色、点击
     *
     * @param textView     被设置的对象
     * @param context      上下文
     * @param keyword      被设置的文字数组
     * @param ids          id
     * @param titles          titles
     * @param strtext      整体的内容
     * @return SpannableString
     */
    private fun  putStrMultiClick(textView: TextView,
                                      context: BaseActivity,
                                      keyword: Array<String>,
                                      titles: Array<String>,
                                      ids: Array<Int>,
                                      strtext: CharSequence
    ): SpannableString{
        // For each keyword index i, every literal occurrence of keyword[i] in strtext gets a click
        // span that opens XieyiActivity with ids[i] and titles[i], plus a main_color text span.
        // titles and ids need at least as many entries as keyword. The spans are only added while
        // the activity is still referenced. The returned SpannableString is not set on textView
        // here; only its movement method and highlight color change.
        val weakReferenceContext = WeakReference<Activity>(context)
        val builder = SpannableString(strtext)

        weakReferenceContext.get()?.let {
            textView.movementMethod = LongClickAbleLinkMovementMethod.getInstance()
            // 去掉点击事件后的高亮
            textView.highlightColor = resources.getColor(R.color.transparent)
            for (i in keyword.indices) {
                val title = titles[i]
                // Pattern.quote makes the keyword match literally, so characters such as brackets
                // or dots are not treated as regex syntax.
                var p:Pattern = Pattern.compile(Pattern.quote(keyword[i])); // 保留特殊字符

                var m = p.matcher(builder);
                while (m.find()) {
                    var start = m.start();
                    var end = m.end();
                    builder.setSpan(object : MyClickableSpan() {
                        override fun onClick(widget: View) {
                            val id = ids[i]

                            XieyiActivity.newInstance(context, id, title)

                        }
                    }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    builder.setSpan(ForegroundColorSpan(resources.getColor(R.color.main_color)), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return builder;
    }

    private fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_dialog_zhifu
    }

    /**
     * The type constants select which extra payment rows appear beside WeChat and Alipay.
     */
    companion object {
        /**
         * 微信/支付宝 支付
         */
        const val TYPE_WEIXIN_ZFB_ZHIFU = 0

        /**
         * 微信/支付宝 /积分 支付
         */
        const val TYPE_WEIXIN_ZFB_JIFEN_ZHIFU = 1

        /**
         * 微信/支付宝 /金币 支付
         */
        const val TYPE_WEIXIN_ZFB_JINBI_ZHIFU = 2

        /**
         * 微信/支付宝/积分/金币 支付
         */
        const val TYPE_WEIXIN_ZFB_JIFEN_JINBI_ZHIFU = 3


        /**
         * @param money           价格
         * @param type            类型  TYPE_WEIXIN_ZFB_ZHIFU = 0;支付方式 微信/支付宝  TYPE_WEIXIN_ZFB_JIFEN_ZHIFU = 1;支付方式 微信/支付宝/积分
         * @param moneyTipText    价格下面的提示文字
         * @param isCancel    dialog是否可以取消，默认可以
         */
        fun newInstance(
            money: Double = 0.0,
            type: Int = TYPE_WEIXIN_ZFB_ZHIFU,
            moneyTipText: String = "",
            isCancel: Boolean = true
        ) =
            ZhifuDialogFragment().apply {
                // The keys must match those read in onCreate. A missing key would fall back to 0,
                // 0.0, null or false there.
                arguments = Bundle().apply {
                    putDouble("money", money)
                    putInt("type", type)
                    putString("moneyTipText", moneyTipText)
                    putBoolean("isCancel", isCancel)
                }
            }


    }
}
