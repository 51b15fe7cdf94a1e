/*
 * Shows a bottom-anchored action sheet for a chat contact and reports the chosen action to
 * mOnDismissListener as DELETE, JUBAO, HEIMINGDAN or QINGKONG before dismissing. newInstance puts
 * the friend flag, the shield flag and cancelability into the arguments, and onCreate reads them
 * back into fields. initView uses the two flags only to choose two row labels and wires every row.
 * onStart sizes the dialog to the root layout's natural height at the bottom, using the AnimToUp
 * style.
 */
package pririzo.hzy.app.custom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import kotlinx.android.synthetic.main.custom_chat_fragment_more_setting_dialog.view.*
import pririzo.hzy.app.R

class ChatSettingDialogFragment : BaseDialogFragment() {

    /**
     * A value of 0 selects the first label text for its row, and any other value selects the
     * second; the result code sent does not change with these flags.
     */
    private var isFriend = 0
    private var isShield = 0
    private var isCancel = true

    companion object {
        /**
         * Result codes for onConfirmClick; the cancel row has no code because it only dismisses.
         */
        const val DELETE =1
        const val JUBAO =2
        const val HEIMINGDAN =3
        const val QINGKONG =4

        fun newInstance(isFriend: Int, isShield: Int, isCancel: Boolean = true): ChatSettingDialogFragment {
            val fragment = ChatSettingDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("isFriend", isFriend)
            bundle.putInt("isShield", isShield)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun getEmptyLayout(): View? {
        return mView.root_layout
    }

    /**
     * Without arguments, isCancel stays true and both flags stay 0, so the first label text of
     * each row is shown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            isFriend = it.getInt("isFriend")
            isShield =it.getInt("isShield")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        // Uses isUserVisible() instead of the isVisibleToUser parameter, and builds the root only
        // once while isInitRoot is false.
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
        // Consuming back when isCancel is false, together with the outside-touch setting above,
        // makes the dialog closable only through its own rows.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                true
            } else
                false
        }


        //防止点击穿透
        mView.content_layout.setOnClickListener {}

        // DELETE is sent whichever label is shown, so the listener must check the friend state
        // itself to know whether to add or remove.
        mView.delete_text.text=if (isFriend==0)"添加好友" else "删除好友"

        mView.delete_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(DELETE)
            dismiss()
        }
        mView.jubao_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(JUBAO)
            dismiss()
        }
        // HEIMINGDAN is likewise sent for both labels; the listener decides the direction from the
        // shield state.
        mView.heimingdan_text.text=if (isShield==0)"加入黑名单" else "解除黑名单"
        mView.heimingdan_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(HEIMINGDAN)
            dismiss()
        }
        mView.qingkong_jilu_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(QINGKONG)
            dismiss()
        }
        // Cancel dismisses without any callback, so the listener cannot tell it from an outside
        // tap.
        mView.cancel_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.custom_chat_fragment_more_setting_dialog
    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) gives the unconstrained content height, which decides how tall the bottom
        // sheet is.
        mView.root_layout.measure(0, 0)
        setDialogHeight(
            mView.root_layout.measuredHeight,
            Gravity.BOTTOM,
            -1,
            R.style.AnimToUp,
            0, 0, true
        )
    }

    override fun onResume() {
        super.onResume()
        isInitRoot
    }

    override fun retry() {
        super.retry()
    }

    private fun initData() {

    }



}
