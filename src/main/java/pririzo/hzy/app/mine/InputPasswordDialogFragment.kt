/*
 * Shows a centred dialog for entering a 4-character password in a VerificationCodeView and hands
 * the entry to mOnDismissListener.onConfirmClick before dismissing. newInstance stores entryType
 * and isCancel in the arguments, which onCreate reads back. It also posts any room info as a
 * sticky ChatRoomInfoEvent, which eventInfo stores when it is delivered. initView wires the code
 * view, the buttons and the back-key block, and onStart clears sticky events and sizes the window
 * to the measured root layout. A password reaches the listener either automatically when the code
 * view reports completion or through the confirm button.
 */
package pririzo.hzy.app.mine

import android.app.Activity
import android.content.DialogInterface.OnKeyListener
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.codeview.VerificationCodeView
import hzy.app.networklibrary.view.codeview.VerificationCodeView.InputCompleteListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R

class InputPasswordDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(
            info: DataInfoBean?,
            entryType: Int = 0,
            isCancel: Boolean = true
        ): InputPasswordDialogFragment {
            // The event is posted before the fragment exists, so eventInfo only sees it once this
            // instance subscribes, and only if no onStart has cleared sticky events in between.
            if (null != info) {
                val event = ChatRoomInfoEvent()
                event.info = info
                EventBusUtil.postSticky(event)
            }
            val fragment = InputPasswordDialogFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    class ChatRoomInfoEvent {
        var info: DataInfoBean? = null
    }

    private var info: DataInfoBean? = null

    //判断点击外部是否可以取消dialog
    private var isCancel: Boolean = true
    /**
     * Holds the latest text of the code view, updated by both the completion and deletion
     * callbacks.
     */
    var inputContent = ""
    private var entryType = 0

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_password_input
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            entryType = it.getInt("entryType")
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomInfoEvent) {
        info = event.info
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        // Builds the root layout lazily when the dialog becomes visible, but only once the view is
        // initialised and the root has not been built yet.
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        if (null != dialog) {
            // With isCancel false, touches outside the dialog no longer close it.
            dialog!!.setCanceledOnTouchOutside(isCancel)
        }
        if (null != dialog) {
            dialog!!.setOnKeyListener(OnKeyListener { dialog, keyCode, event ->
                //拦截返回按钮
                if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                    return@OnKeyListener true
                }
                false
            })
        }

        mView.findViewById<TextViewApp>(R.id.content_num_tip_text).text = "0/30"
        mView.findViewById<VerificationCodeView>(R.id.code_view).setInputCompleteListener(
            object : InputCompleteListener {
                override fun inputComplete() {
                    LogUtil.show(
                        "input==========" + mView.findViewById<VerificationCodeView>(R.id.code_view)
                            .getInputContent()
                    )
                    inputContent =
                        mView.findViewById<VerificationCodeView>(R.id.code_view).getInputContent()

                    // Only a full 4-character code confirms; e.g. after "1234" the listener gets
                    // "1234" and the dialog closes, while shorter content only updates
                    // inputContent.
                    if (inputContent.length == 4) {
                        if (null != mOnDismissListener) {
                            mOnDismissListener!!.onConfirmClick(inputContent)
                        }
                        dismiss()
                    }
                }

                override fun deleteContent() {
                    LogUtil.show(
                        "delete========" + mView.findViewById<VerificationCodeView>(R.id.code_view)
                            .getInputContent()
                    )
                    // Keeps inputContent in step when characters are removed, e.g. "123" after
                    // deleting the last digit of "1234".
                    inputContent =
                        mView.findViewById<VerificationCodeView>(R.id.code_view).getInputContent()
                }
            })

        //弹出软键盘
        mView.findViewById<VerificationCodeView>(R.id.code_view).post(Runnable {
            // Runs as a posted task after the current view work, so the code view's inner edit
            // text is in place when the keyboard is requested.
            val editText =
                mView.findViewById<VerificationCodeView>(R.id.code_view).getEditText()
            EditTextUtil.showSoft(mContext, editText)
        })


        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener {
            dismiss()

        }

        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            dismiss()

        }

        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // Taps that AppUtil.isFastClick flags are ignored, so a quick double tap does not send
            // onConfirmClick twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val result =
                mView.findViewById<VerificationCodeView>(R.id.code_view).getInputContent()
            // Uses the same 4-character rule as the completion callback; e.g. "12" keeps the
            // dialog open and shows a toast instead.
            if (!TextUtils.isEmpty(result) && result.length == 4) {
                if (null != mOnDismissListener) {
                    mOnDismissListener!!.onConfirmClick(result)
                }
                dismiss()
            } else {
                showToast(mContext as Activity?, "请输入4位密码")
            }
        }


    }


    override fun onStart() {
        super.onStart()
        //此处设置宽高，覆盖之前的宽高
        EventBusUtil.removeAllSticky()
        // measure(0, 0) passes UNSPECIFIED specs of size 0, so measuredHeight is the root's
        // natural height, which setDialogHeight applies with centre gravity and the standard
        // dialog animation.
        val root = mView.findViewById<FrameLayout>(R.id.root_layout)
        root.measure(0, 0);
        setDialogHeight(
            root.measuredHeight,
            Gravity.CENTER,
            -1,
            android.R.style.Animation_Dialog
        )
    }

    override fun onResume() {
        super.onResume()
        if (isInitRoot) {
            return
        }

    }

    private fun initData() {


    }

}
