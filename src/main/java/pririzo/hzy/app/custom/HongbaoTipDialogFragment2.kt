/*
 * Shows a red-envelope tip with an amount formatted from jifenNum and, depending on entryType, a
 * line saying it was stored in the wallet balance. newInstance packs jifenNum, entryType and
 * isCancel into the arguments, onCreate reads them back, and initView fills the text views from
 * them. isCancel controls outside-touch and back-key dismissal. The only button is the cancel
 * image. onStart sizes the dialog to root_layout's measured height.
 */
package pririzo.hzy.app.custom

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R

/**
 * 红包提示对话框
 */
class HongbaoTipDialogFragment2 : BaseDialogFragment() {
    private var isCancel = true

    private var entryType = 0

    private var jifenNum = 0.0
    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val bundle = arguments
        if (null != bundle) {
            isCancel = bundle.getBoolean("isCancel")
            // Missing keys fall back to 0.0 and 0; entryType 0 equals ENTRY_TYPE_YILINGQU_LEFT,
            // which keeps the bottom line visible.
            jifenNum = bundle.getDouble("jifenNum", 0.0)
            entryType = bundle.getInt("entryType", 0)
        }
    }

    private var isFirstVisible = true

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isVisibleToUser && isFirstVisible) {
            isFirstVisible = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Consuming the back key when isCancel is false keeps the dialog open until the cancel
        // image is tapped.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        mView.findViewById<TextViewApp>(R.id.jifen_tip_text).text = AppUtil.formatPrice(jifenNum)
        mView.findViewById<TextViewApp>(R.id.zhuangtai_tip_text_bot).text = "已存入钱包余额"
        // Only ENTRY_TYPE_WEILINGQU_RIGHT (3) hides the line; for example entryType 1 or 2 shows
        // it.
        if (entryType == ENTRY_TYPE_WEILINGQU_RIGHT) {
            mView.findViewById<TextViewApp>(R.id.zhuangtai_tip_text_bot).visibility = View.GONE
        } else {
            mView.findViewById<TextViewApp>(R.id.zhuangtai_tip_text_bot).visibility = View.VISIBLE
        }
        mView.findViewById<ImageView>(R.id.cancel_text).setOnClickListener {
            // Taps that AppUtil.isFastClick() flags are ignored.
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(
            mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight, 17, -1,
            android.R.style.Animation_Dialog
        )
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    private fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.custom_chat_fragment_dialog_tip_hongbao_jinbi2
    }

    /**
     * The four entry types pair a side, left or right, with whether the envelope was received;
     * initView compares only against the value 3.
     */
    companion object {
        /**
         * 左边是已领取红包
         */
        const val ENTRY_TYPE_YILINGQU_LEFT = 0

        /**
         * 右边是已领取
         */
        const val ENTRY_TYPE_YILINGQU_RIGHT = 1

        /**
         * 左边是未领取
         */
        const val ENTRY_TYPE_WEILINGQU_LEFT = 2

        /**
         * 右边是未领取
         */
        const val ENTRY_TYPE_WEILINGQU_RIGHT = 3
        /**
         * entryType has no default here, unlike in HongbaoTipDialogFragment, so callers must pick
         * one of the ENTRY_TYPE constants.
         */
        fun newInstance(jifenNum: Double, entryType: Int, isCancel: Boolean = true): HongbaoTipDialogFragment2 {
            val fragment = HongbaoTipDialogFragment2()
            val bundle = Bundle()
            bundle.putDouble("jifenNum", jifenNum)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }
}
