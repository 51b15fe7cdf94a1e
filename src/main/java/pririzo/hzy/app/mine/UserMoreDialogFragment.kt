/*
 * Shows an options dialog about a user with four action rows; each one sends a fixed code to
 * mOnDismissListener.onConfirmClick and then dismisses, and a cancel row only dismisses.
 * newInstance packs the shield flag, remark text and cancel flag into the arguments Bundle, and
 * onCreate copies them into fields. initView reads those fields to set the blacklist and remark
 * labels and the back-key and outside-touch behaviour. onStart then measures the root layout and
 * sizes the dialog from that height.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R

class UserMoreDialogFragment : BaseDialogFragment() {
    companion object {
        /**
         * isShield chooses the blacklist row label: 0 gives 加入黑名单 and any other value gives 解除黑名单.
         * beizhuStr is shown in brackets after 备注, and an empty string means no remark.
         */
        fun newInstance(isShield: Int,beizhuStr: String="",isCancel: Boolean = true): UserMoreDialogFragment {
            val fragment = UserMoreDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel",isCancel)
            bundle.putInt("isShield",isShield)
            bundle.putString("beizhuStr",beizhuStr)
            fragment.arguments = bundle
            return fragment
        }
        /**
         * These codes go to onConfirmClick, one per row, so the caller branches on them.
         */
        const val JUBAO = 1
        const val HEIMINGDAN = 2
        const val TUIJIAN_HAOYOU = 3
        const val TUIJIAN_BEIZHU = 4
    }

    private var isShield = 0
    private var isCancel = true
    private var beizhuStr = ""
    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // With no arguments the fields keep their defaults: cancelable, shield 0 and an empty
        // remark. A null remark string also becomes empty.
        bundle?.run {
            isCancel = getBoolean("isCancel")
            isShield = getInt("isShield")
            beizhuStr = getString("beizhuStr")?:""
        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Does nothing until the view exists. After that, a visible fragment builds the root
        // layout and data only when isInitRoot() returns false.
        if (!isInitView)return
        if (isUserVisible()) {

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
        return R.layout.mine_user_fragment_more_dialog
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview","height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Swallow the back key when the dialog is not cancelable
        dialog?.setOnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK&&!isCancel }
        // An empty listener makes the content area clickable, so taps on it are consumed there
        // instead of passing to the parent layout.
        mView.findViewById<LinearLayout>(R.id.content_layout).setOnClickListener {  }
        mView.findViewById<TextViewApp>(R.id.jubao_text).setOnClickListener {
            // A tap is ignored while AppUtil.isFastClick() returns true, so the callback and
            // dismiss run only on accepted taps.
            if (!AppUtil.isFastClick()){
                mOnDismissListener?.onConfirmClick(JUBAO)
                dismiss()
            }
        }
        mView.findViewById<TextViewApp>(R.id.tuijian_haoyou).setOnClickListener {
            if (!AppUtil.isFastClick()){
                mOnDismissListener?.onConfirmClick(TUIJIAN_HAOYOU)
                dismiss()   }
        }
        if (beizhuStr.isEmpty())
        mView.findViewById<TextViewApp>(R.id.beizhu_text).text = "备注"
        else{
            mView.findViewById<TextViewApp>(R.id.beizhu_text).text ="备注(${beizhuStr})"
            // The label is first set to plain text, then rebuilt by AppUtil.putStrSearch from the
            // bracketed remark, that text and R.color.gray_9. For the remark "abc" the text is
            // 备注(abc) and "(abc)" is the substring passed in.
            mView.findViewById<TextViewApp>(R.id.beizhu_text).text=AppUtil.putStrSearch(mContext, "(${beizhuStr})",mView.findViewById<TextViewApp>(R.id.beizhu_text).text, R.color.gray_9)
        }

        mView.findViewById<TextViewApp>(R.id.beizhu_text).setOnClickListener {
            if (!AppUtil.isFastClick()) {
                mOnDismissListener?.onConfirmClick(TUIJIAN_BEIZHU)
                dismiss()
            }
        }
        mView.findViewById<TextViewApp>(R.id.heimingdan_text).text = if (isShield == 0) "加入黑名单" else "解除黑名单"
        mView.findViewById<TextViewApp>(R.id.heimingdan_text).setOnClickListener {
            if (!AppUtil.isFastClick()) {
                mOnDismissListener?.onConfirmClick(HEIMINGDAN)
                dismiss()
            }
        }
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            if (!AppUtil.isFastClick()) {
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // measure(0,0) passes UNSPECIFIED specs, so measuredHeight is the layout's natural content
        // height. That height goes to setDialogHeight on every start.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0,0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight,80,-1,R.style.AnimToUp,0,0,true)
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
