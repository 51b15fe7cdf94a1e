/*
 * Shows six chat-room list pages in a swipeable pager with a tab strip of custom tab views, plus
 * header buttons that open search, a ViewPagerActivity screen and CreateChatRoomInfoActivity. The
 * root layout is built lazily and only once. onCreateView builds it when the fragment is already
 * visible. Otherwise setUserVisibleHint or onHiddenChanged builds it later, once a view exists and
 * the root is not yet initialized. The pager setup rebuilds the page list, attaches the adapter
 * and only then dresses each tab.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.ImageViewApp
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import pririzo.hzy.app.R
import pririzo.hzy.app.common.SearchActivity
import pririzo.hzy.app.common.ViewPagerActivity

class ChatRoomTabFragment : BaseFragment() {
    companion object {
        /**
         * entryType goes into the arguments Bundle rather than a field so it survives the
         * framework recreating the fragment through its no-arg constructor.
         */
        fun newInstance(entryType: Int = 0): ChatRoomTabFragment {
            val fragment = ChatRoomTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var entryType: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_chatroom_tab
    }

    private lateinit var mAdapter: FragmentAdapter
    /**
     * Cleared on the first onResume that happens after the root has been initialized.
     */
    private var isFirstResume: Boolean = true
    /**
     * Index i here matches title[i], image[i] and tab i in initViewpager. Clearing it before
     * refilling keeps repeated setup from stacking duplicate pages.
     */
    private val mList = ArrayList<ChatRoomListFragment>()

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout_main_tab_room)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Every key is written by newInstance. getInt would yield 0 for a missing key, which
            // equals the field default.
            entryType = arguments!!.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root only when already visible. The visibility callbacks below cover the case
        // where the fragment becomes visible later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This hint can arrive before onCreateView, when there is no view yet, so initialization
        // waits until the view exists.
        if (!isInitView()) {
            return
        }
        // The !isInitRoot() check makes the root build happen once, whichever entry point sees the
        // fragment visible first.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    /**
     * Show/hide through a fragment transaction calls this rather than setUserVisibleHint, so the
     * same lazy build is repeated here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        val temp = mView.findViewById<View>(R.id.view_temp_main_tab_room)
        // Gives the spacer view a top margin equal to the status bar height so the header starts
        // below the status bar.
        viewSetLayoutParamsMarginLinear(temp, 0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.findViewById<ImageView>(R.id.sousou_img_room_tab).setOnClickListener {
            // Drops a tap that AppUtil.isFastClick() reports as too quick a repeat, so one burst
            // of taps opens the screen only once.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            SearchActivity.newInstance(mContext,
                    4,
                    4,
                    "搜索房间名称或ID")
        }
        mView.findViewById<ImageView>(R.id.zongbang_text_tab_room).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext, 24)
        }
        mView.findViewById<ImageView>(R.id.wodefangjian_tip_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            CreateChatRoomInfoActivity.newInstance(mContext, 0, 0, 1)
        }
    }

    override fun initData() {
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        // Does nothing until the root layout has been built.
        if (!isInitRoot()) {
            return
        }
        if (isFirstResume) {
            isFirstResume = false
        }
    }

    private fun initViewpager() {
        mList.clear()

        val title = ArrayList<String>()
        title.add("推荐")
        title.add("女神")
        title.add("交友")
        title.add("男神")
        title.add("相亲")
        title.add("个人")

        val image = ArrayList<Int>()
        image.add(R.drawable.default_placeholder)
        image.add(R.drawable.default_placeholder)
        image.add(R.drawable.default_placeholder)
        image.add(R.drawable.default_placeholder)
        image.add(R.drawable.default_placeholder)
        image.add(R.drawable.default_placeholder)

        // The first argument runs 0 to 5 in the same order as the titles, so page i pairs with
        // title[i].
        val fragment1 = ChatRoomListFragment.newInstance(0, false)
        mList.add(fragment1)

        val fragment2 = ChatRoomListFragment.newInstance(1, false)
        mList.add(fragment2)

        val fragment3 = ChatRoomListFragment.newInstance(2, false)
        mList.add(fragment3)
        val fragment4 = ChatRoomListFragment.newInstance(3, false)
        mList.add(fragment4)
        val fragment5 = ChatRoomListFragment.newInstance(4, false)
        mList.add(fragment5)

        val fragment6 = ChatRoomListFragment.newInstance(5, false)
        mList.add(fragment6)

        // A ViewPager keeps this many pages alive on each side of the current one. With 6 pages
        // and a limit of 6, no page is ever destroyed while swiping.
        mView.findViewById<ViewPager>(R.id.viewpager_main_tab_room).offscreenPageLimit = mList.size
        // Uses childFragmentManager because the pages are nested inside this fragment.
        mAdapter = FragmentAdapter(childFragmentManager, mList, title)
        mView.findViewById<ViewPager>(R.id.viewpager_main_tab_room).setAdapter(mAdapter)

        // Must run before getTabAt, because it creates one tab per adapter page. Without it
        // getTabAt returns null and the loop exits at once.
        mView.findViewById<XTabLayout>(R.id.tab_layout_main_tab_room).setupWithViewPager(mView.findViewById<ViewPager>(R.id.viewpager_main_tab_room))
        for (i in 0 until mList.size) {
            // A missing tab ends the whole loop, leaving any later tabs without custom views.
            val tab = mView.findViewById<XTabLayout>(R.id.tab_layout_main_tab_room).getTabAt(i) ?: return
            val view = LayoutInflater.from(mContext).inflate(R.layout.main_item_tab_chatroom_text, null)
            tab.customView = view

            view.findViewById<ImageViewApp>(R.id.tab_img_room).setImageResource(image[i])
            view.findViewById<ImageViewApp>(R.id.tab_img_room).alpha = 0.5f
            view.findViewById<ImageViewApp>(R.id.tab_img_room).setSetAlphaBySelected(true)

            view.findViewById<TextViewApp>(R.id.tab_text).visibility = View.GONE
            view.findViewById<TextViewApp>(R.id.tab_text).text = title[i]
            view.findViewById<TextViewApp>(R.id.tab_text).setSetBgBySelected(true)
            view.findViewById<TextViewApp>(R.id.tab_text).setBackgroundResource(R.drawable.corner_big_white_alpha50)
            view.findViewById<TextViewApp>(R.id.tab_text).setImgResource(R.drawable.corner_big_bg_maincolor)
            view.findViewById<TextViewApp>(R.id.tab_text).setImgResourceNormal(R.drawable.corner_big_white_alpha50)
            view.findViewById<TextViewApp>(R.id.tab_text).setBoldBySelected(true)

            // Only tab 0 starts selected (i=0 gives true, i=1..5 give false), matching the pager's
            // initial page 0.
            view.isSelected = i == 0

        }


    }

}
