/*
 * Shows a centered dialog where the user picks a quantity and exchanges coins for items at a
 * per-item price passed in through newInstance. The remaining count, the price and the cancel flag
 * travel in the arguments bundle, which onCreate reads back into fields. onCreateView, or
 * setUserVisibleHint when the root is not yet built, runs initRootLayout and initData, and
 * initView wires the quantity text, the minus and plus buttons, the recharge link and the confirm
 * button. Confirm calls requestGoumaichuizi, whose isGoumaichuizi flag lets only one request run
 * at a time, and a RefreshUserInfoEvent on the main thread refreshes the balance text.
 */
package pririzo.hzy.app.chatroom

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.RefreshUserInfoEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getBanlance
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.TextViewApp

import kotlin.math.min

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.common.InputContentDialogFragment
import pririzo.hzy.app.common.ViewPagerListActivity
import pririzo.hzy.app.custom.ChongzhiTipDialogFragment

class PiaoliupingDuihuanDialogFragment : BaseDialogFragment() {
    companion object {
        /**
         * isCancel defaults to true, so the dialog closes on back or outside touch unless the
         * caller passes false; the values go into the arguments bundle so they survive fragment
         * recreation.
         */
        fun newInstance(
            shengyuNum: Int,
            price: Double,
            isCancel: Boolean = true
        ): PiaoliupingDuihuanDialogFragment {
            val fragment = PiaoliupingDuihuanDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putDouble("price", price)
            bundle.putInt("shengyuNum", shengyuNum)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The remaining count shown in shengyu_laowang_text; it stays 0 when the fragment has no
     * arguments.
     */
    private var shengyuNum = 0
    override fun getEmptyLayout(): View? {
        return getMView().findViewById(R.id.content_info_layout)
    }

    private var isCancel = true
    /**
     * The per-item price, used only for display in price_tip_text and never sent with the request;
     * 10.0 is kept only when arguments are null.
     */
    private var chuiziPrice = 10.0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            isCancel = arguments?.getBoolean("isCancel") ?: true
            chuiziPrice = arguments?.getDouble("price") ?: 10.0
            shengyuNum = arguments?.getInt("shengyuNum") ?: 0
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The root is built lazily the first time the dialog becomes visible after its view
        // exists, and isInitRoot stops a second build after onCreateView has already built it.
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return getMView()
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Consumes the back key when isCancel is false so the dialog stays open; returning false
        // otherwise leaves normal back handling, which dismisses it.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (!isCancel) {
                    return@OnKeyListener true
                }
            }
            return@OnKeyListener false
        })
        mView.findViewById<TextViewApp>(R.id.shengyu_laowang_text).text = "剩余${shengyuNum}个捞网"
        mView.findViewById<TextViewApp>(R.id.price_tip_text).text =
            "${AppUtil.formatPrice(chuiziPrice)}金币/1个捞网"
        mView.findViewById<TextViewApp>(R.id.num_text)
            .addTextChangedListener(object : TextWatcher {
                // Runs on every change of the quantity text, including the "1" set just below, and
                // touches price_tip_text only when getContentIsNumber accepts the new text.
                override fun afterTextChanged(s: Editable?) {
                    if (AppUtil.getContentIsNumber(
                            mContext,
                            mView.findViewById<TextViewApp>(R.id.num_text).text.toString(),
                            "",
                            false
                        )
                    ) {
                        mView.findViewById<TextViewApp>(R.id.price_tip_text).text =
                            "${AppUtil.formatPrice(chuiziPrice)}金币/1个捞网"
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        // The quantity starts at 1; the minus button never takes it lower, and an empty input also
        // falls back to it.
        mView.findViewById<TextViewApp>(R.id.num_text).text = "1"
        mView.findViewById<TextViewApp>(R.id.num_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The input dialog is prefilled with the current quantity; the other arguments are
            // passed through to InputContentDialogFragment unchanged.
            val temp = InputContentDialogFragment.newInstance(
                "",
                "输入数量",
                mView.findViewById<TextViewApp>(R.id.num_text).text.toString(),
                8,
                true,
                false,
                false,
                true,
                1.0,
            )
            temp.setClearAlpha(false)
            temp.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(content: String) {
                    // An empty confirmation resets the quantity to 1 rather than leaving the text
                    // blank.
                    if (content.isEmpty()) {
                        mView.findViewById<TextViewApp>(R.id.num_text).text = "1"
                    } else {
                        mView.findViewById<TextViewApp>(R.id.num_text).text = content
                    }
                }
            })
            // Shown on childFragmentManager, so the input dialog belongs to this dialog's fragment
            // rather than to the activity.
            temp.show(childFragmentManager, InputContentDialogFragment::class.java.name)
        }
        mView.findViewById<ImageButton>(R.id.jian_img).setOnClickListener {
            // The quantity is read back from the text on each tap, so the text view is the only
            // place it is kept; 3 becomes 2, while 1 stays 1.
            val num = mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt()
            if (num > 1) {
                mView.findViewById<TextViewApp>(R.id.num_text).text = "${num - 1}"
            }
        }
        mView.findViewById<ImageButton>(R.id.jia_img).setOnClickListener {
            val num = mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt()
            // No upper bound is applied here; 5 becomes 6.
            mView.findViewById<TextViewApp>(R.id.num_text).text = "${num + 1}"
        }

        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
        mView.findViewById<LinearLayout>(R.id.shuliang_tip_layout).visibility =
            View.VISIBLE
        // The balance is read once when the view is built; eventInfo keeps it current afterwards.
        mView.findViewById<TextViewApp>(R.id.yue_tip_text).text =
            AppUtil.formatPrice(getBanlance(mContext))
        EventBusUtil.post(PaySuccessEvent())
        mView.findViewById<TextViewApp>(R.id.chongzhi_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Opens ViewPagerListActivity with these arguments and closes this dialog.
            ViewPagerListActivity.newInstance(mContext, 17, "余额")
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Sends the quantity currently shown, parsed to Int.
            requestGoumaichuizi(
                mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt()
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshUserInfoEvent) {
        // The isInitRoot check keeps the handler from touching views before the root layout
        // exists; only the balance text is updated.
        if (!isInitRoot()) {
            return
        }
        getMView().findViewById<TextViewApp>(R.id.yue_tip_text).text =
            AppUtil.formatPrice(getBanlance(mContext))
    }

    private fun requestGoumaichuizi(num: Int) {
        // A second tap while a request is in flight returns at once; next and error both clear the
        // flag again.
        if (isGoumaichuizi) {
            return
        }
        isGoumaichuizi = true
        showDialogLoading(true)
        val body = BaseRequestBody.ChatRoomInfo()
        // Only num is set on the body, as a string, so a quantity of 3 is sent as "3".
        body.num = num.toString()
        BaseRequestUtil.requestApiAny(
            BaseRequestUtil.getHttpApi().duihuanLaowangPlp(body),
            mContext,
            mContext as BaseView,
            object :
                HttpObserver<Any>(mContext) {
                override fun next(t: BaseResponse<Any>) {
                    // A response can arrive after the dialog is gone, so UI work runs only while
                    // the fragment is still added to an activity; otherwise isGoumaichuizi stays
                    // true on this instance.
                    if (activity != null && isAdded) {
                        showDialogLoading(false)
                        showToastCenterText(mContext, t.msg)
                        isGoumaichuizi = false
                        // PaySuccessEvent is posted before dismissing, so subscribers hear of the
                        // exchange while this dialog closes.
                        EventBusUtil.post(PaySuccessEvent())
                        dismiss()
                    }
                }

                override fun error(errorInfo: String?) {
                    if (activity != null && isAdded) {
                        showDialogLoading(false)
                        showToast(mContext, errorInfo)
                        isGoumaichuizi = false
                        if (!errorInfo.isNullOrEmpty()) {
                            // Any error whose text contains 不足 also opens the recharge tip, on top
                            // of the toast already shown.
                            if (errorInfo.contains("不足")) {
                                openChongzhiJinbiDialog()
                            }
                        }
                    }
                }

            })
    }


    /*余额不足*/
    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null
    private fun openChongzhiJinbiDialog() {
        // A new tip dialog is created only when none exists, its dialog is not created yet, or it
        // is not showing, so repeated errors do not stack copies.
        if (mFragmentChongzhiTip == null || mFragmentChongzhiTip?.dialog == null || !mFragmentChongzhiTip!!.dialog!!.isShowing) {
            mFragmentChongzhiTip =
                ChongzhiTipDialogFragment.newInstance()
            mFragmentChongzhiTip?.setMOnDismissListener(object :
                BaseDialogFragment.OnDismissListener {

                override fun onConfirmClick() {
                    ViewPagerListActivity.newInstance(mContext, 17, "余额")
                }

                // Dropping the reference when the tip dialog is destroyed makes the next error
                // build a fresh one.
                override fun onDestroy() {
                    mFragmentChongzhiTip = null
                }
            })
            // Shown on the activity's supportFragmentManager rather than childFragmentManager, so
            // the tip is not a child of this dialog.
            mFragmentChongzhiTip?.show(
                mContext.supportFragmentManager,
                ChongzhiTipDialogFragment::class.java.name
            )
        }
    }

    private var isRequestChuiziConfig = false//是否请求过配置
    private var isGoumaichuizi = false//是否正在兑换
    override fun onStart() {
        super.onStart()
        //根据实际内容高度，设置高度
        getMView().findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        val dialogH = getMView().findViewById<LinearLayout>(R.id.root_layout).measuredHeight
        // The height is capped at four fifths of the display: on a 2000 px screen a 1800 px layout
        // gets 1600, while a 900 px layout keeps 900.
        setDialogHeight(
            min(AppUtil.getDisplayH() * 4 / 5, dialogH),
            gravity = Gravity.CENTER,
            width = WindowManager.LayoutParams.MATCH_PARENT,
            styleAnim = android.R.style.Animation_Dialog
        )
    }

    private fun initData() {
        // The empty layout returned by getEmptyLayout shows loading before the request starts.
        showEmptyLoading()
        requestData()
    }

    /**
     * Repeats the loading-then-request sequence of initData.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /*请求数据*/
    private fun requestData() {
        requestChuiziPeizhi()
        BaseRequestUtil.nextInfoCommon(mContext, this, null)
    }

    private fun requestChuiziPeizhi() {
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_duihuan_laowang
    }
}
