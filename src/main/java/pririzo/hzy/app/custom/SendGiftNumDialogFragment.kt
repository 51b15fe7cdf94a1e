/*
 * A popup list of gift quantities that reports the user's pick to a listener as one of seven type
 * codes, then closes itself. newInstance packs the position, cancel behaviour and show type into
 * arguments, which onCreate reads back. It optionally posts the room info as a sticky EventBus
 * event that eventInfo stores. onStart sizes and places the dialog from the measured root layout
 * and the stored x and y. Each option row in initView sends its code to mOnDismissListener before
 * dismiss(), so the listener sees the choice while the dialog still exists.
 */
package pririzo.hzy.app.custom

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R

class SendGiftNumDialogFragment : BaseDialogFragment() {
    private var chatRoomInfo: DataInfoBean? = null
    private var showType: Int = 0
    /**
     * Window offsets passed to setDialogHeight in onStart; both default to 0.
     */
    private var x: Int = 0
    private var y: Int = 0
    /**
     * When false, taps outside do nothing and the back key is consumed, so only an option row
     * closes the dialog.
     */
    private var isCancel = true

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    /**
     * Carries the room info from newInstance to the instance through a sticky EventBus post,
     * rather than through the arguments bundle.
     */
    class ChatRoomInfoEvent
    {
        var chatRoomInfo: DataInfoBean? = null
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            isCancel = bundle.getBoolean("isCancel")
            showType = bundle.getInt("showType")
            x = bundle.getInt("x")
            y = bundle.getInt("y")
        }
    }

    /**
     * Sticky, so an event posted in newInstance before this instance subscribes can still be
     * delivered; it runs on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomInfoEvent) {
        chatRoomInfo = event.chatRoomInfo
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists there is nothing to build. After that, the root is built at most
        // once on the first visible call, guarded by isInitRoot.
        if (!isInitView)
            return
        if (isVisibleToUser) {
            if (!isInitRoot) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        //是否点击边界取消对话框
        dialog?.setCanceledOnTouchOutside(isCancel)
        //点击返回时的操作监听
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        mView.findViewById<LinearLayout>(R.id.layout_1).setOnClickListener { v ->
            if (AppUtil.isFastClick())
                return@setOnClickListener
            mOnDismissListener?.onConfirmClick(TYPE_LAYOUT_1)
            dismiss()
        }
        mView.findViewById<LinearLayout>(R.id.layout_10).setOnClickListener { v ->
            if (AppUtil.isFastClick())
                return@setOnClickListener
            mOnDismissListener?.onConfirmClick(TYPE_LAYOUT_10)
            dismiss()
        }
        mView.findViewById<LinearLayout>(R.id.layout_66).setOnClickListener { v ->
            if (AppUtil.isFastClick())
                return@setOnClickListener
            mOnDismissListener?.onConfirmClick(TYPE_LAYOUT_66)
            dismiss()
        }
        mView.findViewById<LinearLayout>(R.id.layout_188).setOnClickListener { v ->
            if (AppUtil.isFastClick())
                return@setOnClickListener
            mOnDismissListener?.onConfirmClick(TYPE_LAYOUT_188)
            dismiss()
        }
        mView.findViewById<LinearLayout>(R.id.layout_520).setOnClickListener { v ->
            if (AppUtil.isFastClick())
                return@setOnClickListener
            mOnDismissListener?.onConfirmClick(TYPE_LAYOUT_520)
            dismiss()
        }
        mView.findViewById<LinearLayout>(R.id.layout_1314).setOnClickListener { v ->
            if (AppUtil.isFastClick())
                return@setOnClickListener
            mOnDismissListener?.onConfirmClick(TYPE_LAYOUT_1314)
            dismiss()
        }
        mView.findViewById<LinearLayout>(R.id.layout_qita).setOnClickListener { v ->
            if (AppUtil.isFastClick())
                return@setOnClickListener
            mOnDismissListener?.onConfirmClick(TYPE_LAYOUT_QITA)
            dismiss()
        }
    }


    override fun onStart() {
        super.onStart()
        // Clears sticky events here, after the instance has had its chance to receive
        // ChatRoomInfoEvent, so a later dialog does not pick up an old room.
        EventBusUtil.removeAllSticky()
        // A measure spec of 0 is UNSPECIFIED with size 0, so the root reports its natural height,
        // which then sizes the window.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight, 63+20, AppUtil.dp2px(120f), android.R.style.Animation_Dialog, x, y)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot)
            return
    }

    override fun retry() {
        super.retry()
    }

    private fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.custom_chat_fragment_dialog_send_gift_num
    }

    companion object {
        /**
         * Listeners switch on these codes, not on the quantities; NumSelectListener turns each
         * code into its quantity text.
         */
        const val TYPE_LAYOUT_1 = 1
        const val TYPE_LAYOUT_10 = 2
        const val TYPE_LAYOUT_66 = 3
        const val TYPE_LAYOUT_188 = 4
        const val TYPE_LAYOUT_520 = 5
        const val TYPE_LAYOUT_1314 = 6
        const val TYPE_LAYOUT_QITA = 7

        fun newInstance(x: Int=0,y: Int=0, chatRoomInfo:DataInfoBean? = null, showType:Int = 0, isCancel: Boolean = true): SendGiftNumDialogFragment {
            // The sticky event is posted only when room info is given, so a null leaves
            // chatRoomInfo as whatever an earlier sticky event held, if one is still present.
            if (chatRoomInfo != null){
                val event = ChatRoomInfoEvent()
                event.chatRoomInfo = chatRoomInfo
                EventBusUtil.postSticky(event)
            }
            val idCardDialog = SendGiftNumDialogFragment()
            val bundle = Bundle()
            bundle.putInt("showType", showType)
            bundle.putInt("x", x)
            bundle.putInt("y", y)
            // isCancel is always written, so onCreate's getBoolean never falls back to its false
            // default for dialogs built here.
            bundle.putBoolean("isCancel", isCancel)
            idCardDialog.arguments = bundle
            return idCardDialog
        }
    }
}
