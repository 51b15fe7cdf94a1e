/*
 * A dialog with three action buttons and a cancel button. Each action button passes its
 * ACTION_TYPE_ code to mOnDismissListener.onConfirmClick and then dismisses. newInstance stores
 * isCancel, onCreate reads it back, and initView uses it to decide whether an outside tap or the
 * back key may close the dialog. onStart measures the content and sizes the window from that
 * height.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import kotlinx.android.synthetic.main.mine_msg_fragment_photo_more_dialog.view.*
import pririzo.hzy.app.R

class PhotoMoreDialogFragment : BaseDialogFragment() {
    companion object {
        /**
         * These are the values that the matching buttons pass to onConfirmClick. Because they are
         * distinct, the listener can tell the buttons apart.
         */
        const val ACTION_TYPE_BAOCUN_TUPIAN = 2
        const val ACTION_TYPE_CHAKAN_DATU = 1
        const val ACTION_TYPE_TIANJIA_BIAOQING = 3
        /**
         * 是否可以取消
         */
        fun newInstance(isCancel: Boolean = true): PhotoMoreDialogFragment {
            val fragment = PhotoMoreDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * When false, the dialog closes only through its buttons.
     */
    private var isCancel = true

    override fun getEmptyLayout(): View? {
        return getMView().root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            isCancel = arguments!!.getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        //保证初始化加载事件，在onCreateView之后，因为在Fragment中的setUserVisibleHint是优先于onCreateView
        if (!isInitView()) {
            return
        }

        // Same deferred-init check as in onCreateView's path, and here it also runs initData after
        // building the root.
        if (isUserVisible() && !isInitRoot()) {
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
        return getMView()
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_msg_fragment_photo_more_dialog
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")

        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key. With isCancel false, back is swallowed; with true, the
        // lambda returns false and back cancels as usual.
        dialog?.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel }

        // An empty listener consumes taps on the content area so they are not passed to views
        // behind it.
        mView.content_layout.setOnClickListener {

        }

        mView.chakan_datu.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            // The callback runs before dismiss. With a null listener the button only closes the
            // dialog.
            mOnDismissListener?.onConfirmClick(ACTION_TYPE_CHAKAN_DATU)
            dismiss()
        }

        mView.baocun_tupian.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            mOnDismissListener?.onConfirmClick(ACTION_TYPE_BAOCUN_TUPIAN)
            dismiss()
        }
        mView.tianjia_biaoqing.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            mOnDismissListener?.onConfirmClick(ACTION_TYPE_TIANJIA_BIAOQING)
            dismiss()
        }

        mView.cancel_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            // Cancel closes the dialog without calling onConfirmClick.
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()

        // Measuring with an unspecified spec yields the content's natural height. onStart runs
        // each time the dialog is shown, so the height is measured again then.
        getMView().root_layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        setDialogHeight(
            getMView().root_layout.measuredHeight,
            80,
            WindowManager.LayoutParams.MATCH_PARENT,
            R.style.AnimToUp,
            0,
            0,
            true
        )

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

    private fun initData() {


    }

}
