/*
 * Shows a small action popup for one chat message at caller-supplied coordinates; each button
 * reports a type code to mOnDismissListener and then dismisses. newInstance hands the message over
 * by posting it as a sticky MessageBeanEvent, and packs x, y and isCancel into the arguments.
 * onCreate reads the arguments back, and the eventInfo subscriber stores the message in info.
 * initView, reached through initRootLayout from onCreateView, sets how the dialog can be
 * cancelled, switches buttons on or off from the message's sender, age and type, and wires the
 * click handlers. onStart then clears sticky events and sizes the dialog to its measured content.
 */
package hzy.app.chatlibrary.chat

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageMoreDialogFragmentCustom : BaseDialogFragment() {

    override fun getEmptyLayout(): View? {

        // Reads from mView, so this only works once the view has been created.
        return mView.findViewById<LinearLayout>(hzy.app.chatlibrary.R.id.root_layout)
    }


    /**
     * Message being acted on; only eventInfo sets it, and while it stays null initView leaves
     * every button hidden.
     */
    private var info: ChatInfoBean? = null
    /**
     * Position handed to setDialogHeight in onStart; stays 0 when there are no arguments.
     */
    private var x: Int = 0
    private var y: Int = 0
    /**
     * When false, neither a touch outside nor the back key closes the dialog (see initView).
     */
    private var isCancel: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {

            // getBoolean gives false for a missing key, but newInstance always writes this key,
            // with true as its default.
            isCancel = arguments!!.getBoolean("isCancel")
            x = arguments!!.getInt("x")
            y = arguments!!.getInt("y")
        }

    }

    /**
     * Sticky delivery lets this subscriber get the event that newInstance posted before the
     * fragment existed; MAIN mode means info is written on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MessageBeanEvent) {
        info = event.info
    }

    class MessageBeanEvent {
        var info: ChatInfoBean? = null
    }

    companion object {

        fun newInstance(
            x: Int,
            y: Int,
            info: ChatInfoBean?,
            isCancel: Boolean = true
        ): MessageMoreDialogFragmentCustom {

            // Posted before the fragment is even constructed; it stays sticky until onStart clears
            // sticky events.
            val event = MessageBeanEvent()
            event.info = info
            EventBusUtil.postSticky(event)

            val fragment = MessageMoreDialogFragmentCustom()
            val bundle = Bundle()
            bundle.putInt("x", x)
            bundle.putInt("y", y)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Codes passed to onConfirmClick so the listener can tell which button was tapped, e.g.
         * the delete button reports 0x03.
         */
        const val TYPE_COPY = 0x01 //复制
        const val TYPE_DELETE = 0x03 //删除
        const val TYPE_RECALL = 0x02 //撤回
        const val TYPE_SAVE = 0x04 //保存到相册
        const val TYPE_ZHUANFA = 0x05 //转发给朋友
        const val TYPE_ZHUANFA_WX = 0x06 //转发到朋友圈
        const val TYPE_SHOUCANG = 0x07 //收藏

    }


    override fun getLayoutId(): Int {
        return hzy.app.chatlibrary.R.layout.custom_chat_fragment_dialog_more_message
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Lazy-init path: once the base has set isInitView, becoming visible before the root is
        // built builds it here; onCreateView covers the normal dialog case.
        if (!isInitView) return
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
            initData()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The parent call runs for its side effects; its return value is dropped and mView is
        // returned instead.
        super.onCreateView(inflater, container, savedInstanceState)

        initRootLayout()
        initData()

        return mView
    }

    override fun initView(mView: View) {

        // isCancel comes from the arguments read in onCreate, so this must run after onCreate.
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key, so with isCancel false the back key is swallowed; any
        // other key, or the cancelable case, returns false and keeps default handling.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            //监听返回键
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                true
            } else false
        }


        // Starts with every button hidden, so only the ones the checks below switch on become
        // visible there.
        mView.findViewById<TextViewApp>(hzy.app.chatlibrary.R.id.shoucang).visibility = View.GONE
        mView.findViewById<TextViewApp>(hzy.app.chatlibrary.R.id.copy).visibility = View.GONE
        mView.findViewById<TextViewApp>(hzy.app.chatlibrary.R.id.baocun).visibility = View.GONE
        mView.findViewById<TextViewApp>(hzy.app.chatlibrary.R.id.delete).visibility = View.GONE
        mView.findViewById<TextViewApp>(hzy.app.chatlibrary.R.id.recall).visibility = View.GONE
        mView.findViewById<TextViewApp>(hzy.app.chatlibrary.R.id.zhuanfa).visibility = View.GONE
        mView.findViewById<TextViewApp>(hzy.app.chatlibrary.R.id.zhuanfa_wx).visibility =
            View.GONE

        info?.let {

            // Compares string forms, so a numeric sender id matches a user id that holds the same
            // digits.
            if (it.sendUserId.toString() == getUserId(mContext).toString()) {
                //两分钟内可以撤回
                if (System.currentTimeMillis() - AppUtilJava.getTimeLong(it.sendTime) <= 1000 * 60 * 2) {
                    mView.findViewById<TextViewApp>(hzy.app.chatlibrary.R.id.recall).visibility =
                        View.VISIBLE
                }

            }


            // Branches are tried in order and only the first match applies; a message with empty
            // content skips the three msgType branches and falls to the ext-bean checks or the
            // final copy-and-delete case.
            if (!it.content.isNullOrEmpty() && it.msgType == 4) {
                mView.findViewById<TextViewApp>(hzy.app.chatlibrary.R.id.delete).visibility =
                    View.VISIBLE
            } else if (!it.content.isNullOrEmpty() && it.msgType == 3) {
                // Content of msgType 3 is parsed into the ext bean; if parsing yields null, a new
                // bean wrapping the raw content keeps the http check below working.
                it.chatInfoExtBean = AppUtil.getChatExtBean(it.content)
                if (it.chatInfoExtBean == null) {
                    it.chatInfoExtBean = ChatInfoExtBean()
                    it.chatInfoExtBean.content = it.content
                }

                if (!it.chatInfoExtBean.content.isNullOrEmpty() && it.chatInfoExtBean.content.startsWith(
                        "http",
                        true
                    )
                ) {
                    mView.findViewById<TextViewApp>(hzy.app.chatlibrary.R.id.baocun).visibility =
                        View.VISIBLE
                }
                mView.findViewById<TextViewApp>(hzy.app.chatlibrary.R.id.delete).visibility =
                    View.VISIBLE
            } else if (!it.content.isNullOrEmpty() && it.msgType == 2) {

                if (it.content.startsWith(
                        "http",
                        true
                    )
                ) {
                    mView.findViewById<TextViewApp>(hzy.app.chatlibrary.R.id.baocun).visibility =
                        View.VISIBLE
                }
                mView.findViewById<TextViewApp>(hzy.app.chatlibrary.R.id.delete).visibility =
                    View.VISIBLE
            } else if (it.chatInfoExtBean != null && it.chatInfoExtBean.addressInfo != null) {
                mView.findViewById<TextViewApp>(hzy.app.chatlibrary.R.id.delete).visibility =
                    View.VISIBLE
            } else if (it.chatInfoExtBean != null && it.chatInfoExtBean.giftInfo != null) {
                mView.findViewById<TextViewApp>(hzy.app.chatlibrary.R.id.delete).visibility =
                    View.VISIBLE
            } else {
                // Fallback for every other message: both copy and delete are switched on.
                mView.findViewById<TextViewApp>(hzy.app.chatlibrary.R.id.copy).visibility =
                    View.VISIBLE
                mView.findViewById<TextViewApp>(hzy.app.chatlibrary.R.id.delete).visibility =
                    View.VISIBLE
            }
        }


        mView.findViewById<TextViewApp>(hzy.app.chatlibrary.R.id.shoucang).visibility = View.GONE
        mView.findViewById<TextViewApp>(hzy.app.chatlibrary.R.id.delete).visibility = View.GONE
        mView.findViewById<TextViewApp>(hzy.app.chatlibrary.R.id.recall).visibility =
            View.GONE
        mView.findViewById<TextViewApp>(hzy.app.chatlibrary.R.id.zhuanfa).visibility =
            View.GONE
        mView.findViewById<TextViewApp>(hzy.app.chatlibrary.R.id.zhuanfa_wx).visibility =
            View.GONE

        //复制
        mView.findViewById<TextViewApp>(hzy.app.chatlibrary.R.id.copy).setOnClickListener {
            // The isFastClick guard drops rapid repeat taps, so one burst of taps notifies the
            // listener and calls dismiss only once.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The listener is notified before dismiss, so it runs while the dialog is still
            // showing; with no listener set, the tap only closes the dialog.
            mOnDismissListener?.onConfirmClick(TYPE_COPY)
            dismiss()
        }


        //删除
        mView.findViewById<TextViewApp>(hzy.app.chatlibrary.R.id.delete).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mOnDismissListener?.onConfirmClick(TYPE_DELETE)
            dismiss()
        }

        //撤回
        mView.findViewById<TextViewApp>(hzy.app.chatlibrary.R.id.recall).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mOnDismissListener?.onConfirmClick(TYPE_RECALL)
            dismiss()
        }

        //保存
        mView.findViewById<TextViewApp>(hzy.app.chatlibrary.R.id.baocun).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mOnDismissListener?.onConfirmClick(TYPE_SAVE)
            dismiss()
        }

        //转发给朋友
        mView.findViewById<TextViewApp>(hzy.app.chatlibrary.R.id.zhuanfa).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mOnDismissListener?.onConfirmClick(TYPE_ZHUANFA)
            dismiss()
        }


        //转发到朋友圈
        mView.findViewById<TextViewApp>(hzy.app.chatlibrary.R.id.zhuanfa_wx).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mOnDismissListener?.onConfirmClick(TYPE_ZHUANFA_WX)
            dismiss()
        }
    }


    /**
     * 该Fragment加载完后
     */
    override fun onStart() {
        super.onStart()

        // Runs on every start, so the sticky message posted by newInstance is not kept past here;
        // info must already have arrived through eventInfo by this point.
        EventBusUtil.removeAllSticky()

        // measure(0, 0) passes UNSPECIFIED specs, so the layout reports its natural height; that
        // height goes to setDialogHeight with the top-start gravity and the x, y from the
        // arguments.
        mView.findViewById<LinearLayout>(hzy.app.chatlibrary.R.id.root_layout).measure(0, 0)
        setDialogHeight(
            mView.findViewById<LinearLayout>(hzy.app.chatlibrary.R.id.root_layout).measuredHeight,
            Gravity.START or Gravity.TOP,
            StringUtil.dp2px(100.0f),
            android.R.style.Animation_Dialog,
            x, y
        )
    }


    private fun initData() {
    }


    /**
     * 该Fragment重新打开后
     */
    override fun onResume() {
        super.onResume()
        isInitRoot
    }


    /**
     * 加载重试
     */
    override fun retry() {
        super.retry()
    }


}
