/*
 * A pop-up menu offering two phone-binding choices and a cancel button. Each choice sends its own
 * code to the dismiss listener and then closes the dialog. Whether a tap outside or the back key
 * can close it depends on a flag that newInstance stores in the arguments and onCreate reads back
 * before initView uses it. onStart measures the root layout so the dialog can be sized to fit its
 * content.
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

class BindphoneMoreDialogFragment : BaseDialogFragment() {

    /**
     * Defaults to true. It is overwritten in onCreate, so dialog setup in initView sees the value
     * passed to newInstance.
     */
    private var isCancel = true

    override fun getEmptyLayout(): View = mView.findViewById<FrameLayout>(R.id.root_layout)

    companion object {
        // Codes passed to onConfirmClick so one listener can tell which of the two options was
        // tapped.
        const val JIEBANGSHOUJI = 1
        const val GENGHUANSHOUJI = 2

        // Passing the flag through arguments rather than a field means it is kept if the system
        // recreates the fragment.
        fun newInstance(isCancel: Boolean = true): BindphoneMoreDialogFragment {
            val bindphoneMoreDialogFragment = BindphoneMoreDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bindphoneMoreDialogFragment.arguments = bundle
            return bindphoneMoreDialogFragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getBoolean returns false for a missing key, so an instance built without
            // newInstance becomes non-cancelable.
            isCancel = it.getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // setUserVisibleHint can fire before the view exists. The checks skip until the view is
        // set up, then initialize the root only once.
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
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
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener { dialogInterface, keyCode, keyEvent ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Returning true consumes the back key, so it does nothing when not cancelable.
                // Returning false lets the dialog handle it as usual.
                if (!isCancel) {
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }
        // The empty listener makes the content area clickable, so taps on it are handled there and
        // not by views beneath it.
        mView.findViewById<LinearLayout>(R.id.content_layout).setOnClickListener { }

        //解绑手机点击
        mView.findViewById<TextViewApp>(R.id.jiebangshouji_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The listener is told before dismiss runs. If no listener is set, the safe call skips
            // it and the dialog still closes.
            getMOnDismissListener()?.onConfirmClick(JIEBANGSHOUJI)
            dismiss()
        }
        //更换手机
        mView.findViewById<TextViewApp>(R.id.genghuanshouji_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            getMOnDismissListener()?.onConfirmClick(GENGHUANSHOUJI)
            dismiss()
        }
        //取消
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }

    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes an UNSPECIFIED spec, so measuredHeight is the content's natural
        // height, which is then given to setDialogHeight.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight, 80, -1, R.style.AnimToUp, 0, 0, true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
    }


    override fun retry() {
        super.retry()
    }


    override fun getLayoutId() = R.layout.mine_fragment_bindphone_more_dialog

    private fun initData() {
    }


}
