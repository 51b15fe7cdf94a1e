/*
 * Shows the result tip after a red packet is opened, either the diamonds won or a sorry message
 * when the amount is zero or less. The price and the cancelable flag go from newInstance into the
 * arguments Bundle, are read back in onCreate and are applied to the views in initView. onStart
 * then sizes the dialog to the measured height of its root layout.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R

class HongbaoOpenTipDialogFragment : BaseDialogFragment() {
    /**
     * Controls both outside-touch cancel and back-key handling, and stays true if no arguments
     * were supplied.
     */
    private var isCancel = true
    /**
     * Without arguments this stays 0.00, so the dialog shows the sorry state.
     */
    private var price = 0.00
    override fun getEmptyLayout(): View? {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (null != bundle) {
            // Keys must match those written in newInstance, and getBoolean yields false if the key
            // is absent.
            isCancel = bundle.getBoolean("isCancel")
            price = bundle.getDouble("price")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        // With isCancel false, a touch outside the dialog does not close it.
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Swallow the back key when the dialog is not cancelable
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        //点击取消
        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener {
            dismiss()
        }

        // Example: price 0.0 picks ku_52 and the text 很遗憾, while price 5.0 picks xiao_52 and
        // AppUtil.formatPrice(5.0) followed by 钻.
        mView.findViewById<ImageView>(R.id.jieguo_tip_img).setImageResource(
            if (price <= 0.0) R.drawable.ku_52 else R.drawable.xiao_52
        )

        mView.findViewById<TextViewApp>(R.id.zuanshi_tip_text).setText(
            if (price <= 0.0) "很遗憾" else AppUtil.formatPrice(price) + "钻"
        )

        mView.findViewById<TextViewApp>(R.id.confirm_text).setText("我知道了")


        mView.findViewById<LinearLayout>(R.id.confirm_text_layout).setOnClickListener {
            // isFastClick drops rapid repeated taps so the listener is not notified twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The optional listener is told before dismiss runs and is skipped when null.
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }
    }

    private fun initData() {

    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes UNSPECIFIED specs, so the root reports its natural content height,
        // which becomes the dialog height.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)

        setDialogHeight(
            mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight,
            Gravity.CENTER,
            //加载的宽度
            -1,
            android.R.style.Animation_Dialog
        )
    }

    override fun onResume() {
        super.onResume()
        isInitRoot

    }

    companion object {
        /**
         * 创建一个实例
         * @param price Double
         * @param isCancel Boolean
         * @return HongbaoOpenTipDialogFragment
         */
        fun newInstance(
            price: Double, isCancel: Boolean = true
        ): HongbaoOpenTipDialogFragment {
            // Writes both keys that onCreate reads back, so creating the dialog here guarantees
            // they are present.
            val fragment = HongbaoOpenTipDialogFragment()
            val args = Bundle()
            args.putBoolean("isCancel", isCancel)
            args.putDouble("price", price)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_hongbao_open_tip
    }

    override fun retry() {
        super.retry()
    }
}
