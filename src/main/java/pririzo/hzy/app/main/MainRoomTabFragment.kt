/*
 * Shows a titled tab whose body is a ViewPager holding a single chat room list page, and builds
 * its root view only once the fragment is visible to the user. The title and entry type come from
 * the arguments bundle set in newInstance and are read back in onCreate. fabuAction fetches the
 * user's latest room. If that room is already in type 8, it opens the room directly. Any other
 * room is first switched to type 8 through updateChatRoomType and then opened. With no room or a
 * failed request, it opens the room creation screen instead. Opening a room always goes through a
 * microphone permission request first.
 */
package pririzo.hzy.app.main

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.view.LayoutHeader

import pririzo.hzy.app.R
import pririzo.hzy.app.chatroom.ChatRoomActivity
import pririzo.hzy.app.chatroom.ChatRoomListFragment
import pririzo.hzy.app.chatroom.CreateChatRoomInfoActivity
import pririzo.hzy.app.util.isNoLoginToLogin
import pririzo.hzy.app.util.ModuleUtil

class MainRoomTabFragment : BaseFragment() {

    companion object {
        /**
         * The values are kept in the arguments bundle so that a recreated fragment can read them
         * again in onCreate.
         */
        fun newInstance(entryType: Int, title: String): MainRoomTabFragment {
            val args = Bundle()
            val fragment = MainRoomTabFragment()
            args.putInt("entryType", entryType)
            args.putString("title", title)
            fragment.arguments = args
            return fragment
        }
    }

    private var title: String = ""
    private var entryType: Int = 0
    /**
     * This flag is cleared on the first onResume that runs after the root layout has been
     * initialised.
     */
    private var isFirstResume = true
    /**
     * Holds the pages handed to the FragmentAdapter; initViewpager clears it and refills it.
     */
    private val mList = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout_main_tab)
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_chatroom_tab
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // A missing title falls back to an empty string; a missing entryType reads as 0.
            title = bundle.getString("title") ?: ""
            entryType = bundle.getInt("entryType")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root is built here only if the fragment is already visible; otherwise building waits
        // for setUserVisibleHint or onHiddenChanged.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // 判断该fragment是否已经初始化
        if (!isInitView) return
        // The isInitRoot check stops repeated visibility changes from building the root a second
        // time.
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // 判断该fragment是否已经初始化
        if (!isInitView) return
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        // The spacer's top margin is set to the status bar height so the header sits below the
        // status bar; mContext!! throws if the context is null.
        viewSetLayoutParamsMarginLinear(
            mView.findViewById(R.id.view_temp_main_tab), 0,
            AppUtil.getStatusHeight(mContext!!), 0, 0
        )
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
    }

    private fun fabuAction() {
        // The request is sent only when isNoLoginToLogin returns true.
        if (isNoLoginToLogin(mContext)) {
            mContext.showDialogLoading(true)
            BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.getHttpApi().roomInfoLast(),
                mContext, this@MainRoomTabFragment,
                object : HttpObserver<DataInfoBean>(mContext) {
                    override fun next(t: BaseResponse<DataInfoBean>) {
                        // nextInfoCommon is called at the start of both the success and the error
                        // callbacks, before the result is handled.
                        BaseRequestUtil.nextInfoCommon(mContext, this@MainRoomTabFragment, null, 1)
                        val data = t.data
                        // 有房间
                        if (data != null && data.businessChatRoom != null) {
                            // 兼容异常数据
                            if (data.businessChatRoom.chatRoomId == 0) {// 如果老数据 这个id是空的
                                // For example, a room with chatRoomId 0 and id 42 gets chatRoomId
                                // 42, and that value is used as objectId below.
                                data.businessChatRoom.chatRoomId = data.businessChatRoom.id.toInt()
                            }
                            val objectId: Int = data.businessChatRoom.chatRoomId
                            // 更新房间状态
                            if (data.businessChatRoom.chatRoomType == 8) {// 已经开启房间了
                                openChatRoomAct(objectId)
                            } else {// 修改房间状态
                                updateChatRoomType(objectId)
                            }
                        } else {
                            // A response without room data leads to the same creation screen, with
                            // the same arguments, as the error path.
                            CreateChatRoomInfoActivity.newInstance(mContext, 0, 0, 1)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        // Any request error is treated as having no room.
                        BaseRequestUtil.nextInfoCommon(mContext, this@MainRoomTabFragment, null, 1)
                        // 没有房间 去创建房间
                        CreateChatRoomInfoActivity.newInstance(mContext, 0, 0, 1)
                    }
                })
        }
    }

    private fun updateChatRoomType(objectId: Int) {
        if (isNoLoginToLogin(mContext)) {
            mContext.showDialogLoading(true)
            // The body carries the room id and the target type as strings, matching the type 8
            // checked in fabuAction.
            BaseRequestUtil.requestApiAny(
                BaseRequestUtil.getHttpApi().updateChatRoomPaipaiType(BaseRequestBody.ChatRoomInfo().apply {
                    // 房间id (BusinessChatRoom-z-id)
                    this.chatRoomId = objectId.toString()
                    // 订单状态 -- 语音匹配中
                    this.chatRoomType = "8"
                }), mContext, this@MainRoomTabFragment,
                object : HttpObserver<Any>(mContext) {
                    override fun next(t: BaseResponse<Any>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@MainRoomTabFragment, null, 1)
                        // The room opens only after the update succeeds; on error, the user sees a
                        // toast and stays on this screen.
                        openChatRoomAct(objectId)
                    }

                    override fun error(errorInfo: String?) {
                        showToastCenterText(mContext as Activity?, errorInfo)
                        BaseRequestUtil.nextInfoCommon(mContext, this@MainRoomTabFragment, null, 1)
                    }
                })
        }
    }

    private fun openChatRoomAct(objectId: Int) {
        // RECORD_AUDIO is requested before entering the room; a grant opens ChatRoomActivity, and
        // both denial paths show the same settings dialog.
        ModuleUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(permissionStr: String) {
                ChatRoomActivity.newInstance(mContext, objectId, 1, 0)
            }

            override fun deniedAskPermission(permissionStr: String) {
                PermissionUtil.showPermissionDialog(
                    mContext as Activity?,
                    "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！"
                )
            }

            override fun deniedNoAskPermission(permissionStr: String) {
                PermissionUtil.showPermissionDialog(
                    mContext as Activity?,
                    "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！"
                )
            }
        }, "进入语音房间，需要访问 \"麦克风权限\"", "android.permission.RECORD_AUDIO")
    }

    override fun initData() {
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        // 判断该fragment是否已经初始化
        if (!isInitRoot) return
        // Nothing else happens on resume besides clearing the flag the first time.
        if (isFirstResume) {
            isFirstResume = false
        }
    }

    private fun initViewpager() {
        mList.clear()

        // The pager has exactly one page, a ChatRoomListFragment that receives this tab's
        // entryType.
        mList.add(ChatRoomListFragment.newInstance(entryType, false, false, 0))

        // Setting offscreenPageLimit to the list size (1 here) keeps every page alive while the
        // pager is shown.
        mView.findViewById<ViewPager>(R.id.viewpager_main_tab).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList)
        mView.findViewById<ViewPager>(R.id.viewpager_main_tab).adapter = mAdapter
    }
}
