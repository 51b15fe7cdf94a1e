/*
 * Shows a dialog anchored at the bottom whose only content is a XindongTabFragment placed into
 * fragment_layout. The isCancel argument, read in onCreate, decides whether a touch outside
 * cancels the dialog and whether the back key is consumed. The root layout is initialized in
 * onCreateView, or on becoming visible if that has not happened yet. Each onStart clears sticky
 * events and sizes the dialog to the full content height.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil

import pririzo.hzy.app.R

class XindongTabDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * isCancel defaults to true, so the dialog can be cancelled unless the caller passes
         * false.
         */
        fun newInstance(isCancel: Boolean = true): XindongTabDialogFragment {
            val args = Bundle()
            args.putBoolean("isCancel", isCancel)
            val fragment = XindongTabDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var isCancel = true

    override fun getEmptyLayout(): View? {
        return mView.findViewById(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_xindong_tab
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            isCancel = getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        // Builds the root once, the first time the view exists and the dialog is visible.
        if (isUserVisible()) {//可见
            if (!isInitRoot) {//未初始化就加载数据
                initRootLayout()
                initData()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Both the host activity window and the dialog window are told not to resize or pan when
        // the keyboard opens.
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        initRootLayout()
        initData()
        return mView
    }


    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")

        dialog?.setCanceledOnTouchOutside(isCancel)//外部是否可点击
        // Returns true, which consumes the event, only for the back key when isCancel is false, so
        // back cannot close the dialog; every other key and the cancelable case return false and
        // get default handling.
        dialog?.setOnKeyListener { _ignore, keyCode, _ ->
            var isDissmissVideo = false
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (isCancel) {
                    isDissmissVideo = false
                } else {
                    isDissmissVideo = true
                }
            } else {
                isDissmissVideo = false
            }
            isDissmissVideo
        }

        // replace swaps out any fragment already in the container, and commitAllowingStateLoss
        // lets the commit run even after state is saved.
        val fragment = XindongTabFragment.newInstance()
        childFragmentManager.beginTransaction()
                .replace(R.id.fragment_layout, fragment)
                .commitAllowingStateLoss()
    }

    private fun initData() {

    }

    override fun onStart() {
        super.onStart()
        // Sticky events are removed on every start, and the dialog is then given the full content
        // height at the bottom with the standard dialog animation.
        EventBusUtil.removeAllSticky()
        //设置宽高等属性  高度设为全屏
        setDialogHeight(AppUtil.getRealFullScreenContentHeight(), Gravity.BOTTOM, -1, android.R.style.Animation_Dialog, 0, 0, false)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
    }
}
