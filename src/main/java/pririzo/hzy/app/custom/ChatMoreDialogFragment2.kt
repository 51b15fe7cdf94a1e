/*
 * Shows a dialog with one chat partner's header (avatar, nickname, optional badge image) above a
 * set of action rows, and reports the row the user taps to mOnDismissListener as one of the TYPE_
 * constants before closing. The chat data does not travel in the arguments Bundle: newInstance
 * posts it as a sticky ChatInfoEvent, eventInfo copies it into chatInfo, and initView reads that
 * field. So the event must arrive before initView runs, or the header stays as the layout defines
 * it. onStart then clears every sticky event and sizes the dialog around the measured root layout,
 * centered and shifted by x and y.
 */
package pririzo.hzy.app.custom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import kotlinx.android.synthetic.main.custom_chat_fragment_dialog_chat_more2.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R

class ChatMoreDialogFragment2 : BaseDialogFragment() {

    /**
     * Set only by eventInfo; while it is null, initView leaves the avatar, name and badge
     * untouched.
     */
    private var chatInfo: ChatInfoBean? = null
    private var showType: Int = 0
    /**
     * x and y come from the arguments and are only passed as the last two values to
     * setDialogHeight in onStart.
     */
    private var x: Int = 0
    private var y: Int = 0
    /**
     * When false, both a touch outside and the back key are ignored; when true, both close the
     * dialog.
     */
    private var isCancel = true


    companion object {

        /**
         * Result codes sent to onConfirmClick, one per action row; all six values are distinct, so
         * a listener can switch on them.
         */
        const val TYPE_ZHIDING = 1
        const val TYPE_BEIZHU = 2
        const val TYPE_SHANCHU = 3
        const val TYPE_QINGKONG_LIST = 4
        const val TYPE_QINGKONG_WEIDU = 5
        const val TYPE_USER_INFO = 6


        /**
         * A null chatInfo posts no event, so the new dialog only gets chat data if a ChatInfoEvent
         * is still held as sticky. Omitted arguments default to offset (0, 0), showType 0 and a
         * cancelable dialog.
         */
        fun newInstance(chatInfo: ChatInfoBean?, x: Int = 0, y: Int = 0, showType: Int = 0, isCancel: Boolean = true): ChatMoreDialogFragment2 {
            if (chatInfo != null) {
                val event = ChatInfoEvent()
                event.chatInfo = chatInfo
                EventBusUtil.postSticky(event)
            }
            val fragment =
                    ChatMoreDialogFragment2()
            val bundle = Bundle()
            bundle.putInt("showType", showType)
            bundle.putInt("x", x)
            bundle.putInt("y", y)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun getEmptyLayout(): View? {
        return mView.root_layout
    }

    /**
     * Without arguments, the fields keep their declared defaults: isCancel true and every int 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            showType = it.getInt("showType")
            x = it.getInt("x")
            y = it.getInt("y")
        }
    }

    /**
     * Being sticky, it also receives an event posted before subscription, such as the one from
     * newInstance; MAIN delivers it on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatInfoEvent) {
        chatInfo = event.chatInfo
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Builds the root only once the view exists, and only on the first visible call, because
        // isInitRoot guards against a rebuild.
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser && !isInitRoot) {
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


        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key, so with isCancel false the dialog stays open; any
        // other key, or back with isCancel true, gets the default handling.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                true
            } else
                false
        }
        chatInfo?.let { chatInfo ->
            setCircleImageUrl(mView.header_icon_img, chatInfo.receiveUserHeadIcon, R.drawable.morentouxiang)
            mView.name_text.text = chatInfo.receiveUserNickname ?: ""
            // With no colored nickname the name is plain gray_3; otherwise AppUtil.setNichengYanse
            // receives the color value, with gray_3 also passed in.
            chatInfo.useInColorNickName?.let {
                AppUtil.setNichengYanse(
                    mContext, it.colorValue, mView.name_text, R.color.gray_3
                )
            } ?: mView.name_text.setTextColor(mView.resources.getColor(R.color.gray_3))
            // A null or empty URL hides the badge; setImageURL is still called with it.
            mView.juewei_tip_img.visibility = if (chatInfo.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
            setImageURL(mView.juewei_tip_img, chatInfo.currentIcoUrl)
        }

        // Close dismisses without notifying the listener, so the caller cannot tell it apart from
        // an outside tap or back press.
        mView.close_img.setOnClickListener {
            // When AppUtil.isFastClick() reports true, the tap is dropped without a callback or
            // dismiss; every row uses this guard.
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }
        // Each action row calls the listener first and dismisses second, so the listener runs
        // while the dialog is still attached.
        mView.user_info_layout.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(TYPE_USER_INFO)
            dismiss()
        }
        mView.zhiding_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(TYPE_ZHIDING)
            dismiss()
        }
        mView.beizhu_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(TYPE_BEIZHU)
            dismiss()
        }
        mView.shanchu_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(TYPE_SHANCHU)
            dismiss()
        }
        mView.qingkong_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(TYPE_QINGKONG_LIST)
            dismiss()
        }
        mView.qingkong_weidu_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(TYPE_QINGKONG_WEIDU)
            dismiss()
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.custom_chat_fragment_dialog_chat_more2
    }

    override fun onStart() {
        super.onStart()
        // This removes all sticky events, not only ChatInfoEvent, so a later instance created with
        // null chatInfo gets no stale chat data.
        EventBusUtil.removeAllSticky()
        // measure(0, 0) is an UNSPECIFIED spec, so measuredHeight is the layout's natural content
        // height, which the dialog is then sized to.
        mView.root_layout.measure(0, 0)
        setDialogHeight(
            mView.root_layout.measuredHeight,
            Gravity.CENTER,
            -1,
            android.R.style.Animation_Dialog,
            x, y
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


    /**
     * Carrier for the chat data passed from newInstance to eventInfo through the sticky bus.
     */
    class ChatInfoEvent {
        var chatInfo: ChatInfoBean? = null

    }
}
