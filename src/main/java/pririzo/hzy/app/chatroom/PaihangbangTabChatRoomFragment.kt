/*
 * Hosts a three-tab pager for a chat room: two ranking lists and an online-user list, each built
 * from the room's `objectId`, the caller's role flags and the owner id. All values arrive through
 * `newInstance` arguments and are read in `onCreate`. Building the layout is lazy:
 * `initRootLayout` runs only when `isUserVisible()` is true. It is retried from
 * `setUserVisibleHint` and `onHiddenChanged` once the inherited `isInitView` flag is set.
 * `initView` wires the close button and the online count, `initData` builds the pager, and
 * `setTitleTipText` can refresh the count later.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import pririzo.hzy.app.R

class PaihangbangTabChatRoomFragment : BaseFragment() {
    override fun getEmptyLayout() = mView.findViewById<LinearLayout>(R.id.root_layout)
    private var entryType = 0
    private var objectId = 0
    private var ownerId = 0 //群主的id
    /**
     * Role flags are carried as ints and passed unchanged to every tab.
     */
    private var isOwner = 0
    /**
     * This is the count shown in the title in parentheses.
     */
    private var total = 0
    private var isEmcee = 0 // 是否麦上用户
    private var isAdmin = 0 // 是否是管理
    private var isFirstResume = true
    private lateinit var mAdapter: FragmentAdapter
    private val mList = ArrayList<BaseFragment>()
    private lateinit var mFragment: PaihangbangListChatRoomFragment
    private lateinit var mFragment2: PaihangbangListChatRoomFragment
    private lateinit var mFragment3: ChatRoomPersonListFragment

    companion object {
        fun newInstance(objectId: Int, entryType: Int = 0, isOwner: Int = 0, isAdmin: Int = 0,
                        isEmcee: Int = 0, ownerId: Int = 0, total: Int = 0) = PaihangbangTabChatRoomFragment().apply {
            arguments = Bundle().apply {
                putInt("objectId", objectId)
                putInt("entryType", entryType)
                putInt("isOwner", isOwner)
                putInt("total", total)
                putInt("ownerId", ownerId)
                putInt("isAdmin", isAdmin)
                putInt("isEmcee", isEmcee)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            objectId = it.getInt("objectId")
            ownerId = it.getInt("ownerId")
            isOwner = it.getInt("isOwner")
            total = it.getInt("total")
            isAdmin = it.getInt("isAdmin")
            isEmcee = it.getInt("isEmcee")
            entryType = it.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflation is deferred while the fragment is not visible, and a later visibility change
        // completes it.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    /**
     * Show/hide transactions also trigger the lazy build, not only pager visibility hints.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView) {
            return
        }
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        mView.findViewById<ImageButton>(R.id.close_img).setOnClickListener {
            (parentFragment as? ChatRoomPersonListDialogFragment)?.dismiss()
        }
        setTitleTipText(total)
    }

    override fun initData() {
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
        isFirstResume = false
    }

    /**
     * This touches `mView`, so it must run after the view exists. A `total` of 12 shows "(12)".
     */
    fun setTitleTipText(total: Int) {
        mView.findViewById<TextViewApp>(R.id.zaixian_renshu_tip_text).text = "($total)"
    }

    /**
     * 初始化viewpager
     */
    private fun initViewpager() {
        // Clearing prevents duplicate pages if the pager is rebuilt.
        mList.clear()
        val titles: ArrayList<String> = ArrayList()
        titles.add("贡献榜")
        titles.add("魅力榜")
        titles.add("在线用户")
        // The second argument is 1 for the first tab and 0 for the second. The list order must
        // match the `titles` order, because tabs take their labels by position.
        mFragment = PaihangbangListChatRoomFragment.newInstance(objectId, 1, isOwner, isAdmin, isEmcee, ownerId)
        mList.add(mFragment)
        mFragment2 = PaihangbangListChatRoomFragment.newInstance(objectId, 0, isOwner, isAdmin, isEmcee, ownerId)
        mList.add(mFragment2)
        mFragment3 = ChatRoomPersonListFragment.newInstance(objectId, entryType, isOwner, isAdmin, isEmcee, ownerId)
        mList.add(mFragment3)
        // The limit equals the page count (3), so every tab stays alive when switching.
        mView.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        /**
         * 设置适配器
         */
        mAdapter = FragmentAdapter(childFragmentManager, mList, titles)
        mView.findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter

        /**
         * 设置tabLayout样式
         */
        mView.findViewById<XTabLayout>(R.id.tab_layout_duobao).setMainTab(true)
        // The tabs take their labels and count from the adapter's titles.
        mView.findViewById<XTabLayout>(R.id.tab_layout_duobao).setupWithViewPager(mView.findViewById(R.id.viewpager))
    }

    override fun getLayoutId() = R.layout.chat_room_fragment_paihangbang_tab

}
