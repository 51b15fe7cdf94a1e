/*
 * Shows a small popup at the tapped point with one action, labelled either as dissolving the
 * family or leaving it. newInstance packs the tap coordinates and two flags into the arguments,
 * and onCreate reads them back. initView sets how the dialog can be cancelled and wires the action
 * row, which reports TYPE_TUICHU_JIAZU to mOnDismissListener. onStart measures the root and passes
 * that height, top-start gravity, 120dp and x, y to setDialogHeight.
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

// 家族退出更多弹窗
class JiazuTuichuMoreDialogFragment : BaseDialogFragment() {
    /**
     * True shows the dissolve-family label and false shows the leave-family label.
     */
    private var isMine=false
    //点击处x,y坐标
    private var x=0
    private var y=0
    //是否能点击空白隐藏
    private var isCancel=true

    override fun getEmptyLayout(): View? {
        return mView!!.findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * With no arguments the field defaults stay, so isCancel remains true; a bundle without a key
     * gives false or 0 instead.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let{
            isCancel=it.getBoolean("isCancel")
            isMine=it.getBoolean("isMine")
            x=it.getInt("x")
            y=it.getInt("y")
        }
    }

    /**
     * Builds the root lazily, and only once the view exists and the root has not already been
     * built.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView())
            return
        if (isVisibleToUser){
            if (!isInitRoot()){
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

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Consuming the back key while isCancel is false stops it from closing the dialog;
        // returning false lets the default handling close it.
        dialog?.setOnKeyListener { p0, p1, p2 -> return@setOnKeyListener if (p1 == KeyEvent.KEYCODE_BACK && !isCancel) true else false }

        mView.findViewById<TextViewApp>(R.id.tuichujiazu_tip_text).text = if (isMine) "解散家族" else "退出家族"
        mView.findViewById<LinearLayout>(R.id.tuichujiazu).setOnClickListener {
            // Ignores rapid repeat taps so one tap cannot report the confirm twice.
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            // The same code is sent for both labels, so the receiver must know isMine to tell
            // dissolving from leaving.
            mOnDismissListener?.onConfirmClick(TYPE_TUICHU_JIAZU)
            dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_jiazu_tuichu
    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) uses UNSPECIFIED specs, so the root reports its natural height before the
        // window lays it out.
        mView!!.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView!!.findViewById<LinearLayout>(R.id.root_layout).measuredHeight,
            Gravity.TOP or Gravity.START, StringUtil.dp2px(120f),
            android.R.style.Animation_Dialog, x, y)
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

    companion object {
        const val TYPE_TUICHU_JIAZU: Int=1

        /**
         * isCancel defaults to true, so the popup closes on an outside tap or back unless the
         * caller passes false.
         */
        fun newInstance(x:Int,y:Int,isMine:Boolean, isCancel: Boolean = true):JiazuTuichuMoreDialogFragment{
            val fragment=JiazuTuichuMoreDialogFragment()
            val bundle= Bundle()
            bundle.putInt("x",x)
            bundle.putInt("y",y)
            bundle.putBoolean("isCancel",isCancel)
            bundle.putBoolean("isMine",isMine)
            fragment.arguments=bundle
            return fragment
        }
    }

}
