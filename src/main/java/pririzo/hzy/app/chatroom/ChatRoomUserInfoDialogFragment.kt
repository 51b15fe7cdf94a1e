/*
 * Presents user information for a chat room as a bottom-anchored dialog that hosts a
 * UserInfoDialogFragment in R.id.fragment_layout. newInstance posts any room info as a sticky
 * event and packs ids and role flags into arguments. onCreate reads them back and initView
 * forwards them to the child. The isCancel flag governs outside touches, the back key and taps on
 * the top strip. onStart applies the height: either the custom value from setDialogHeightCustom or
 * a fixed dp sum, capped at 90% of the display height.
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
import android.widget.ImageButton
import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import pririzo.hzy.app.R

class ChatRoomUserInfoDialogFragment : BaseDialogFragment() {
    companion object {
        fun newInstance(isOwner: Int, isAdmin: Int, isEmcee: Int, objectId: Int, chatRoomId: Int, ownerId: Int,
                        chatRoomInfo: DataInfoBean? = null, isCancel: Boolean = true, isDuifang: Boolean = false,
                        isShowConnMaiKou: Boolean = false, isConnMaiKouAdmin: Boolean = false): ChatRoomUserInfoDialogFragment {
            // Room info travels as a sticky event instead of in the Bundle, and it is posted
            // before the fragment exists. A subscriber that registers later can still receive the
            // event.
            if (chatRoomInfo != null) {
                //传递房间信息
                val event = UserInfoDialogFragment.ChatRoomInfoEvent()
                event.chatRoomInfo = chatRoomInfo
                EventBusUtil.postSticky(event)
            }
            val chatRoomInfoDialogFragment = ChatRoomUserInfoDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)//可以取消
            bundle.putBoolean("isDuifang", isDuifang)
            bundle.putBoolean("isShowConnMaiKou", isShowConnMaiKou)
            bundle.putBoolean("isConnMaiKouAdmin", isConnMaiKouAdmin)
            bundle.putInt("objectId", objectId)
            bundle.putInt("isOwner", isOwner)
            bundle.putInt("isAdmin", isAdmin)
            bundle.putInt("isEmcee", isEmcee)
            bundle.putInt("ownerId", ownerId)
            bundle.putInt("chatRoomId", chatRoomId)
            chatRoomInfoDialogFragment.arguments = bundle
            return chatRoomInfoDialogFragment
        }
    }

    private var isCancel: Boolean = true
    private var isDuifang: Boolean = false
    private var objectId: Int = 0
    private var isOwner: Int = 0
    private var isAdmin: Int = 0
    private var isEmcee: Int = 0
    private var chatRoomId: Int = 0
    private var ownerId: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_userinfo
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // newInstance writes every key read here. The elvis fallbacks apply only when
            // arguments is null, which the enclosing check already excludes.
            isCancel = arguments?.getBoolean("isCancel") ?: false
            isDuifang = arguments?.getBoolean("isDuifang") ?: false
            objectId = arguments?.getInt("objectId") ?: 0
            chatRoomId = arguments?.getInt("chatRoomId") ?: 0
            ownerId = arguments?.getInt("ownerId") ?: 0
            isAdmin = arguments?.getInt("isAdmin") ?: 0
            isEmcee = arguments?.getInt("isEmcee") ?: 0
            isOwner = arguments?.getInt("isOwner") ?: 0
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        // Unlike onCreateView, this path builds the root only when visible and not yet built, then
        // also runs initData.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // ADJUST_NOTHING is set on both the host window and the dialog window so a soft keyboard
        // neither resizes nor pans the dialog.
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        // Built unconditionally here, with no visibility check.
        initRootLayout()
        initData()
        return mView
    }


    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returns true, consuming the event, only for the back key while isCancel is false, so
        // back cannot dismiss a non-cancelable dialog. Other keys pass through.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // A touch-down on the strip dismisses only when cancelable. Returning false lets
                // the event continue to other handlers.
                if (event?.action == MotionEvent.ACTION_DOWN && isCancel) {
                    dismiss()
                }

                return false
            }

        })

        // One tenth of the display height, e.g. 2000 px gives 200 px. The strip is then set to
        // GONE, so it takes no space and receives no touches.
        var heightItem = AppUtil.getDisplayH() / 10

        viewSetLayoutParamsWh(mView.findViewById<View>(R.id.view_temp_comment_list), ViewGroup.LayoutParams.MATCH_PARENT, heightItem)
        mView.findViewById<View>(R.id.view_temp_comment_list).visibility = View.GONE

        mView.findViewById<ImageButton>(R.id.close_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }

        // The child gets the same ids and flags. commitAllowingStateLoss does not throw if the
        // state was already saved, but the transaction can be lost on restore.
        val dialog = UserInfoDialogFragment.newInstance(isOwner, isAdmin, isEmcee, objectId, chatRoomId, ownerId, isDuifang)
        childFragmentManager.beginTransaction().replace(R.id.fragment_layout, dialog).commitAllowingStateLoss()

    }

    /**
     * 0 means no custom height was set, and onStart then uses the default.
     */
    private var mHeight = 0
    fun setDialogHeightCustom(height: Int) {
        // Caps the request at 90% of the display height, e.g. a 1900 px request on a 2000 px
        // display becomes 1800 px.
        mHeight = Math.min(height, AppUtil.getDisplayH() * 9 / 10)
        setDialogHeight(mHeight, Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT, R.style.AnimToUp, 0, 0, false)

    }


    override fun onStart() {
        super.onStart()
        // Reapplied on every start, so a custom height set before the dialog is shown still takes
        // effect.
        if (mHeight != 0) {
            val height = Math.min(mHeight, AppUtil.getDisplayH() * 9 / 10)
            setDialogHeight(height, Gravity.BOTTOM, LinearLayout.LayoutParams.MATCH_PARENT, R.style.AnimToUp, 0, 0, false)
        } else {
            // Each term is converted separately, totalling 40+312-96+20 = 276 dp. At a density of
            // 3 that is 828 px, below the 1800 px cap of a 2000 px display.
            val height1 = AppUtil.dp2px(40f) + AppUtil.dp2px(312f) - AppUtil.dp2px(96f) + AppUtil.dp2px(20f)
            val height = Math.min(height1, AppUtil.getDisplayH() * 9 / 10)
            setDialogHeight(height, Gravity.BOTTOM, LinearLayout.LayoutParams.MATCH_PARENT, R.style.AnimToUp, 0, 0, false)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
    }

    private fun initData() {

    }
}
