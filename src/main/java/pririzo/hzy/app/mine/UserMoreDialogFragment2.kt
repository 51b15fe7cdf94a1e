/*
 * Shows a small positioned popup of user actions. newInstance stores the shield flag, the x and y
 * coordinates, the display type and the cancel flag in the arguments, and onCreate copies them
 * into fields. initView uses these fields to choose which rows appear and how the block row reads.
 * In initView the block row is always visible, the report row shows only for SHOW_TYPE_USER, and
 * the share and delete rows are hidden. Each row sends its TYPE_ code to onConfirmClick and
 * dismisses, and onStart places the dialog using the measured height and x, y.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R

class UserMoreDialogFragment2 : BaseDialogFragment() {
    companion object {
        /**
         * These are the values for showType. Any value other than SHOW_TYPE_USER behaves like
         * SHOW_TYPE_NORMAL.
         */
        const val SHOW_TYPE_NORMAL = 0
        const val SHOW_TYPE_USER = 1

        /**
         * Action codes passed to onConfirmClick, one per row.
         */
        const val TYPE_FENXIANG = 1
        const val TYPE_JUBAO = 2
        const val TYPE_LAHEI = 3
        const val TYPE_SHANCHU = 4


        /**
         * x and y are only used in onStart as the popup's position. showType only decides whether
         * the report row is visible.
         */
        fun newInstance(isShield: Int, x: Int, y: Int, showType: Int = SHOW_TYPE_NORMAL,isCancel: Boolean = true): UserMoreDialogFragment2 {
            val fragment = UserMoreDialogFragment2()
            val bundle = Bundle()
            bundle.putInt("showType", showType)
            bundle.putInt("x", x)
            bundle.putInt("y", y)
            bundle.putInt("isShield", isShield)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var isShield = 0
    private var showType = 0
    private var x = 0
    private var y = 0
    private var isCancel = true
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // When there are no arguments, the popup stays cancelable at position 0,0 with shield 0
        // and the normal display type.
        bundle?.run {
            isCancel = getBoolean("isCancel")
            showType = getInt("showType")
            x = getInt("x")
            y = getInt("y")
            isShield = getInt("isShield")

        }
    }

    private fun isFromUser() = showType == SHOW_TYPE_USER

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        // Unlike the other dialog, this checks the isVisibleToUser parameter directly.
        // Initialization runs only when isInitRoot() returns false.
        if (isVisibleToUser) {
            if (!isInitRoot()) {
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

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_user_more2
    }

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Swallow the back key when the dialog is not cancelable
        dialog?.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK&&!isCancel }
        // The share and delete rows are set GONE here. Their listeners below are still attached,
        // so making a row visible is enough to enable its action.
        mView.findViewById<TextViewApp>(R.id.fenxiang_text).visibility = View.GONE

        mView.findViewById<TextViewApp>(R.id.jubao_text).visibility = if (isFromUser()) View.VISIBLE else View.GONE
        mView.findViewById<TextViewApp>(R.id.lahei_text).visibility = View.VISIBLE
        mView.findViewById<TextViewApp>(R.id.shanchu_text).visibility = View.GONE


        // A shield value of 0 labels the row 拉黑, and any other value labels it 解除.
        mView.findViewById<TextViewApp>(R.id.lahei_text).text = if (isShield == 0) "拉黑" else "解除"
        mView.findViewById<TextViewApp>(R.id.fenxiang_text).setOnClickListener {
            if (!AppUtil.isFastClick()) {
                mOnDismissListener?.onConfirmClick(TYPE_FENXIANG)
                dismiss()
            }
        }
        mView.findViewById<TextViewApp>(R.id.jubao_text).setOnClickListener {
            if (!AppUtil.isFastClick()) {
                mOnDismissListener?.onConfirmClick(TYPE_JUBAO)
                dismiss()
            }
        }
        mView.findViewById<TextViewApp>(R.id.lahei_text).setOnClickListener {
            if (!AppUtil.isFastClick()) {
                mOnDismissListener?.onConfirmClick(TYPE_LAHEI)
                dismiss()
            }
        }
        mView.findViewById<TextViewApp>(R.id.shanchu_text).setOnClickListener {
            if (!AppUtil.isFastClick()) {
                mOnDismissListener?.onConfirmClick(TYPE_SHANCHU)
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Measuring with UNSPECIFIED specs yields the content's natural height. That height goes
        // to setDialogHeight with a top-start gravity and the x, y from newInstance, so the popup
        // lands at the coordinates the caller supplied.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0,0)
        setDialogHeight(mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight, Gravity.START or Gravity.TOP, StringUtil.dp2px(80f), android.R.style.Animation_Dialog, x, y)
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()

    }

    override fun retry() {
        super.retry()
    }

    private fun initData() {

    }


}
