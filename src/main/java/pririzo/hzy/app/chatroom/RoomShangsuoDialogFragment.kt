/*
 * A dialog lets a chat room's owner set or clear a four-character password lock and sends the
 * change to the server. newInstance packs the room id, the current password and the cancel flags
 * into arguments, and hands the optional room info over in a sticky EventBus event that eventInfo
 * stores. onStart then clears all sticky events. When a password already exists, the dialog opens
 * in the locked state. The code view's listener then switches between the set and clear buttons.
 * Both buttons end in requestUpdateData, which posts the new password and dismisses the dialog on
 * success.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.codeview.VerificationCodeView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R

class RoomShangsuoDialogFragment : BaseDialogFragment() {
    /**
     * Whether outside taps and the back key may close the dialog; it defaults to true and onCreate
     * overwrites it from the arguments.
     */
    private var isCancel = true
    private var entryType = 0
    /**
     * Room id sent as chatRoomId; zero leaves that request field unset.
     */
    private var objectId = 0

    /**
     * Room info delivered by the sticky ChatRoomInfoEvent; stays null when newInstance received no
     * info.
     */
    private var info: DataInfoBean? = null

    /**
     * The room's current password from the arguments; an empty value means the room is unlocked,
     * which decides the first button layout and whether the input listener compares codes at all.
     */
    var password = ""

    /**
     * Latest code typed into the code view; initView seeds it with password, and every
     * input-complete or delete callback refreshes it.
     */
    var inputContent = ""

    companion object {
        fun newInstance(
            objectId: Int,
            password: String,
            info: DataInfoBean? = null,
            entryType: Int = 0,
            isCancel: Boolean = true,
        ): RoomShangsuoDialogFragment {
            // The event is posted as sticky before the fragment exists, so it is still held when
            // the fragment subscribes; without info nothing is posted and info stays null.
            if (null != info) {
                val infoEvent = ChatRoomInfoEvent()
                infoEvent.info = info
                EventBusUtil.postSticky(infoEvent)
            }
            val dialogFragment = RoomShangsuoDialogFragment()
            // The values that drive the UI travel in arguments, which Android restores when it
            // recreates the fragment.
            val bundle = Bundle()
            bundle.putString("password", password)
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isCancel", isCancel)
            dialogFragment.arguments = bundle
            return dialogFragment
        }
    }

    /**
     * Carrier that moves the room info from newInstance to eventInfo through EventBus.
     */
    class ChatRoomInfoEvent {

        var info: DataInfoBean? = null
    }


    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_room_password
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments keep the defaults: cancelable, ids zero and an empty password.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            entryType = it.getInt("entryType")
            objectId = it.getInt("objectId")
            password = it.getString("password") ?: ""
        }
    }

    /**
     * Sticky delivery on the main thread means the last posted ChatRoomInfoEvent reaches the
     * fragment even though it was posted before subscription.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomInfoEvent) {
        info = event.info
    }

    /**
     * Lazy setup path: it does nothing until the views exist, and it builds the root layout only
     * once, when the fragment becomes visible and the root is not yet initialised.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser && !isInitRoot()) {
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
        // Builds the layout at once and returns the base class's mView, not the value returned by
        // the super call.
        initRootLayout()
        initData()
        return mView
    }


    override fun initView(mView: View) {
        dialog?.run {
            // Outside-tap dismissal follows isCancel.
            setCanceledOnTouchOutside(isCancel)
        }
        dialog?.run {
            // Back key only closes the dialog when it is cancelable
            setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Returning true consumes the back key, so with isCancel false the dialog
                    // stays open; with true the key falls through to the default dismissal.
                    !isCancel
                } else {
                    false
                }

            }
        }
        // The close icon dismisses the dialog even when isCancel is false.
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            dismiss()
        }
        val len = password.length
        // A locked room shows the clear button (confirm_text_quxiao) and hides the set button; an
        // unlocked room shows the reverse. The content text is the same in both cases.
        if (len > 0) {
            mView.findViewById<TextViewApp>(R.id.title_text).text = "\u623f\u95f4\u5df2\u4e0a\u9501"
            mView.findViewById<TextViewApp>(R.id.content_text).text =
                "\u8bbe\u7f6e\u623f\u95f4\u9501\u540e\uff0c\u7528\u6237\u9700\u8f93\u5165\u5bc6\u7801\u624d\u80fd\u8fdb\u5165\u623f\u95f4\u89c2\u770b"
            mView.findViewById<TextViewApp>(R.id.confirm_text_quxiao)
                .visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.confirm_text)
                .visibility = View.GONE
            // Writes each password character into the code view's edit text in turn, for example
            // "1234" gives setText calls with "1", "2", "3" and "4".
            for (i in 0 until password.length) {
                val code = password[i]
                mView.findViewById<VerificationCodeView>(R.id.code_view).editText.setText(code.toString())
            }
        } else {
            mView.findViewById<TextViewApp>(R.id.confirm_text_quxiao)
                .visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.confirm_text)
                .visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.title_text).text = "\u623f\u95f4\u4e0a\u9501"
            mView.findViewById<TextViewApp>(R.id.content_text).text =
                "\u8bbe\u7f6e\u623f\u95f4\u9501\u540e\uff0c\u7528\u6237\u9700\u8f93\u5165\u5bc6\u7801\u624d\u80fd\u8fdb\u5165\u623f\u95f4\u89c2\u770b"
        }
        // Seeds the field so that a locked dialog nobody has touched holds the existing password.
        inputContent = password
        mView.findViewById<VerificationCodeView>(R.id.code_view)
            .setInputCompleteListener(object : VerificationCodeView.InputCompleteListener {

                // For a locked room, a typed code that differs from password brings back the set
                // button, and a matching code brings back the clear button. For example, with
                // password "1234", typing "1235" shows confirm_text and typing "1234" shows
                // confirm_text_quxiao. An unlocked room keeps its buttons unchanged.
                override fun inputComplete() {
                    LogUtil.show("input==========" + mView.findViewById<VerificationCodeView>(R.id.code_view).inputContent.length)
                    inputContent =
                        mView.findViewById<VerificationCodeView>(R.id.code_view).inputContent;
                    if (password.isNotEmpty()) {
                        if (inputContent != password) {
                            mView.findViewById<TextViewApp>(R.id.confirm_text_quxiao)
                                .visibility = View.GONE
                            mView.findViewById<TextViewApp>(R.id.confirm_text)
                                .visibility = View.VISIBLE
                            mView.findViewById<TextViewApp>(R.id.title_text).text = "\u623f\u95f4\u5df2\u4e0a\u9501"
                            mView.findViewById<TextViewApp>(R.id.content_text).text =
                                "\u8bbe\u7f6e\u623f\u95f4\u9501\u540e\uff0c\u7528\u6237\u9700\u8f93\u5165\u5bc6\u7801\u624d\u80fd\u8fdb\u5165\u623f\u95f4\u89c2\u770b"
                        } else {
                            mView.findViewById<TextViewApp>(R.id.title_text).text = "\u623f\u95f4\u5df2\u4e0a\u9501"
                            mView.findViewById<TextViewApp>(R.id.content_text).text =
                                "\u8bbe\u7f6e\u623f\u95f4\u9501\u540e\uff0c\u7528\u6237\u9700\u8f93\u5165\u5bc6\u7801\u624d\u80fd\u8fdb\u5165\u623f\u95f4\u89c2\u770b"
                            mView.findViewById<TextViewApp>(R.id.confirm_text_quxiao)
                                .visibility = View.VISIBLE
                            mView.findViewById<TextViewApp>(R.id.confirm_text)
                                .visibility = View.GONE
                        }
                    }
                }

                // Runs the same comparison after a deletion; a shortened code cannot equal a
                // four-character password, so the set button reappears.
                override fun deleteContent() {
                    LogUtil.show("delete========" + mView.findViewById<VerificationCodeView>(R.id.code_view).inputContent.length)
                    inputContent =
                        mView.findViewById<VerificationCodeView>(R.id.code_view).inputContent;

                    if (password.isNotEmpty()) {
                        if (inputContent != password) {
                            mView.findViewById<TextViewApp>(R.id.confirm_text_quxiao)
                                .visibility = View.GONE
                            mView.findViewById<TextViewApp>(R.id.confirm_text)
                                .visibility = View.VISIBLE
                            mView.findViewById<TextViewApp>(R.id.title_text).text = "\u623f\u95f4\u5df2\u4e0a\u9501"
                            mView.findViewById<TextViewApp>(R.id.content_text).text =
                                "\u8bbe\u7f6e\u623f\u95f4\u9501\u540e\uff0c\u7528\u6237\u9700\u8f93\u5165\u5bc6\u7801\u624d\u80fd\u8fdb\u5165\u623f\u95f4\u89c2\u770b"
                        } else {
                            mView.findViewById<TextViewApp>(R.id.title_text).text = "\u623f\u95f4\u5df2\u4e0a\u9501"
                            mView.findViewById<TextViewApp>(R.id.content_text).text =
                                "\u8bbe\u7f6e\u623f\u95f4\u9501\u540e\uff0c\u7528\u6237\u9700\u8f93\u5165\u5bc6\u7801\u624d\u80fd\u8fdb\u5165\u623f\u95f4\u89c2\u770b"
                            mView.findViewById<TextViewApp>(R.id.confirm_text_quxiao)
                                .visibility = View.VISIBLE
                            mView.findViewById<TextViewApp>(R.id.confirm_text)
                                .visibility = View.GONE
                        }
                    }

                }

            })
        // Set-password path: it checks the code view's current content for exactly four characters
        // and shows a toast otherwise, then sends the inputContent field kept up to date by the
        // listener.
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // Returns early when AppUtil reports a fast repeat click, so one tap sends a single
            // request.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val inputContent =
                mView.findViewById<VerificationCodeView>(R.id.code_view).inputContent

            if (TextUtils.isEmpty(inputContent) || inputContent.length != 4) {
                mContext.showToast("\u8bf7\u8f93\u51654\u4f4d\u5bc6\u7801")
                return@setOnClickListener
            }
            requestUpdateData(this@RoomShangsuoDialogFragment.inputContent)
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text_quxiao)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                // Clearing sends an empty password, which removes the lock.
                requestUpdateData("")
            }

    }


    // An empty password removes the room lock
    private fun requestUpdateData(password: String) {

        // The loading indicator shown here is hidden again in both next and error.
        showDialogLoading(true)
        val info = BaseRequestBody.ChatRoomInfo()
        if (objectId != 0) {
            info.chatRoomId = objectId.toString()
        }
        // Both password fields of the request body get the same value.
        info.password = password
        info.passWord = password
        BaseRequestUtil.requestApiAny(
            BaseRequestUtil.getHttpApi().updateRoomPassword(
                info
            ),
            mContext,
            this,
            object : HttpObserver<Any>(mContext) {
                override fun next(t: BaseResponse<Any>) {
                    // On success the shared helper runs, loading is hidden, the server's message
                    // is shown centred and the dialog closes.
                    BaseRequestUtil.nextInfoCommon(mContext, this@RoomShangsuoDialogFragment, null, 1)
                    showDialogLoading(false)
                    mContext.showToastCenterText(t.msg)
                    dismiss()
                }

                // On failure the dialog stays open with the typed code, so the user can try again.
                override fun error(errorInfo: String) {
                    showDialogLoading(false)
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@RoomShangsuoDialogFragment,
                        errorInfo,
                        null,
                        1
                    )
                }
            }
        )
    }


    override fun onStart() {
        super.onStart()
        // Clears all sticky events, ChatRoomInfoEvent included, so a later dialog created without
        // info does not receive this room's info.
        EventBusUtil.removeAllSticky()
        // measure(0, 0) passes UNSPECIFIED specs, so measuredHeight is the content's natural
        // height, which then sizes the dialog window.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(
            mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight
        )

    }

    override fun onResume() {
        super.onResume()
        if (isInitRoot()) {

        }
    }

    private fun initData() {}

}
