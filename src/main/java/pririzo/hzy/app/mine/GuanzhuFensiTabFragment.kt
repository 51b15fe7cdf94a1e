/*
 * Shows a screen of user lists, either as a single list under a title or as two tabbed lists in a
 * ViewPager, chosen by the entryType passed to newInstance. onCreate reads the arguments into
 * fields. The layout is built eagerly in onCreateView, or later through setUserVisibleHint and
 * onHiddenChanged once the fragment becomes visible. initView then picks between the title bar and
 * the tab bar. initData builds the child pages, each a GuanzhuFensiListFragment, and for two tabs
 * wires custom tab views whose first selection follows position.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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

class GuanzhuFensiTabFragment : BaseFragment(){


    /**
     * Assigned in every branch of initViewpager, so reading it before initData has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter : FragmentAdapter

    /**
     * 0 ：关注粉丝列表
     * 1 ：好友列表
     * 2 : 看过我列表
     * 3 ：黑名单列表
     * 4 : 粉丝列表
     * 5 : 关注列表
     *
     * isSearch 是否搜索 默认 false
     */
    private var entryType = 0
    /**
     * Index of the tab to open with; initViewpager uses it only in the two-tab modes (entryType 0
     * and 2).
     */
    private var position = 0
    private var userId = 0
    private var isSearch = false
    companion object {

        //关注粉丝列表页
        const val ENTRY_TYPE_FENSI_GUANZHU = 0
        //好友列表页
        const val ENTRY_TYPE_HAOYOU_LIST = 1
        //看过我列表页
        const val ENTRY_TYPE_KANGUOWO_LIST = 2
        //黑名单列表页面
        const val ENTRY_TYPE_HEIMINGDAN_LIST = 3
        //粉丝列表页
        const val ENTRY_TYPE_FENSI_ONLY = 4
        //关注列表页
        const val ENTRY_TYPE_GUANZHU_ONLY = 5

        /**
         * The bundle keys written here must match the ones onCreate reads; omitted arguments
         * default to 0 or false.
         */
        fun newInstance(entryType:Int,userId:Int = 0,position:Int = 0,isSearch:Boolean = false): GuanzhuFensiTabFragment {
            val fragment = GuanzhuFensiTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("userId", userId)
            bundle.putInt("position", position)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Dereferences mView, so this is only valid once the view has been created.
     */
    override fun getEmptyLayout(): View {
        return mView!!.findViewById<LinearLayout>(R.id.root_layout)
    }

    private val isFromHaoyouList : Boolean
        get() = entryType == ENTRY_TYPE_HAOYOU_LIST

    private val isFromFensiList : Boolean
        get() = entryType == ENTRY_TYPE_FENSI_ONLY

    private val isFromGuanzhuList : Boolean
        get() = entryType == ENTRY_TYPE_GUANZHU_ONLY

    private val isFromHeimingdanList : Boolean
        get() = entryType == ENTRY_TYPE_HEIMINGDAN_LIST

    private val isFromFensiguanzhuList : Boolean
        get() = entryType == ENTRY_TYPE_FENSI_GUANZHU

    private val isFromKanguowoList : Boolean
        get() = entryType == ENTRY_TYPE_KANGUOWO_LIST

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments every field keeps its default, so entryType stays 0 and the two-tab
        // 关注/粉丝 mode is shown.
        if (arguments != null) {
            entryType = arguments!!.getInt("entryType")
            position = arguments!!.getInt("position")
            userId = arguments!!.getInt("userId")
            isSearch = arguments!!.getBoolean("isSearch")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_guanzhu_fensi_tab
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The super call must set mView first, since the return below force-unwraps it.
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView!!
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Until isInitView is set nothing happens; after that, initRootLayout runs only while
        // isUserVisible() holds and isInitRoot is still false, so it runs at most once from here.
        if (!isInitView)
            return
        if (isUserVisible()&&!isInitRoot)
            initRootLayout()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView)
            return
        // Same guard as setUserVisibleHint, for fragments shown or hidden by a transaction instead
        // of a pager.
        if (isUserVisible()&&!isInitRoot)
            initRootLayout()
    }

    override fun initView(mView: View) {
        // Adds the status bar height as top margin so the header sits below the status bar.
        mView.findViewById<View>(R.id.view_temp_dongtai_tab).viewSetLayoutParamsMarginLinear( 0, AppUtil.getStatusHeight(mContext),0, 0)
        // Single-list modes (1, 3, 4, 5) hide the tabs and show a plain title; for example
        // entryType 4 shows "粉丝". Modes 0 and 2 show the tab bar instead.
        if(isFromHaoyouList ||  isFromHeimingdanList || isFromFensiList || isFromGuanzhuList){
            mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.dongtai_title_text).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.dongtai_title_text).setText(if(isFromHaoyouList) "好友" else if(isFromFensiList) "粉丝" else if(isFromGuanzhuList) "关注" else "黑名单")
        }else{
            mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.dongtai_title_text).visibility = View.GONE
        }
    }


    /**
     * Appends a count to the single-list title, e.g. entryType 1 with total 12 gives "好友(12)"; any
     * entryType other than 1, 4 or 5 gets the "黑名单(" prefix. Does nothing before the root layout
     * is built.
     */
    fun setTitle(total : Int){
        if(!isInitRoot)
            return
        mView!!.findViewById<TextViewApp>(R.id.dongtai_title_text).setText((if(isFromHaoyouList) "好友(" else if(isFromFensiList) "粉丝(" else if(isFromGuanzhuList) "关注(" else  "黑名单(" ) + total + ')')
    }

    override fun initData() {
        // requestData runs before the pager pages are created.
        requestData()
        initViewpager()
    }


    private var isFirstResume  = true
    override fun onResume() {
        super.onResume()
        if(!isInitRoot)
            return
        // Set false on the first resume after the root layout exists; resumes before that leave it
        // true.
        if(isFirstResume){
            isFirstResume = false
        }
    }

    /**
     * Pages in pager order; cleared first so a repeated initViewpager does not append duplicates.
     */
    private val mList = ArrayList<BaseFragment>()

    private lateinit var mFragment1 : GuanzhuFensiListFragment
    /**
     * Assigned only in the two-tab branches, so reading it in a single-list mode throws.
     */
    private lateinit var mFragment2 : GuanzhuFensiListFragment


    private fun initViewpager() {
        mList.clear()
        if(isFromHaoyouList){
            mFragment1 = GuanzhuFensiListFragment.newInstance(6)
            mList.add(mFragment1!!)
            // Equal to the page count, so every page stays attached while the user swipes (one
            // page here).
            mView!!.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit = mList.size
            mAdapter = FragmentAdapter(childFragmentManager, mList)
            mView!!.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
        }else if(isFromGuanzhuList){
            mFragment1 = GuanzhuFensiListFragment.newInstance(2)
            mList.add(mFragment1!!)
            mView!!.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit = mList.size
            mAdapter = FragmentAdapter(childFragmentManager, mList)
            mView!!.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
        }else if(isFromFensiList){
            mFragment1 = GuanzhuFensiListFragment.newInstance(3)
            mList.add(mFragment1!!)
            mView!!.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit = mList.size
            mAdapter = FragmentAdapter(childFragmentManager, mList)
            mView!!.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
        }else if(isFromHeimingdanList){
            mFragment1 = GuanzhuFensiListFragment.newInstance(7)
            mList.add(mFragment1!!)
            mView!!.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit = mList.size
            mAdapter = FragmentAdapter(childFragmentManager, mList)
            mView!!.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
        }else{
            // Titles are kept index-parallel to mList; the tab loop below reads mTitle[i] for page
            // i.
            val mTitle = ArrayList<String>()
            if(isFromFensiguanzhuList){
                mTitle.add("关注")
                mTitle.add("粉丝")
                // In mode 0, tab 0 is 关注 with list type 2 and tab 1 is 粉丝 with type 3, the same
                // types the single 关注 and 粉丝 modes use; here mFragment2 is the first page, unlike
                // in the 谁看过我 branch.
                mFragment2 = GuanzhuFensiListFragment.newInstance(2)
                mList.add(mFragment2!!)
                mFragment1 = GuanzhuFensiListFragment.newInstance(3)
                mList.add(mFragment1!!)
            }else{
                mTitle.add("谁看过我")
                mTitle.add("我看过谁")
                mFragment1 = GuanzhuFensiListFragment.newInstance(4)
                mList.add(mFragment1!!)
                mFragment2 = GuanzhuFensiListFragment.newInstance(5)
                mList.add(mFragment2!!)
            }
            mView!!.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit = mList.size
            mAdapter = FragmentAdapter(childFragmentManager, mList, mTitle)
            mView!!.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
            // The pager already starts at page 0, so only a nonzero position needs a jump, done
            // without animation.
            if(position != 0)
                mView!!.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).setCurrentItem(position,false)
            // Tabs are created from the adapter titles, so this must follow setting the adapter
            // and precede getTabAt below.
            mView!!.findViewById<XTabLayout>(R.id.tab_layout_dongtai).setupWithViewPager(mView!!.findViewById<ViewPager>(R.id.viewpager_dongtai_tab))
            // 自定义 tab：选中时显示 tab_img2 和 tab_text2，未选中时显示 tab_text
            for (i in 0 until mList.size) {
                // A missing tab returns from initViewpager entirely, leaving later tabs without
                // custom views.
                val tab = mView!!.findViewById<XTabLayout>(R.id.tab_layout_dongtai).getTabAt(i) ?: return
                val view = LayoutInflater.from(mContext).inflate(R.layout.main_item_tab_main_text, null)
                tab.customView = view
                view.findViewById<ImageViewApp>(R.id.tab_img).visibility = View.INVISIBLE
                view.findViewById<ImageViewApp>(R.id.tab_img2).setVisibilityBySelected(true)
                // The initial state mirrors position: with position 1, tab 0 shows tab_text while
                // tab 1 shows tab_img2 and tab_text2.
                view.findViewById<ImageViewApp>(R.id.tab_img2).visibility = if (i ==  position) View.VISIBLE else View.INVISIBLE
                view.findViewById<TextViewApp>(R.id.tab_text).setVisibilityBySelected(true)
                view.findViewById<TextViewApp>(R.id.tab_text).visibility = if (i == position) View.INVISIBLE else View.VISIBLE
                view.findViewById<TextViewApp>(R.id.tab_text).setBoldBySelected(true)
                view.findViewById<TextViewApp>(R.id.tab_text).text = mTitle[i]
                // Width is 18dp per character plus 6dp, so the four-character "谁看过我" gets
                // dp2px(18f)*4 + dp2px(6f); tab_text2 below gets the same minimum.
                view.findViewById<TextViewApp>(R.id.tab_text).minWidth = AppUtil.dp2px(18f) * mTitle[i].length + AppUtil.dp2px(6f)
                view.findViewById<TextViewApp>(R.id.tab_text2).setVisibilityBySelected2(true)
                view.findViewById<TextViewApp>(R.id.tab_text2).visibility = if (i == position) View.VISIBLE else View.INVISIBLE
                view.findViewById<TextViewApp>(R.id.tab_text2).setBoldBySelected(true)
                view.findViewById<TextViewApp>(R.id.tab_text2).text = mTitle[i]
                view.findViewById<TextViewApp>(R.id.tab_text2).minWidth = AppUtil.dp2px(18f) * mTitle[i].length + AppUtil.dp2px(6f)
                // Marks the starting tab as selected so the views configured with the by-selected
                // flags begin in the matching state.
                view.isSelected = i == position
            }
        }
    }

    /**
     * Called by initData before initViewpager.
     */
    private fun requestData() {
    }

}
