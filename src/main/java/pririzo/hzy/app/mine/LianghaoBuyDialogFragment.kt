/*
 * Shows a purchase confirmation dialog for a special account number, with its validity period, the
 * user's coin balance and the coin price. newInstance cannot put the DataInfoBean in the arguments
 * Bundle, so it posts it as a sticky ShangchengInfoEvent, and eventInfo stores it in info.
 * initView reads info to fill the texts and to wire the confirm button. If info is still null at
 * that point, those views stay unbound. The confirm click passes info to
 * mOnDismissListener.onConfirmClick and then dismisses. onStart clears sticky events and sizes the
 * dialog to its measured content height.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getBanlance
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.common.ViewPagerListActivity

class LianghaoBuyDialogFragment : BaseDialogFragment() {
    private var info: DataInfoBean? = null
    /**
     * Defaults to true, but newInstance always writes the flag, so the value from onCreate is what
     * applies.
     */
    private var isCancel = true

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
        }
    }

    /**
     * Because it is sticky, an event posted by newInstance before this subscriber registers is
     * still delivered once it does, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ShangchengInfoEvent) {
        this.info = event.info
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Nothing is built before the view exists. Once it does, the root is built the first time
        // the dialog becomes visible.
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        // Tapping outside closes the dialog only when isCancel is true.
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Swallow the back key when the dialog is not cancelable
        dialog?.setOnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel }
        mView.findViewById<TextViewApp>(R.id.chongzhi_tip_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The recharge tip opens the balance page and closes this dialog, so the dialog does
            // not stay under that screen.
            ViewPagerListActivity.newInstance(mContext, 17, "余额")
            dismiss()
        }
        info?.let { info ->
            if (info.validDays > 0) {
                mView.findViewById<TextViewApp>(R.id.time_text).text = "靓号时效：${info.validDays}天"
            } else {
                mView.findViewById<TextViewApp>(R.id.time_text).text = "靓号时效：永久"
            }
            mView.findViewById<TextViewApp>(R.id.name_text).text = info.goodNumber

            mView.findViewById<TextViewApp>(R.id.yue_tip_text).text = "余额：${AppUtil.formatPrice(getBanlance(mContext))}金币"
            mView.findViewById<TextViewApp>(R.id.confirm_text).text = "支付${AppUtil.formatPrice(info.masonryPrice)}金币"
            mView.findViewById<LinearLayout>(R.id.confirm_text_layout).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                // The listener receives info before dismiss runs.
                mOnDismissListener?.onConfirmClick(info)
                dismiss()
            }
        }
    }

    override fun onStart() {
        // Removes every sticky event on the bus, not only ShangchengInfoEvent. A payload already
        // delivered is then not handed again to a later subscriber.
        EventBusUtil.removeAllSticky()
        super.onStart()
        // measure(0, 0) uses UNSPECIFIED for both sizes, so measuredHeight is the layout's natural
        // content height. That height is passed to setDialogHeight with centered gravity.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight, Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume();
        isInitRoot()
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_lianghao_buy
    }

    override fun retry() {
        super.retry()
    }

    private fun initData() {

    }

    companion object {
        /**
         * With a null info no event is posted. The dialog then shows only its static layout and
         * has no working confirm action.
         */
        fun newInstance(info: DataInfoBean?, isCancel: Boolean = true): LianghaoBuyDialogFragment {
            info?.let {
                EventBusUtil.postSticky(ShangchengInfoEvent().apply { this.info = it })
            }
            return LianghaoBuyDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("isCancel", isCancel)
                }
            }
        }
    }

    class ShangchengInfoEvent {
        var info: DataInfoBean? = null
    }

}
