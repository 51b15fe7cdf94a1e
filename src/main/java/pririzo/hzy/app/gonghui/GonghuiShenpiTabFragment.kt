/*
 * Shows one of several list screens inside a ViewPager, choosing the pages, title and tab strip
 * from the entryType passed through newInstance. It also adds a search box that pushes its keyword
 * into every page. newInstance stores objectId and entryType in the arguments, and onCreate reads
 * them back. initData then builds the pages in initViewpager and fills mList. The search box
 * listeners in initView later walk that same mList through insertHistory. As a result, a search
 * only reaches pages that initViewpager has already created, and does nothing while mList is
 * empty.
 */
package pririzo.hzy.app.gonghui

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import pririzo.hzy.app.R

class GonghuiShenpiTabFragment : BaseFragment() {

    /**
     * Passed unchanged to every child list's newInstance. Stays 0 when the fragment has no
     * arguments.
     */
    private var objectId = 0
    /**
     * Selects the branch in initViewpager. A value that matches none of the seven constants,
     * including the default 0, leaves mList empty and sets no adapter.
     */
    private var entryType=0
    /**
     * Starts true, and onResume clears it only after the root layout has been initialised.
     */
    private var isFirstResume = true
    override fun getEmptyLayout(): View {
        // The base class uses root_layout inside the inflated mView as its empty-state container.
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 for a missing key, so an absent entry falls into the no-match
        // case of initViewpager.
        arguments?.let {
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // This call runs on every view creation. The visibility callbacks below repeat it only
        // while isInitRoot() is still false.
        initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // setUserVisibleHint can arrive before the view exists, for example from a ViewPager
        // adapter, so this returns early until the view is created.
        if (!isInitView()) {
            return
        }
        // The isInitRoot guard keeps the root layout from being initialised twice when visibility
        // changes again.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    /**
     * This is the same lazy-initialisation rule, applied when the fragment is shown or hidden by a
     * transaction instead of paged.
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

    override fun initView(root: View) {
        // Adds the status bar height as a margin on view_temp_dongtai_tab, measured from mContext
        // at runtime.
        viewSetLayoutParamsMarginLinear(
            root.findViewById(R.id.view_temp_dongtai_tab),
            0,
            AppUtil.getStatusHeight(mContext),
            0,
            0
        )

        // Hidden for every entry type by default. Only the ENTRY_TYPE_GONGHUI_FANGJIAN_TONGJI
        // branch of initViewpager makes it visible again.
        root.findViewById<LinearLayout>(R.id.search_tip_layout).visibility = View.GONE
        root.findViewById<EditTextApp>(R.id.search_edit).hint ="搜索房间ID"
        // setFilters replaces the whole filter array, so only the emoji filter and the
        // 50-character cap apply, even if the layout declares others.
        root.findViewById<EditTextApp>(R.id.search_edit).filters = arrayOf(AppUtil.inputFilterEmoji,
            InputFilter.LengthFilter(50))
        root.findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener {
            // Ignores taps that come too close together, so one press does not start several
            // reloads.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            // The raw text is sent untrimmed. An empty field therefore reloads every page with an
            // empty keyword.
            insertHistory(root.findViewById<EditTextApp>(R.id.search_edit).text.toString())
        }

        root.findViewById<TextViewApp>(R.id.cancel_search_text).visibility = View.GONE
        root.findViewById<TextViewApp>(R.id.search_text).visibility = View.GONE

        root.findViewById<TextViewApp>(R.id.search_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            insertHistory(root.findViewById<EditTextApp>(R.id.search_edit).text.toString())
        }

        // Returning false leaves the touch unconsumed, so the EditText still handles cursor
        // placement and the keyboard after setRect sees the event.
        root.findViewById<EditTextApp>(R.id.search_edit)
            .setOnTouchListener { v, event ->
                setRect(
                    mContext,
                    root.findViewById<EditTextApp>(R.id.search_edit),
                    event
                )
                false
            }
        //搜索框
        root.findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                // Runs after every edit, passing input_delete to setDrawable along with the
                // current field.
                setDrawable(
                    mContext,
                    mContext,
                    root.findViewById<EditTextApp>(R.id.search_edit),
                    R.drawable.input_delete
                )
                // Typing alone never starts a search. Only clearing the field, for example by
                // deleting the last character, triggers a reload, which resets every page to an
                // empty keyword.
                if (editable.isNullOrEmpty()) {
                    insertHistory("")
                }
            }

        })
        // Only the IME search action starts a search. Returning false leaves the default
        // editor-action handling in place.
        root.findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(mContext)
                insertHistory(root.findViewById<EditTextApp>(R.id.search_edit).text.toString())
            }
            false
        }
    }

    /**
     * Stores nothing itself. It writes the keyword into keyWord on each page in mList and calls
     * requestSearchData(true) on it, so hidden tabs reload too. With two tabs, both pages receive
     * the same keyword and both reload.
     */
    private fun insertHistory(keyword: String) {
        for (fragment in mList) {
            fragment.keyWord = keyword
            fragment.requestSearchData(true)
        }
    }

    /**
     * requestData has an empty body, so the pages come entirely from initViewpager.
     */
    override fun initData() {
        requestData()
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        // Returns before touching the flag when the root is not initialised, so isFirstResume
        // drops only on the first resume after root setup.
        if (!isInitRoot()) {
            return
        }
        isFirstResume = false
    }

    /**
     * Replaced with a new FragmentAdapter each time initViewpager runs a matching branch.
     */
    private var mAdapter: FragmentAdapter? = null
    /**
     * Position i here is page i of the ViewPager and also tab i. In the two-tab branches it also
     * matches titleList[i].
     */
    private val mList = ArrayList<BaseFragment>()
    private fun initViewpager() {
        // There is no else branch, so an unknown entryType leaves the title, tab visibility and
        // pager as the layout and initView left them.
        when(entryType){
            ENTRY_TYPE_GONGHUI_SHENPI->{//入会审批
                mView.findViewById<TextViewApp>(R.id.dongtai_title_text).visibility = View.VISIBLE
                mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).visibility = View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.dongtai_title_text).text = "入会审批"
                // The list is cleared first, so a repeated call replaces the pages instead of
                // appending duplicates.
                mList.clear()
                val titleList = ArrayList<String>()
                titleList.add("入会申请")
                titleList.add("历史消息")
                // The second argument is 0 for the first tab and 1 for the second, matching
                // titleList order.
                mList.add(GonghuiShenpiListFragment.newInstance(objectId, 0))
                mList.add(GonghuiShenpiListFragment.newInstance(objectId, 1))
                // A limit equal to the page count, here 2, keeps every page attached while the
                // user swipes between them.
                mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit =
                    mList.size
                mAdapter = FragmentAdapter(childFragmentManager, mList, titleList)
                mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter =
                    mAdapter
                // setupWithViewPager builds the tabs from the adapter's titles, so it must come
                // after the adapter is set. The loop below then replaces each tab's view.
                mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).setupWithViewPager(
                    mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab)
                )
                //设置不同的样式
                for (i in 0 until mList.size) {
                    // If the tab layout holds fewer tabs than pages, the loop stops at the first
                    // missing one instead of failing.
                    val tab =
                        mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).getTabAt(i)
                            ?: break
                    val tabView = LayoutInflater.from(mContext)
                        .inflate(R.layout.gonghui_item_tab_shenpi_text, null)
                    tab.customView = tabView
                    tabView.findViewById<TextViewApp>(R.id.tab_text).visibility = View.VISIBLE
                    tabView.findViewById<TextViewApp>(R.id.tab_text).text = titleList[i]
                    tabView.findViewById<TextViewApp>(R.id.tab_text).setSetBgBySelected(true)
                    tabView.findViewById<TextViewApp>(R.id.tab_text)
                        .setImgResource(R.drawable.corner_big_bg_maincolor)
                    // Replacing the custom view loses the selection look, so the first tab, which
                    // matches the pager's initial page 0, is marked selected by hand.
                    tabView.isSelected = i == 0
                }
            }
            // Follows the same two-tab steps as the branch above, using GonghuiTuihuiListFragment
            // with types 0 and 1. A change to one two-tab branch usually needs mirroring in the
            // other three.
            ENTRY_TYPE_GONGHUI_TUIHUI->{//退会
                mView.findViewById<TextViewApp>(R.id.dongtai_title_text).visibility = View.VISIBLE
                mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).visibility = View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.dongtai_title_text).text = "退会记录"
                mList.clear()
                val titleList = ArrayList<String>()
                titleList.add("退会申请")
                titleList.add("退会历史")
                mList.add(GonghuiTuihuiListFragment.newInstance(objectId, 0))
                mList.add(GonghuiTuihuiListFragment.newInstance(objectId, 1))
                mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit =
                    mList.size
                mAdapter = FragmentAdapter(childFragmentManager, mList, titleList)
                mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter =
                    mAdapter
                mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).setupWithViewPager(
                    mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab)
                )
                //设置不同的样式
                for (i in 0 until mList.size) {
                    val tab =
                        mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).getTabAt(i)
                            ?: break
                    val tabView = LayoutInflater.from(mContext)
                        .inflate(R.layout.gonghui_item_tab_shenpi_text, null)
                    tab.customView = tabView
                    tabView.findViewById<TextViewApp>(R.id.tab_text).visibility = View.VISIBLE
                    tabView.findViewById<TextViewApp>(R.id.tab_text).text = titleList[i]
                    tabView.findViewById<TextViewApp>(R.id.tab_text).setSetBgBySelected(true)
                    tabView.findViewById<TextViewApp>(R.id.tab_text)
                        .setImgResource(R.drawable.corner_big_bg_maincolor)
                    tabView.isSelected = i == 0
                }
            }
            // Single-page case: the tab strip is hidden, and the adapter gets no title list and is
            // never linked to the tab layout. This is the only branch that shows
            // search_tip_layout.
            ENTRY_TYPE_GONGHUI_FANGJIAN_TONGJI->{
                mView.findViewById<LinearLayout>(R.id.search_tip_layout).visibility = View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.dongtai_title_text).visibility = View.VISIBLE
                mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).visibility = View.GONE
                mView.findViewById<TextViewApp>(R.id.dongtai_title_text).text = "房间统计"
                mList.clear()
                mList.add(GonghuiFangjianTongjiListFragment.newInstance(objectId))
                mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit =
                    mList.size
                mAdapter = FragmentAdapter(childFragmentManager, mList)
                mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter =
                    mAdapter

            }
            // Single page with no tabs. search_tip_layout stays hidden as initView set it.
            ENTRY_TYPE_GONGHUI_MEILI_LIST->{
                mView.findViewById<TextViewApp>(R.id.dongtai_title_text).visibility = View.VISIBLE
                mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).visibility = View.GONE
                mView.findViewById<TextViewApp>(R.id.dongtai_title_text).text = "上周魅力榜"
                mList.clear()
                mList.add(GonghuiMeiliListFragment.newInstance(objectId))
                mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit =
                    mList.size
                mAdapter = FragmentAdapter(childFragmentManager, mList)
                mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter =
                    mAdapter
            }
            // Two tabs from GonghuiFangjianGuanliListFragment, type 0 for the first and 1 for the
            // second, built the same way as the other two-tab branches.
            ENTRY_TYPE_GONGHUI_FANGJIAN_GUANLI->{//房间管理
                mView.findViewById<TextViewApp>(R.id.dongtai_title_text).visibility = View.VISIBLE
                mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).visibility = View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.dongtai_title_text).text = "房间管理"
                mList.clear()
                val titleList = ArrayList<String>()
                titleList.add("当前房间")
                titleList.add("房间申请")
                mList.add(GonghuiFangjianGuanliListFragment.newInstance(objectId,0))
                mList.add(GonghuiFangjianGuanliListFragment.newInstance(objectId,1))
                mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit =
                    mList.size
                mAdapter = FragmentAdapter(childFragmentManager, mList, titleList)
                mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter =
                    mAdapter
                mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).setupWithViewPager(
                    mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab)
                )
                //设置不同的样式
                for (i in 0 until mList.size) {
                    val tab =
                        mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).getTabAt(i)
                            ?: break
                    val tabView = LayoutInflater.from(mContext)
                        .inflate(R.layout.gonghui_item_tab_shenpi_text, null)
                    tab.customView = tabView
                    tabView.findViewById<TextViewApp>(R.id.tab_text).visibility = View.VISIBLE
                    tabView.findViewById<TextViewApp>(R.id.tab_text).text = titleList[i]
                    tabView.findViewById<TextViewApp>(R.id.tab_text).setSetBgBySelected(true)
                    tabView.findViewById<TextViewApp>(R.id.tab_text)
                        .setImgResource(R.drawable.corner_big_bg_maincolor)
                    tabView.isSelected = i == 0
                }
            }
            // Single page with no tabs, built the same way as the ENTRY_TYPE_GONGHUI_MEILI_LIST
            // branch.
            ENTRY_TYPE_GONGHUI_YINGSHOU_TONGJI->{
                mView.findViewById<TextViewApp>(R.id.dongtai_title_text).visibility = View.VISIBLE
                mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).visibility = View.GONE
                mView.findViewById<TextViewApp>(R.id.dongtai_title_text).text = "营收统计"
                mList.clear()
                mList.add(GonghuiYingshouTongjiListFragment.newInstance(objectId))
                mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit =
                    mList.size
                mAdapter = FragmentAdapter(childFragmentManager, mList)
                mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter =
                    mAdapter
            }
            // Uses the same list class as ENTRY_TYPE_GONGHUI_SHENPI, but passes true as a third
            // argument and uses different tab titles.
            ENTRY_TYPE_GONGHUI_SHENPI_ZHUBO->{//主播审核
                mView.findViewById<TextViewApp>(R.id.dongtai_title_text).visibility = View.VISIBLE
                mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).visibility = View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.dongtai_title_text).text = "主播审核"
                mList.clear()
                val titleList = ArrayList<String>()
                titleList.add("签约申请")
                titleList.add("历史消息")
                mList.add(GonghuiShenpiListFragment.newInstance(objectId, 0,true))
                mList.add(GonghuiShenpiListFragment.newInstance(objectId, 1,true))
                mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit =
                    mList.size
                mAdapter = FragmentAdapter(childFragmentManager, mList, titleList)
                mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter =
                    mAdapter
                mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).setupWithViewPager(
                    mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab)
                )
                //设置不同的样式
                for (i in 0 until mList.size) {
                    val tab =
                        mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).getTabAt(i)
                            ?: break
                    val tabView = LayoutInflater.from(mContext)
                        .inflate(R.layout.gonghui_item_tab_shenpi_text, null)
                    tab.customView = tabView
                    tabView.findViewById<TextViewApp>(R.id.tab_text).visibility = View.VISIBLE
                    tabView.findViewById<TextViewApp>(R.id.tab_text).text = titleList[i]
                    tabView.findViewById<TextViewApp>(R.id.tab_text).setSetBgBySelected(true)
                    tabView.findViewById<TextViewApp>(R.id.tab_text)
                        .setImgResource(R.drawable.corner_big_bg_maincolor)
                    tabView.isSelected = i == 0
                }
            }
        }

    }

    private fun requestData() {


    }

    override fun getLayoutId(): Int {
        // This layout must contain every id looked up in initView and initViewpager, including
        // root_layout, search_edit, viewpager_dongtai_tab and tab_layout_dongtai.
        return R.layout.gonghui_fragment_gonghui_shenpi_tab
    }

    companion object {
        /**
         * Callers pass one of these values as entryType. The branch order in initViewpager differs
         * from their numeric order, which does not matter because the match is by value.
         */
        const val ENTRY_TYPE_GONGHUI_SHENPI=1//公会审批
        const val ENTRY_TYPE_GONGHUI_TUIHUI=2//公会退会
        const val ENTRY_TYPE_GONGHUI_FANGJIAN_TONGJI=3//房间统计
        const val ENTRY_TYPE_GONGHUI_MEILI_LIST=4//公会魅力列表
        const val ENTRY_TYPE_GONGHUI_FANGJIAN_GUANLI=5//房间管理
        const val ENTRY_TYPE_GONGHUI_SHENPI_ZHUBO=6//主播审批
        const val ENTRY_TYPE_GONGHUI_YINGSHOU_TONGJI=7//营收统计

        /**
         *
         * @param objectId Int
         * @param entryType Int 进入类型
         * @return GonghuiShenpiTabFragment
         */
        fun newInstance(objectId: Int,entryType: Int): GonghuiShenpiTabFragment {
            // Both ints are stored under the keys "objectId" and "entryType", which onCreate reads
            // back. Keeping them in the arguments means they are available again when the system
            // recreates the fragment.
            val fragment = GonghuiShenpiTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }

    }
}
