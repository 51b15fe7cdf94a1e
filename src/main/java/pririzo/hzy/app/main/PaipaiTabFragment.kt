/*
 * Builds the Paipai hall tab: a header, a link to the Paipai ranking, a create-room button and a
 * ViewPager holding one ChatRoomListFragment. The root layout is built lazily, only once the
 * fragment is visible to the user, through onCreateView, setUserVisibleHint or onHiddenChanged.
 * Tapping create room runs fabuAction, which fetches the user's last room. From there it either
 * opens that room, first switches the room's type to 8 through updateChatRoomType, or opens the
 * create-room screen. Opening a room always goes through openChatRoomAct, which asks for the
 * microphone permission first.
 */
package pririzo.hzy.app.main

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.getUserPaipaiqx
import hzy.app.networklibrary.view.LayoutHeader

import pririzo.hzy.app.R
import pririzo.hzy.app.chatroom.ChatRoomActivity
import pririzo.hzy.app.chatroom.ChatRoomListFragment
import pririzo.hzy.app.chatroom.CreateChatRoomInfoActivity
import pririzo.hzy.app.common.ViewPagerActivity
import pririzo.hzy.app.util.isNoLoginToLogin
import pririzo.hzy.app.util.ModuleUtil
import hzy.app.networklibrary.util.PermissionUtil

class PaipaiTabFragment : BaseFragment() {

    /**
     * Read from the arguments in onCreate; it stays 0 when there are no arguments.
     */
    private var entryType = 0


    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout_main_tab)
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_paipai_tab
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt gives 0 when the key is missing, but newInstance always puts it.
            entryType = it.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A hidden tab returns its view without building the root; setUserVisibleHint or
        // onHiddenChanged builds it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint can arrive before onCreateView, when there is no view to build into
        // yet.
        if (!isInitView()) {
            return
        }

        if (isUserVisible()) {
            // isInitRoot makes initRootLayout run once per view, so toggling visibility again does
            // not rebuild the tab.
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    /**
     * Handles show and hide through fragment transactions with the same lazy rule as
     * setUserVisibleHint.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun initView(mView: View) {
        mView.findViewById<View>(R.id.view_temp_main_tab)
                .viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("拍拍厅")
        mView.findViewById<LinearLayout>(R.id.paipaibang_layout).setOnClickListener {
            // isFastClick drops quick repeat taps so one tap does not open the screen twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // 拍拍榜
            ViewPagerActivity.newInstance(mContext, 24, 0, 0, "", 3)
        }
        // 创建房间
        mView.findViewById<ImageView>(R.id.create_chat_room_img).apply {
            // Hidden when getUserPaipaiqx returns 0 and shown for any other value; onResume
            // applies the same rule again.
            visibility = if (mContext.getUserPaipaiqx() == 0) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            fabuAction()
        }
    }

    // 创建并进入拍拍房
    private fun fabuAction() {
        // The request only goes out when isNoLoginToLogin returns true.
        if (mContext.isNoLoginToLogin()) {
            mContext.showDialogLoading(true)
            // 获取最近的房间信息
            BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.roomInfoLast(), mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    // Each callback calls nextInfoCommon before it acts on the result.
                    BaseRequestUtil.nextInfoCommon(mContext, this@PaipaiTabFragment, null, 1)
                    val data = t.data
                    if (data != null && data.businessChatRoom != null) {         // 有房间 修改房间
                        // 如果语音房间id为0 则 以businessChatRoomId 为 准
                        if (data.businessChatRoom.chatRoomId == 0) {
                            data.businessChatRoom.chatRoomId = data.businessChatRoom.id.toInt()
                        }
                        val chatRoomId = data.businessChatRoom.chatRoomId
                        // 8 is the same type value that updateChatRoomType sends to the server.
                        val isPaipaiRoom = data.businessChatRoom.chatRoomType == 8  // 已有语音房间类型

                        if (isPaipaiRoom) {  // 房间类型已经为拍拍房
                            openChatRoomAct(chatRoomId)
                        } else {             // 房间类型不是拍拍房
                            updateChatRoomType(chatRoomId)    // 修改房间类型
                        }
                    } else {                              // 没有房间 创建房间
                        CreateChatRoomInfoActivity.newInstance(mContext, 0, 0, 1)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@PaipaiTabFragment, null, 1)
                    // A failed lookup is handled like having no room, so the user goes to the
                    // create screen.
                    CreateChatRoomInfoActivity.newInstance(mContext, 0, 0, 1)
                }
            })
        }
    }

    // 修改房间类型
    private fun updateChatRoomType(objectId: Int) {
        if (mContext.isNoLoginToLogin()) {
            mContext.showDialogLoading(true)
            val infoBody = BaseRequestBody.ChatRoomInfo().apply {
                chatRoomId = objectId.toString()
                // Sent as the string "8", the same value fabuAction compares as an Int.
                chatRoomType = "8"   // 拍拍
            }
            BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.updateChatRoomPaipaiType(infoBody), mContext, this, object : HttpObserver<Any>(mContext) {
                override fun next(t: BaseResponse<Any>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@PaipaiTabFragment, null, 1)
                    // The room opens only after the server accepts the type change; on error the
                    // user sees the message and stays on this tab.
                    openChatRoomAct(objectId)
                }

                override fun error(errorInfo: String?) {
                    mContext.showToastCenterText(errorInfo)
                    BaseRequestUtil.nextInfoCommon(mContext, this@PaipaiTabFragment, null, 1)
                }
            })
        }
    }

    // 进入语音房
    private fun openChatRoomAct(objectId: Int) {
        // The room opens only when RECORD_AUDIO is granted; both kinds of denial show the same
        // dialog pointing to the app's permission settings.
        ModuleUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(name: String) {
                ChatRoomActivity.newInstance(mContext, objectId, 1, 0)
            }

            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext, "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext, "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
            }
        }, "进入语音房间，需要访问 \"麦克风权限\"", Manifest.permission.RECORD_AUDIO)
    }


    private var isFirstResume = true

    override fun onResume() {
        super.onResume()
        // onResume can run before the root is built, and then there is no button to update yet.
        if (!isInitRoot()) {
            return
        }
        // Re-checked on every resume so a change to getUserPaipaiqx made on another screen shows
        // when the user returns.
        mView.findViewById<ImageView>(R.id.create_chat_room_img).visibility = if (mContext.getUserPaipaiqx() != 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        isFirstResume = false
    }

    override fun initData() {
        initViewpager()
    }

    // 房间列表页面
    private val mList = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter

    private fun initViewpager() {
        // Clearing first keeps a repeat call from adding a second list page.
        mList.clear()
        mList.add(ChatRoomListFragment.newInstance(8, false, false, 0))
        mView.findViewById<ViewPager>(R.id.viewpager_main_tab).apply {
            // With the limit equal to the page count, every page stays alive instead of being
            // rebuilt when swiped away.
            offscreenPageLimit = mList.size
        }
        // childFragmentManager ties the list pages to this fragment's lifecycle.
        mAdapter = FragmentAdapter(childFragmentManager, mList)
        mView.findViewById<ViewPager>(R.id.viewpager_main_tab).adapter = mAdapter
    }

    companion object {
        fun newInstance(entryType: Int = 0): PaipaiTabFragment {
            val args = Bundle()
            val fragment = PaipaiTabFragment()
            args.putInt("entryType", entryType)
            fragment.arguments = args
            return fragment
        }
    }
}
