/*
 * Offers two room choices in a dialog; tapping one passes GERENFANG_TYPE or SHANGYEFANG_TYPE to
 * mOnDismissListener.onConfirmClick and then dismisses, while the cancel entry only dismisses.
 * isCancel goes from newInstance into the arguments, is read back in onCreate, and is applied in
 * initView to outside touches and the back key.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import kotlinx.android.synthetic.main.mine_fragment_create_room_more_dialog.view.*
import pririzo.hzy.app.R

class CreateRoomMoreDialogFragment : BaseDialogFragment() {

    /**
     * Stays true when the fragment has no arguments.
     */
    private var isCancel = true//是否能够点击外部取消

    companion object {
        /**
         * 创建个人房间
         */
        const val GERENFANG_TYPE = 1

        /**
         * 创建商业房间
         */
        const val SHANGYEFANG_TYPE = 2

        /**
         * Writes isCancel under the "isCancel" key, the same key onCreate reads.
         */
        fun newInstance(isCancel: Boolean = true): CreateRoomMoreDialogFragment {
            val dialog = CreateRoomMoreDialogFragment()
            val args = Bundle()
            args.putBoolean("isCancel", isCancel)
            dialog.arguments = args
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getBoolean returns false when the key is missing, so a Bundle without "isCancel"
            // makes the dialog non-cancelable.
            isCancel = it.getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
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

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_create_room_more_dialog
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the event, so when isCancel is false the back key cannot close
        // the dialog; other keys, and all keys when isCancel is true, pass through.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            return@setOnKeyListener keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        // The empty listener makes the content area handle its own clicks.
        mView.content_layout.setOnClickListener { }//内容区域

        mView.gerenfang_text.setOnClickListener {//个人房间
            // A click is dropped when AppUtil.isFastClick() returns true, so a quick double tap
            // does not report twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mOnDismissListener?.onConfirmClick(GERENFANG_TYPE)
            dismiss()
        }
        mView.shangyefang_text.setOnClickListener {//商业房间
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mOnDismissListener?.onConfirmClick(SHANGYEFANG_TYPE)
            dismiss()
        }
        mView.cancel_text.setOnClickListener {//退出
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Measuring with 0 for both specs leaves the layout unconstrained, so measuredHeight is
        // its natural height, which is then passed to setDialogHeight.
        mView.root_layout.measure(0, 0)
        setDialogHeight(mView.root_layout.measuredHeight, 80, -1, R.style.AnimToUp, 0, 0, true)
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
