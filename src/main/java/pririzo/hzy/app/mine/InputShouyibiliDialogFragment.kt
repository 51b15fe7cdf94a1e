/*
 * Shows a centred dialog where the user types a decimal ratio, with a live character counter, and
 * sends the raw text to mOnDismissListener.onConfirmClick. newInstance stores the initial content,
 * title, hint, entryType and isCancel in the arguments. onCreate reads them back, turning missing
 * strings into empty ones, and initView puts them into the title, hint and edit field. The edit
 * field is configured through AppUtil.setFloatPriceEdit and a LayoutTextWatch whose
 * afterTextChanged refreshes the counter. Confirm forwards the text only if it is non-empty and
 * passes AppUtil.getContentIsNumber, while close and cancel just dismiss; onStart sizes the window
 * to the measured root layout.
 */
package pririzo.hzy.app.mine

import android.app.Activity
import android.content.DialogInterface.OnKeyListener
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R

class InputShouyibiliDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(
            content: String = "",
            titleStr: String = "设置收益比例",
            contentHint: String = "输入收益比例",
            entryType: Int = 0,
            isCancel: Boolean = true
        ): InputShouyibiliDialogFragment {
            val fragment = InputShouyibiliDialogFragment()
            val bundle = Bundle()
            bundle.putString("content", content)
            bundle.putString("titleStr", titleStr)
            bundle.putString("contentHint", contentHint)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    //判断点击外部是否可以取消dialog
    private var isCancel: Boolean = true
    private var entryType = 0

    private var content: String = ""
    private var titleStr: String = ""
    private var contentHint: String = ""

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_shouyibili_input
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key or a stored null falls back to "", so the later setText and
            // setSelection(content.length) always get a string.
            content = it.getString("content") ?: ""
            titleStr = it.getString("titleStr") ?: ""
            contentHint = it.getString("contentHint") ?: ""
            isCancel = it.getBoolean("isCancel")
            entryType = it.getInt("entryType")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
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

        // This is only the starting counter value; the watcher below replaces it after each edit.
        mView.findViewById<TextViewApp>(R.id.content_num_tip_text).text = "0/30"


        // After this helper sets up the field, its width is capped at the display width minus
        // 2×24dp and 2×32dp; e.g. if dp2px gives 72 and 96 px on a 1080-px display, the cap is
        // 1080 − 144 − 192 = 744 px.
        AppUtil.setFloatPriceEdit(
            mContext,
            mView.findViewById<EditTextApp>(R.id.content_edit),
            -1.0,
            -1.0,
            3,
            6,
            false
        )



        //设置最大宽度
        mView.findViewById<EditTextApp>(R.id.content_edit).setMaxWidth(
            (AppUtil.getDisplayW() - AppUtil.dp2px(24f) * 2 - AppUtil.dp2px(
                32f
            ) * 2)
        )

        mView.findViewById<EditTextApp>(R.id.content_edit).addTextChangedListener(object:
            LayoutTextWithContent.LayoutTextWatch(mView.findViewById<EditTextApp>(R.id.content_edit), true){
            // Used only in the counter label; it does not limit how much can be typed.
            private val maxLength = 30
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // Null or empty text shows "0/30"; otherwise the label shows the current length,
                // e.g. "12.5" gives "4/30".
                if (mView.findViewById<EditTextApp>(R.id.content_edit).text == null || mView.findViewById<EditTextApp>(R.id.content_edit).text?.length == 0) {
                    mView.findViewById<TextViewApp>(R.id.content_num_tip_text)!!.text =
                        "0/" + maxLength
                } else {
                    mView.findViewById<TextViewApp>(R.id.content_num_tip_text)!!.text =
                        mView.findViewById<EditTextApp>(R.id.content_edit).text?.length.toString() + "/" + maxLength
                }
            }
        })

        mView.findViewById<TextViewApp>(R.id.title_text).text = titleStr


        mView.findViewById<TextViewApp>(R.id.content_text).text = "设置后主持人收益为主持期间房间收益的百分比"
        // Caps the explanatory text at the display width minus 2×12dp, e.g. 1080 − 72 = 1008 px if
        // dp2px(12f) returns 36.
        mView.findViewById<TextViewApp>(R.id.content_text).setMaxWidth(
            (AppUtil.getDisplayW() - AppUtil.dp2px(12f) * 2)
        )


        mView.findViewById<EditTextApp>(R.id.content_edit).hint = contentHint

        // Pre-fills the value passed to newInstance, which also fires the watcher and updates the
        // counter.
        mView.findViewById<EditTextApp>(R.id.content_edit).setText(content)

        // The posted task places the caret after the pre-filled text, e.g. at index 2 for "15".
        mView.findViewById<EditTextApp>(R.id.content_edit).post(Runnable {
            mView.findViewById<EditTextApp>(R.id.content_edit).setSelection(content.length)
        })


        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener {
            dismiss()

        }

        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            dismiss()

        }

        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // Taps that AppUtil.isFastClick flags are ignored, so a quick double tap does not
            // confirm twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            val cbString =
                mView.findViewById<EditTextApp>(R.id.content_edit).text.toString()

            // Empty input shows a toast and keeps the dialog open.
            if (TextUtils.isEmpty(cbString)) {
                showToast(mContext as Activity, "请输入收益比例")
                return@setOnClickListener
            }
            // Text that AppUtil.getContentIsNumber rejects is refused the same way; accepted text
            // is forwarded as typed, not parsed into a number.
            if (!AppUtil.getContentIsNumber(mContext, cbString, "", false)) {
                showToast(mContext as Activity, "请输入正确的收益比例")
                return@setOnClickListener
            }

            if (null != mOnDismissListener) {

                mOnDismissListener!!.onConfirmClick(
                    cbString
                )
            }
            dismiss()

        }


    }


    override fun onStart() {
        super.onStart()
        val root = mView.findViewById<FrameLayout>(R.id.root_layout)
        // measure(0, 0) passes UNSPECIFIED specs of size 0, so measuredHeight is the root's
        // natural height, which setDialogHeight applies with centre gravity and the standard
        // dialog animation.
        root.measure(0, 0);
        //此处设置宽高，覆盖之前的宽高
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

    private fun calcPrice(num: Int) {

    }


    private fun initData() {


    }


}
