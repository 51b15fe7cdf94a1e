/*
 * Shows a "more" action sheet for one chat-room member, with labels built from role flags in the
 * fragment arguments and from a PersonInfoBean delivered by a sticky EventBus event. newInstance
 * posts that event and packs the flags, onCreate unpacks them, eventInfo stores the bean, and
 * initView sets the labels and click handlers. Each action passes one of the companion constants
 * to mOnDismissListener.onConfirmClick and then dismisses the dialog. onStart removes all sticky
 * events and sizes the dialog to its measured content, so info has to arrive before the view is
 * built or the role-dependent rows are skipped.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R

/**
 * 群聊天 更多
 */
class ChatRoomUserInfoMoreDialogFragment : BaseDialogFragment() {

    /**
     * When false, neither a touch outside the dialog nor the back key closes it.
     */
    private var isCancel = true

    /**
     * Any nonzero value puts the permission rows in owner mode: an admin-list link plus the
     * member's role shown in brackets.
     */
    private var isOwner = 0

    /**
     * 0 shows "加入黑名单" and any other value shows "解除黑名单". The same HEIMINGDAN_JIARU code is sent
     * either way.
     */
    private var isShield = 0

    private var isCare = 0//是否关注

    private var isAdmin = 0

    private var isEmcee = 0

    private var info: PersonInfoBean? = null

    /**
     * Builds the root layout and data at most once, and only when the view already exists and the
     * fragment is visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }
    /**
     * Being sticky, this still gets the event that newInstance posted before the subscriber was
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: ChatRoomUserInfoEvent){
        info = event.info
    }
    companion object {

        fun newInstance(info: PersonInfoBean?,  isOwner:Int,  isAdmin:Int, isEmcee:Int,  isShield:Int, isCare:Int, isCancel: Boolean = true): ChatRoomUserInfoMoreDialogFragment {

            // With a null info nothing is posted, so initView skips the role labels and the kick
            // row keeps its layout default.
            if (info !=null) {

                val ee = ChatRoomUserInfoEvent()
                ee.info = info
                EventBusUtil.postSticky(ee)
            }

            val fragment = ChatRoomUserInfoMoreDialogFragment()
            val args = Bundle()
            args.putBoolean("isCancel", isCancel)
            args.putInt("isOwner", isOwner)
            args.putInt("isShield", isShield)
            args.putInt("isCare", isCare)
            args.putInt("isAdmin", isAdmin)
            args.putInt("isEmcee", isEmcee)
            fragment.arguments = args
            return fragment
        }

        /**
         * 管理员查看 管理列表
         */
        const val GUANLIYUAN_CHAKAN = 1
        /**
         * 踢出房间
         */
        const val TICHU_FANGJIAN = 2
        /**
         * 举报
         */
        const val JUBAO_PERSON = 3
        /**
         * 加入黑名单//解除
         */
        const val HEIMINGDAN_JIARU = 4
        /**
         * 权限设置
         */
        const val SHEZHI_QUANXIAN = 5
        /**
         * 关注//取消关注
         */
        const val GUANZHU_PERSON = 6
    }

    /**
     * If there are no arguments, every field keeps its declared default, so isCancel stays true.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            isOwner = it.getInt("isOwner")
            isAdmin = it.getInt("isAdmin")
            isEmcee = it.getInt("isEmcee")
            isShield = it.getInt("isShield")
            isCare = it.getInt("isCare")
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<View>(R.id.root_layout) as FrameLayout
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_chat_fragment_userinfo_more_dialog
    }

    /**
     * Carries the member's info from newInstance to eventInfo through a sticky event.
     */
    class ChatRoomUserInfoEvent{
        var info: PersonInfoBean? = null
    }


    private fun initData() {
    }

    /**
     * Builds the layout as soon as the view is created, even when setUserVisibleHint has not built
     * it yet.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        //点击返回键
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {//不取消
                true
            } else false
        }
        // The empty listener makes the content area clickable, so it takes the taps on it instead
        // of letting them fall through.
        mView.findViewById<LinearLayout>(R.id.content_layout).setOnClickListener {  }

        mView.findViewById<TextViewApp>(R.id.guanzhu_text).text = if (isCare==0)"关注"  else "取消关注"
        mView.findViewById<TextViewApp>(R.id.guanzhu_text).setOnClickListener {
            // Drops repeated taps so the listener gets only one callback before dismiss.
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(GUANZHU_PERSON)
            dismiss()
        }

        mView.findViewById<TextViewApp>(R.id.heimingdan_text).text = if (isShield==0)"加入黑名单"  else "解除黑名单"
        mView.findViewById<TextViewApp>(R.id.heimingdan_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(HEIMINGDAN_JIARU)
            dismiss()
        }

        //info 更多内容
        info?.let {

            // Role priority is host, then admin, then emcee, then audience. For example, isHost=0,
            // isAdmin=1, isEmcee=1 gives "权限(管理员)".
            if (isOwner != 0) {//是房主
                mView.findViewById<TextViewApp>(R.id.quanxian_tip_text).text = "查看管理员"
                mView.findViewById<TextViewApp>(R.id.quanxian_tip_text).visibility = View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.quanxian_tip_text).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xiayibu, 0)
                mView.findViewById<TextViewApp>(R.id.quanxian_shezhi_text).text = when {
                    it.subjoinParameter.chatRoomUserCurrentRecordsInfo.isHost!=0 -> {
                        "权限(房主)"
                    }
                    it.subjoinParameter.chatRoomUserCurrentRecordsInfo.isAdmin!=0 -> {
                        "权限(管理员)"
                    }
                    it.subjoinParameter.chatRoomUserCurrentRecordsInfo.isEmcee!=0 -> {
                        "权限(主持人)"
                    }
                    else -> {//观众
                        "权限(观众)"
                    }
                }
            }
            else {
                // When the viewer is not the owner, the tip shows the member's role with no arrow
                // and the settings row shows plain "权限".
                mView.findViewById<TextViewApp>(R.id.quanxian_tip_text).text = when {
                    it.subjoinParameter.chatRoomUserCurrentRecordsInfo.isHost!=0 -> {
                        "房主"
                    }
                    it.subjoinParameter.chatRoomUserCurrentRecordsInfo.isAdmin!=0 -> {
                        "管理员"
                    }
                    it.subjoinParameter.chatRoomUserCurrentRecordsInfo.isEmcee!=0 -> {
                        "主持人"
                    }
                    else -> {//观众
                        "观众"
                    }
                }
                mView.findViewById<TextViewApp>(R.id.quanxian_tip_text).visibility = View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.quanxian_tip_text).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                mView.findViewById<TextViewApp>(R.id.quanxian_shezhi_text).text = "权限"
            }

            //踢出房间
            mView.findViewById<LinearLayout>(R.id.tichu_fangjian_layout).visibility = if (  (it.subjoinParameter.isHouse || getUserId(mContext) == it.userId ))  View.GONE else{
                if (isOwner !=0 || isAdmin !=0 || isEmcee!=0) View.VISIBLE else View.GONE
            }

        }

        // This always sends GUANLIYUAN_CHAKAN, even when the text is only a role label for a
        // viewer who is not the owner.
        mView.findViewById<TextViewApp>(R.id.quanxian_tip_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(GUANLIYUAN_CHAKAN)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.quanxian_shezhi_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The only owner-mode label containing "房主" is "权限(房主)", so tapping the host's row
            // opens the admin list instead of the permission settings.
            if (mView.findViewById<TextViewApp>(R.id.quanxian_shezhi_text).text.toString().contains("房主"))
                mOnDismissListener?.onConfirmClick(GUANLIYUAN_CHAKAN)
            else
                mOnDismissListener?.onConfirmClick(SHEZHI_QUANXIAN)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.tichu_fangjian_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(TICHU_FANGJIAN)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.jubao_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(JUBAO_PERSON)
            dismiss()
        }

        //取消
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()

        // This clears every sticky event, not only ChatRoomUserInfoEvent, so later subscribers
        // will not be sent them again.
        EventBusUtil.removeAllSticky()

        // measure(0, 0) passes UNSPECIFIED specs, so the measured height is the content's natural
        // height, and that height is passed to setDialogHeight.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        val height = mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight
        setDialogHeight(height, 80, -1, R.style.AnimToUp, 0, 0, true)
    }

    override fun onResume() {
        super.onResume()
        isInitRoot
    }

    override fun retry() {
        super.retry()
    }
}
