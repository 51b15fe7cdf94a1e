/*
 * Shows the room's online users as a bottom sheet dialog that hosts a ChatRoomPersonListFragment.
 * newInstance stores ids and role flags in the arguments. When chatRoomInfo is given, newInstance
 * also posts it as a sticky ChatRoomInfoEvent, which eventInfo receives on the main thread and
 * keeps. initView applies isCancel to the back key, outside taps and the transparent area, then
 * passes objectId, entryType, the role flags, ownerId and wheatBit to the child list. A
 * LoadGiftAnimEvent closes the dialog, and setTitleTipText updates the online count shown in the
 * title.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R

/**
 * 房间内用户
 */
class ChatRoomPersonListDialogFragment : BaseDialogFragment() {
    /**
     * False blocks back key dismissal and stops taps outside or on view_temp_comment_list from
     * closing the dialog.
     */
    private var isCancel = true
    private var ownerId = 0
    /**
     * Read from arguments only; the visible count changes through setTitleTipText.
     */
    private var total = 0
    /**
     * Set only by the sticky ChatRoomInfoEvent, so it stays null when newInstance received no
     * chatRoomInfo.
     */
    private var chatRoomInfo: DataInfoBean? = null
    /**
     * Role flags are stored as Ints and handed unchanged to ChatRoomPersonListFragment; missing
     * keys read as 0.
     */
    private var isAdmin = 0
    private var isEmcee = 0
    private var isOwner = 0
    private var wheatBit = 0
    private var entryType = 0
    private var objectId = 0

    override fun getEmptyLayout(): View? {
        return mView.findViewById<LinearLayout>(R.id.content_info_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // chatRoomInfo is not in the bundle because it travels over the event bus instead.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            entryType = it.getInt("entryType")
            objectId = it.getInt("objectId")
            ownerId = it.getInt("ownerId")
            total = it.getInt("total")
            isAdmin = it.getInt("isAdmin")
            isEmcee = it.getInt("isEmcee")
            isOwner = it.getInt("isOwner")
            wheatBit = it.getInt("wheatBit")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isInitView()) {
            // Builds the root at most once, when the fragment becomes visible after its view
            // exists.
            if (isUserVisible() && !isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Keeps the soft keyboard from resizing or panning the activity window or the dialog
        // window.
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        initRootLayout()
        initData()
        return mView
    }

    /**
     * With sticky = true, an event posted before this subscriber registers is still delivered, on
     * the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UserInfoDialogFragment.ChatRoomInfoEvent) {
        this.chatRoomInfo = event.chatRoomInfo
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Consumes the back key only when the dialog is not cancellable, so it stays open.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        //内容高度
        viewSetLayoutParamsWh(
            mView.findViewById<LinearLayout>(R.id.content_tip_layout_height),
            -1,
            AppUtil.dp2px(600f).coerceAtMost(AppUtil.getRealFullScreenContentHeight())
        )

        // Transparent tap zone; returning false lets the touch continue after dismiss is
        // requested.
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN && isCancel) {
                dismiss()
            }
            return@setOnTouchListener false
        }
        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
        // Replaces any existing child list each time initView runs; commitAllowingStateLoss
        // tolerates state that has already been saved.
        childFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_layout,
                ChatRoomPersonListFragment.newInstance(
                    objectId,
                    entryType,
                    isOwner,
                    isAdmin,
                    isEmcee,
                    ownerId,
                    wheatBit
                )
            )
            .commitAllowingStateLoss()


    }

    /**
     * Closes the list when a gift animation event arrives; before the root is built, the event is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UserInfoDialogFragment.LoadGiftAnimEvent) {
        if (!isInitRoot()) {
            return
        }
        dismiss()
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_person_list
    }

    override fun onStart() {
        super.onStart()
        // First sizes the window to the full content height; the post below then resizes it to
        // root_layout's laid-out height.
        setDialogHeight(
            AppUtil.getRealFullScreenContentHeight(),
            Gravity.BOTTOM,
            -1,
            R.style.AnimToUp,
            0,
            0,
            true
        )
        // post waits for layout so that height is the measured value, not 0.
        mView.findViewById<LinearLayout>(R.id.root_layout).post {
            setDialogHeight(
                mView.findViewById<LinearLayout>(R.id.root_layout).height,
                Gravity.BOTTOM,
                -1,
                R.style.AnimToUp,
                0,
                0,
                true
            )
        }

    }

    /**
     * Reads the view from mView directly, so it needs the view to exist; for example, total 12
     * shows 在线用户(12).
     */
    fun setTitleTipText(total: Int) {
        mView.findViewById<TextViewApp>(R.id.title_tip_text).text = "在线用户($total)"
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    private fun initData() {

    }

    companion object {
        /**
         * Entry type values that are passed through to the child list.
         */
        const val ENTRY_TYPE_NORMAL = 0
        const val ENTRY_TYPE_BAOSHANGMAI = 1

        fun newInstance(
            objectId: Int,
            entryType: Int = 0,
            isOwner: Int = 0,
            isAdmin: Int = 0,
            isEmcee: Int = 0,
            ownerId: Int = 0,
            chatRoomInfo: DataInfoBean? = null,
            total: Int = 0,
            isCancel: Boolean = true,
            wheatBit: Int = 0
        ): ChatRoomPersonListDialogFragment {
            // The sticky post happens before the fragment exists, so the dialog's subscriber can
            // pick it up later; with null, nothing is posted.
            if (chatRoomInfo != null) {
                val event = UserInfoDialogFragment.ChatRoomInfoEvent()
                event.chatRoomInfo = chatRoomInfo
                EventBusUtil.postSticky(event)
            }
            val fragment = ChatRoomPersonListDialogFragment()
            val bundle = Bundle()
            // Every value except chatRoomInfo goes into the bundle so it is restored in onCreate.
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            bundle.putInt("isAdmin", isAdmin)
            bundle.putInt("isEmcee", isEmcee)
            bundle.putInt("ownerId", ownerId)
            bundle.putInt("total", total)
            bundle.putInt("isOwner", isOwner)
            bundle.putInt("wheatBit", wheatBit)

            fragment.arguments = bundle
            return fragment
        }
    }
}
