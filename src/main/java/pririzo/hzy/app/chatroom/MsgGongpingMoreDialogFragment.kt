/*
 * Shows a bottom-anchored action sheet with a fuzhi_wenben entry and a cancel entry, at full width
 * and at the height of its content. The cancel flag goes through the Bundle from newInstance to
 * onCreate and then controls outside-tap and back-key handling in initView. Choosing fuzhi_wenben
 * reports ACTION_TYPE_FUZHI_WENBEN through mOnDismissListener before dismissing, so the caller
 * decides what the action does.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R

//这是一个视图Dialog
class MsgGongpingMoreDialogFragment : BaseDialogFragment() {

    private var isCancel: Boolean = true

    companion object {
        /**
         * Action code passed to onConfirmClick when fuzhi_wenben is tapped.
         */
        const val ACTION_TYPE_FUZHI_WENBEN = 1


        fun newInstance(isCancel: Boolean = true): MsgGongpingMoreDialogFragment {
            return MsgGongpingMoreDialogFragment().apply {
                val bundle = Bundle()
                bundle.putBoolean("isCancel", isCancel)
                arguments = bundle
            }
        }
    }


    override fun getEmptyLayout(): View = mView.findViewById<FrameLayout>(R.id.root_layout)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // With no arguments, isCancel keeps its default of true.
            isCancel = it.getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        // Builds only once the view exists, the fragment is visible and isInitRoot is still false.
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
            initData()
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }


    override fun initView(mView: View) {

        LogUtil.show("========initview", "height")

        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true when isCancel is false consumes the back key so it cannot close the
        // sheet.
        dialog?.setOnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel }


        //拦截内容区域的点击
        mView.findViewById<LinearLayout>(R.id.content_layout).setOnClickListener {
        }
        mView.findViewById<TextViewApp>(R.id.fuzhi_wenben).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The listener is notified before dismiss, and nothing is sent if no listener is set.
            mOnDismissListener?.onConfirmClick(ACTION_TYPE_FUZHI_WENBEN)
            dismiss()
        }

        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }

    }


    override fun onStart() {
        super.onStart()

        // A 0 spec is UNSPECIFIED, so the sheet takes the content's natural height with no cap.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)

        setDialogHeight(
                mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight,
                Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT, R.style.AnimToUp, 0, 0, true
        )
    }


    override fun onResume() {
        super.onResume()
        isInitRoot
    }


    override fun retry() {
        super.retry()

    }


    override fun getLayoutId(): Int {
        return R.layout.mine_msg_fragment_gongping_more_dialog
    }


    private fun initData() {
    }


}
