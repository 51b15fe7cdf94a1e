/*
 * A tip dialog with a close icon and a confirm button. Confirm first calls onConfirmClick on
 * mOnDismissListener, then dismisses the dialog. newInstance stores entryType and isCancel in the
 * arguments, and onCreate reads them back. initView then uses isCancel to decide whether outside
 * touches and the back key close the dialog. onStart sizes the dialog to the measured height of
 * the root layout and centers it.
 */
package pririzo.hzy.app.custom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R

class ChongzhiTipDialogFragment : BaseDialogFragment()  {

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility hints can arrive before the view exists, so nothing happens until isInitView
        // is set.
        if (!isInitView)
            return
        if (isVisibleToUser && isFirstVisible) {
            isFirstVisible = false
        }
    }


    private var entryType=0
    private var isFirstVisible=true
    private var isCancel=true


    companion object {
        /**
         * Both values go into the arguments Bundle so they survive when the fragment is recreated.
         */
        fun newInstance(entryType: Int = 0,isCancel:Boolean=true): ChongzhiTipDialogFragment {
            val args = Bundle()
            args.putInt("entryType", entryType)
            args.putBoolean("isCancel",isCancel)
            val fragment = ChongzhiTipDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel=it.getBoolean("isCancel")
            entryType=it.getInt("entryType")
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
        // Swallow the back key when the dialog is not cancelable
        dialog?.setOnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel }
        mView.findViewById<ImageView>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            dismiss()
        }

        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            // The listener runs before dismiss(); if it is null, the dialog is only dismissed.
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }
    }

    private fun initData() {
    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes UNSPECIFIED specs, so the root reports its natural content height,
        // which setDialogHeight then applies.
        mView.findViewById<View>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<View>(R.id.root_layout).measuredHeight,Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL,-1,android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }


    override fun getLayoutId(): Int {
        return R.layout.custom_chat_fragment_dialog_tip_chongzhi_jinbi
    }
}
