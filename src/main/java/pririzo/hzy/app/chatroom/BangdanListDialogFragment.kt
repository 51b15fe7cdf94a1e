/*
 * Shows a bottom sheet dialog that holds a ranking tab fragment for a chat room. newInstance packs
 * the room id and role values into the arguments bundle, and onCreate reads them back. The
 * optional room info object travels separately, as a sticky event that the first eventInfo
 * subscriber stores. initView sets the dismissal rules and swaps in the child fragment. onStart
 * then sizes the window twice: first to the full content height, then to the root layout's
 * measured height once layout has run. A LoadGiftAnimEvent closes the dialog.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import kotlinx.android.synthetic.main.chatroom_fragment_dialog_bangdan_list_room.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R
import kotlin.math.min

class BangdanListDialogFragment : BaseDialogFragment() {

    companion object {

        fun newInstance(
            objectId: Int,
            entryType: Int = 0,
            isOwner: Int=0,
            isAdmin: Int=0,
            isEmcee: Int=0,
            ownerId: Int=0,
            chatRoomInfo: DataInfoBean? = null,
            total: Int = 0,
            isCancel: Boolean = true,
            position: Int = 0,

            ): BangdanListDialogFragment {
            // The room info does not go into the bundle. It is posted as a sticky event, so a
            // subscriber that registers later still gets the latest value.
            if (chatRoomInfo != null) {
                val event = UserInfoDialogFragment.ChatRoomInfoEvent()
                event.chatRoomInfo = chatRoomInfo
                EventBusUtil.postSticky(event)
            }
            val fragment = BangdanListDialogFragment()
            val args = Bundle()
            args.putBoolean("isCancel", isCancel)
            args.putInt("entryType", entryType)
            args.putInt("objectId", objectId)
            args.putInt("isAdmin", isAdmin)
            args.putInt("isEmcee", isEmcee)
            args.putInt("ownerId", ownerId)
            args.putInt("position", position)
            args.putInt("total", total)
            args.putInt("isOwner", isOwner)

            fragment.arguments = args
            return fragment
        }
    }

    //设置点击外部是否消失
    private var isCancel: Boolean = true

    private var entryType: Int = 0

    private var objectId: Int = 0
    private var ownerId: Int = 0
    private var total: Int = 0
    private var position: Int = 0


    private var isAdmin: Int =0
    private var isEmcee: Int =0
    private var isOwner: Int =0


    private var chatRoomInfo: DataInfoBean? = null


    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.content_info_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If a key is missing from the bundle, getBoolean returns false and getInt returns 0. For
        // isCancel this differs from the field default of true.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            entryType = it.getInt("entryType")
            objectId = it.getInt("objectId")
            ownerId = it.getInt("ownerId")
            total = it.getInt("total")
            position = it.getInt("position")


            isAdmin = it.getInt("isAdmin")
            isEmcee = it.getInt("isEmcee")
            isOwner = it.getInt("isOwner")
        }
    }


    //第一步在这里判断是否为可见
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        //fragment已经创建成功，并且是可见的，才去初始化
        if (!isInitView()) {
            return
        }
        // 用户可见 且没有被初始化
        if (isUserVisible() && !isInitRoot()) {
            //初始化根布局
            initRootLayout()
            //初始化数据
            initData()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        super.onCreateView(inflater, container, savedInstanceState)

        // Both the host window and the dialog window are set not to resize for the soft keyboard,
        // so the fixed-height sheet does not move when input opens.
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        //初始化根布局
        initRootLayout()
        //初始化数据
        initData()
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_bangdan_list_room
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UserInfoDialogFragment.ChatRoomInfoEvent) {
        chatRoomInfo = event.chatRoomInfo
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel) // 外部点击取消

        // 设置手机返回按钮的监听时间
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {

                // Returning true consumes the back key, so a non-cancelable dialog ignores back
                // presses. Other keys, and back on a cancelable dialog, fall through to default
                // handling.
                true
            } else
                false
        }
        // The content area height is the smaller of 600dp and the full content height. For
        // example, at density 3, 600dp is 1800px, so a 1600px content height wins and the area is
        // 1600px tall.
        viewSetLayoutParamsWh(
            mView.content_tip_layout_height,
            ViewGroup.LayoutParams.MATCH_PARENT,
            min(AppUtil.dp2px(600f), AppUtil.realFullScreenContentHeight)
        )

        // A touch-down here closes a cancelable dialog. Returning false leaves the event
        // unconsumed, so other handlers still receive it.
        mView.view_temp_comment_list.setOnTouchListener { view: View?, motionEvent: MotionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN && isCancel) {
                dismiss()
            }
            false
        }

        // The child gets objectId, the role flags, ownerId and position, plus fixed values 1 and
        // 0. commitAllowingStateLoss lets the replace run even after state is saved, but the
        // change can be lost on restore.
        var ptcrfn = PaihangbangTabChatRoomFragmentNew.newInstance(
            objectId,1,isOwner,isAdmin,isEmcee,ownerId,0,position
        )
        childFragmentManager.beginTransaction().replace(
            R.id.fragment_layout,
            ptcrfn
        ).commitAllowingStateLoss()



    }

    override fun onStart() {
        super.onStart()

        // The first call gives the dialog the full content height so its content can lay out. The
        // posted second call runs after layout and resizes the dialog to the root layout's actual
        // height.
        setDialogHeight(AppUtil.realFullScreenContentHeight, Gravity.BOTTOM, MATCH_PARENT, R.style.AnimToUp,0,0, true)

        mView.root_layout.post {
            setDialogHeight(mView.root_layout.height, Gravity.BOTTOM, MATCH_PARENT, R.style.AnimToUp,0,0, true)
        }
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }


    private fun initData() {


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UserInfoDialogFragment.LoadGiftAnimEvent) {
        // The dialog closes only when isInitRoot reports true. Events that arrive before that are
        // ignored.
        if (!isInitRoot()
        ) {
            return
        }
        dismiss()

    }
}
