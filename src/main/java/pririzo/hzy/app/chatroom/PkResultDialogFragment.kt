/*
 * Shows a PK result dialog whose wording depends only on two arguments. isInner selects a
 * left-camp versus right-camp message, and otherwise a personal win or lose message is shown.
 * isSuccess decides which side of that message applies. newInstance packs the flags into the
 * arguments Bundle, onCreate reads them back, initView fills the texts and wires the confirm
 * button, and onStart sizes the window to the measured root layout.
 */
package pririzo.hzy.app.chatroom

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R

class PkResultDialogFragment : BaseDialogFragment() {
    private var isCancel = true//胜利弹窗是否取消，点空白处可以关闭
    private var isInner = false//是否是界内的pk

    private var objectId = 0
    /**
     * Any nonzero value counts as success in initView.
     */
    private var isSuccess = 0//是否成功


    override fun getEmptyLayout(): View? {
        return mView?.findViewById<LinearLayout>(R.id.root_layout)//成功加载的跟布局
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keys missing from a non-null Bundle read as false or 0, so isCancel then becomes false;
        // with no arguments the field defaults stay.
        arguments?.let { bundle ->
            isCancel = bundle.getBoolean("isCancel")
            isInner = bundle.getBoolean("isInner")
            objectId = bundle.getInt("objectId")
            isSuccess = bundle.getInt("isSuccess")
        }
    }

    override fun onResume() {
        super.onResume()
        isInitRoot
    }


    override fun onStart() {
        super.onStart()
        // UNSPECIFIED specs from measure(0, 0) give the root's natural height, which then sets the
        // dialog window height.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        val height = mView.findViewById<LinearLayout>(R.id.root_layout).getMeasuredHeight()
        setDialogHeight(height, Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        //防止没有初始化控件时，加载了数据
        if (!isInitView) return
        //用户可见并且没有初始化跟布局时
        if (isUserVisible() && !isInitRoot) {
            // Runs setup only once the views exist, the fragment is visible and isInitRoot is
            // still false.
            initRootLayout()
            initData()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        //设置成功的跟view
        initRootLayout()
        initData()
        return mView
    }


    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Consumes the back key only when isCancel is false, so that press cannot close the
        // dialog.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel })
        // Example: isInner true and isSuccess 1 shows the left camp winning and tells the right
        // camp to keep trying; isSuccess 0 swaps the two sides.
        if (isInner) {
            mView.findViewById<TextViewApp>(R.id.title_text).text =
                if (isSuccess != 0) "恭喜左边阵营获胜" else "恭喜右边阵营获胜"
            mView.findViewById<TextViewApp>(R.id.content_text).text =
                if (isSuccess != 0) "右边阵营再接再厉" else "左边阵营再接再厉"
            mView.findViewById<ImageView>(R.id.result_tip_img)
                .setImageResource(R.drawable.default_placeholder)
        } else {
            // Personal case: a nonzero isSuccess congratulates the user on a win, and zero shows
            // encouragement instead.
            mView.findViewById<TextViewApp>(R.id.title_text).text =
                if (isSuccess != 0) "恭喜您" else "别灰心"
            mView.findViewById<TextViewApp>(R.id.content_text).text =
                if (isSuccess != 0) "PK结果为胜" else "再接再厉"
            mView.findViewById<ImageView>(R.id.result_tip_img)
                .setImageResource(R.drawable.default_placeholder)
        }

        //**关闭**
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The confirm button notifies onConfirmClick, when a listener is set, before closing;
            // taps flagged by isFastClick are dropped.
            if (mOnDismissListener != null) mOnDismissListener?.onConfirmClick()
            dismiss()
        }
    }

    override fun retry() {
        super.retry()
    }

    private fun initData() {}

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_pk_result
    }

    companion object {
        /**
         * 用于Fragment的实例化
         */
        fun newInstance(objectId: Int, isSuccess: Int, isInner: Boolean, isCancel: Boolean = true): PkResultDialogFragment {
            // Writes each value under the same key onCreate reads, Ints for objectId and isSuccess
            // and Booleans for the two flags.
            val fragment = PkResultDialogFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("isSuccess", isSuccess)
            bundle.putBoolean("isInner", isInner)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }
}
