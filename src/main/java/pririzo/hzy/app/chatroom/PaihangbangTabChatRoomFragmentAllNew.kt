/*
 * Hosts a four-page ranking screen for one chat room, and the position argument picks the page it
 * opens on. By index, the pages are the 魅力榜 and 贡献榜 list fragments (second argument 0 and 1), a
 * PaihangbangTabZhouxingFragmentNew and a PaipaibangTabFragment. initRootLayout runs only once the
 * fragment is visible, called from onCreateView, setUserVisibleHint or onHiddenChanged. A
 * page-change listener restyles the back button, the status bar and the tab colours, and index 3
 * gets the white style.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.viewpager.widget.ViewPager

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import pririzo.hzy.app.R

/**
 * Des:排行榜(全站)tab
 */
class PaihangbangTabChatRoomFragmentAllNew : BaseFragment() {

    private var objectId: Int = 0
    private var ownerId: Int = 0//房主ID
    private var isOwner: Int = 0//是否是房主
    private var total: Int = 0//在线人数（只做显示用，没有任何逻辑使用此值）
    private var isAdmin: Int = 0//是否是管理员
    private var isEmcee: Int = 0//是否可用主持
    private var entryType: Int = 0//入口类型
    /**
     * Index of the page to open first, from 0 to 3 in the same order as mList; it is used only at
     * the end of initViewpager.
     */
    private var position: Int = 0

    private lateinit var mFragment: PaihangbangListChatRoomFragmentAllNew//贡献榜
    private lateinit var mFragment2: PaihangbangListChatRoomFragmentAllNew//魅力榜
    private lateinit var mAdapter: FragmentAdapter
    private val mList = ArrayList<BaseFragment>()

    private var isFirstResume = true

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // An absent key reads as 0, so with no position argument the screen opens on 魅力榜, and the
        // room id and role flags stay 0.
        arguments?.apply {
            objectId = getInt("objectId")
            ownerId = getInt("ownerId")
            isOwner = getInt("isOwner")
            total = getInt("total")
            isAdmin = getInt("isAdmin")
            isEmcee = getInt("isEmcee")
            entryType = getInt("entryType")
            position = getInt("position")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            //跟随节奏，用户可见才加载数据
            initRootLayout()
        }
        return mView
    }

    /**
     * 如果不是ViewPager切换造成的显示，界面初始化不走这里
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Returns early if the hint arrives before the view exists. The isInitRoot check means
        // repeated visibility changes build the pages only once.
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            //跟随节奏，用户可见才加载数据
            initRootLayout()
        }
    }

    /**
     * 如果不是fragment切换造成的显示，界面初始化不走这里
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            //跟随节奏，用户可见才加载数据
            initRootLayout()
        }
    }

    /**
     * The top margin equals the status bar height, which keeps the header clear of the bar under
     * the immersive mode set in onPageSelected.
     */
    override fun initView(mView: View) {
        //状态栏高度
        viewSetLayoutParamsMarginLinear(mView.findViewById<View>(R.id.view_temp_paihangbang), 0, AppUtil.getStatusHeight(mContext), 0, 0)

        setTitleTipText(total)
    }

    override fun initData() {
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return

        isFirstResume = false
    }

    fun setTitleTipText(total: Int) {
        // Shows the count in parentheses; for example, 12 becomes "(12)". It needs mView to be
        // inflated.
        mView.findViewById<TextViewApp>(R.id.zaixian_renshu_tip_text).text = "($total)"
    }

    private fun initViewpager() {
        mList.clear()

        val mTitles = ArrayList<String>()

        // Titles follow the fragment order below: 魅力榜 at 0, 贡献榜 at 1, 周星榜 at 2, 拍拍榜 at 3.
        // Reordering one list without the other mislabels the tabs and breaks the index 3 check in
        // onPageSelected.
        mTitles.add("魅力榜")

        mTitles.add("贡献榜")

        mTitles.add("周星榜")

        mTitles.add("拍拍榜")

        mFragment2 = PaihangbangListChatRoomFragmentAllNew.newInstance(objectId, 0, isOwner, isAdmin, isEmcee, ownerId)
        mList.add(mFragment2)
        mFragment = PaihangbangListChatRoomFragmentAllNew.newInstance(objectId, 1, isOwner, isAdmin, isEmcee, ownerId)
        mList.add(mFragment)
        mList.add(PaihangbangTabZhouxingFragmentNew.newInstance(objectId))
        mList.add(PaipaibangTabFragment.newInstance(objectId, 0, 1))

        // A limit of 4 covers every other page from any position, so none of the four pages is
        // destroyed while swiping.
        mView.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size

        mAdapter = FragmentAdapter(childFragmentManager, mList, mTitles)
        mView.findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter

        mView.findViewById<XTabLayout>(R.id.tab_layout_duobao).setupWithViewPager(mView.findViewById<ViewPager>(R.id.viewpager))

        mView.findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // This position is the listener's parameter, the newly selected page, not the
            // starting-position field. Index 3 is the 拍拍榜 page.
            override fun onPageSelected(position: Int) {
                //拍拍榜页使用白色样式，其余页使用深色样式
                if (position == 3) {
                    mView.findViewById<ImageButton>(R.id.close_img).setImageResource(R.drawable.ic_back_white)
                    AppUtil.setFullScreenImmersion(mContext.immersionBar(), mContext, true, false)
                    mView.findViewById<XTabLayout>(R.id.tab_layout_duobao).setTabTextColors(resources.getColor(R.color.white_alpha_40), resources.getColor(R.color.white))
                } else {
                    mView.findViewById<ImageButton>(R.id.close_img).setImageResource(R.drawable.ic_back)
                    AppUtil.setFullScreenImmersion(mContext.immersionBar(), mContext, true, true)
                    mView.findViewById<XTabLayout>(R.id.tab_layout_duobao).setTabTextColors(resources.getColor(R.color.gray_6), resources.getColor(R.color.gray_3))
                }
            }
        })

        // The listener is registered first, so jumping to a non-zero page dispatches
        // onPageSelected; for position 3, this applies the white style at once. Position 0 is
        // already current, so nothing is dispatched. The jump has no animation, and ViewPager
        // clamps an index past the last page to 3.
        if (position != 0) {
            mView.findViewById<ViewPager>(R.id.viewpager).setCurrentItem(position, false)
        }

    }

    companion object {
        /**
         * position is the first parameter, so in a positional call the first value is the starting
         * tab and objectId comes second. Every parameter defaults to 0.
         */
        fun newInstance(position: Int = 0, objectId: Int = 0, entryType: Int = 0, isOwner: Int = 0, isAdmin: Int = 0, isEmcee: Int = 0, ownerId: Int = 0, total: Int = 0): PaihangbangTabChatRoomFragmentAllNew {
            val fragment = PaihangbangTabChatRoomFragmentAllNew()
            val args = Bundle()
            args.putInt("objectId", objectId)
            args.putInt("entryType", entryType)
            args.putInt("isOwner", isOwner)//是否是房主
            args.putInt("position", position)
            args.putInt("total", total)//在线人员总数（做显示用）
            args.putInt("ownerId", ownerId)//房主ID
            args.putInt("isAdmin", isAdmin)//是否是管理员
            args.putInt("isEmcee", isEmcee)//是否是可以主持
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_room_fragment_paihangbang_tab_all_new
    }

}
