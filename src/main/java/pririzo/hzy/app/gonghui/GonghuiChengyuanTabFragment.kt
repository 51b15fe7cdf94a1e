/*
 * Shows a guild-member screen: a header, a search box and a ViewPager whose pages are
 * GonghuiChengyListFragment lists built according to the entry mode passed in. newInstance packs
 * the ids and mode into arguments, and onCreate reads them back. Building the root layout is
 * deferred until the fragment is actually visible, with checks in onCreateView, setUserVisibleHint
 * and onHiddenChanged. initData then builds the pages. The search actions push the typed keyword
 * to every page in mList and make each page reload, and a page can report its total back through
 * setPageTitle.
 */
package pririzo.hzy.app.gonghui

import android.app.Activity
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
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import pririzo.hzy.app.R

class GonghuiChengyuanTabFragment : BaseFragment() {

    private var objectId: Int = 0
    private var gonghuiHuizhangId:Int = 0
    /**
     * Chooses the header title and whether the pager gets one list (modes 1 and 2, tab bar hidden)
     * or the two-tab layout (any other value).
     */
    private var entryType:Int = ENTRY_TYPE_NORMAL
    private var isAdmin:Int = 0

    private lateinit var mAdapter: FragmentAdapter
    /**
     * Child pages in tab order. insertHistory and setPageTitle both index into it, so it must
     * match mTitles position for position.
     */
    private val mList = java.util.ArrayList<BaseFragment>()
    private val mTitles = java.util.ArrayList<String>()

    companion object {
        const val ENTRY_TYPE_NORMAL = 0
        const val ENTRY_TYPE_PERSON_LIST_ALL = 1
        const val ENTRY_TYPE_PERSON_ADD_GUANLI = 2

        // The optional parameters default to 0, the same value onCreate's getInt falls back to
        // when a key is absent.
        fun newInstance(objectId: Int, entryType:Int = ENTRY_TYPE_NORMAL, gonghuiHuizhangId: Int = 0,isAdmin:Int = 0): GonghuiChengyuanTabFragment {
            val fragment = GonghuiChengyuanTabFragment()
            val args = Bundle()
            args.putInt("objectId", objectId)
            args.putInt("gonghuiHuizhangId", gonghuiHuizhangId)
            args.putInt("isAdmin", isAdmin)
            args.putInt("entryType", entryType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView!!.findViewById(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.gonghui_fragment_gonghui_chengy_tab
    }

    private fun isFromPersonListAll():Boolean{
        return entryType == ENTRY_TYPE_PERSON_LIST_ALL
    }
    private fun isFromAddGuanli():Boolean {
        return entryType == ENTRY_TYPE_PERSON_ADD_GUANLI
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments every field keeps its initializer, which is 0 or ENTRY_TYPE_NORMAL, so
        // the two-tab layout is built.
        if (arguments != null) {
            objectId = arguments!!.getInt("objectId")
            gonghuiHuizhangId = arguments!!.getInt("gonghuiHuizhangId")
            entryType = arguments!!.getInt("entryType")
            isAdmin = arguments!!.getInt("isAdmin")
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    /**
     * Together with onHiddenChanged, this builds the root layout the first time the fragment
     * becomes visible after its view exists. The isInitRoot check stops a second build on later
     * visibility changes.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView) return
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        // Pushes the content below the status bar by giving the placeholder a top margin equal to
        // the status-bar height.
        viewSetLayoutParamsMarginLinear(mView.findViewById(R.id.view_temp_dongtai_tab), 0, AppUtil.getStatusHeight(mContext!!), 0, 0)// 设置一个占位控件，大小是状态栏的高度
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle(if(isFromAddGuanli()) "添加管理" else "公会成员")
        mView.findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.text = "独家成员说明"
        mView.findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setTextColor(mView.resources.getColor(R.color.gray_9))
        // The text, colour and listener are configured but the label stays hidden, and its click
        // handler only applies the fast-click guard.
        mView.findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.visibility = View.GONE
        mView.findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
        }

        mView.findViewById<EditTextApp>(R.id.search_edit).hint = "搜索公会成员"
        // Emoji input is filtered out and keywords are capped at 50 characters before they reach
        // the child lists.
        mView.findViewById<EditTextApp>(R.id.search_edit).filters = arrayOf(AppUtil.inputFilterEmoji, InputFilter.LengthFilter(50))
        mView.findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(mContext as Activity)
            // The button, the hidden search_text label and the keyboard search action all pass the
            // current box text to insertHistory, so a search refreshes every page rather than only
            // the visible one.
            insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
        }
        mView.findViewById<TextViewApp>(R.id.cancel_search_text).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.search_text).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.search_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(mContext as Activity)
            insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
        }

        mView.findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener { _, event ->
            setRect(mContext!!, mView.findViewById(R.id.search_edit), event)
            // Returning false lets the EditText handle the touch normally after setRect has seen
            // the event.
            false
        }
        mView.findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                setDrawable(mContext!!, mContext!!, mView.findViewById<EditTextApp>(R.id.search_edit), R.drawable.input_delete)
                // Clearing the box searches with an empty keyword, so the pages fall back to the
                // unfiltered list without a separate reset path.
                if (s == null || s.isEmpty()) insertHistory("")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(mContext as Activity)//隐藏软键盘
                insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
            }
            // Returning false leaves the editor action unconsumed, so default IME handling still
            // runs.
            false
        }
    }

    /**
     * Sets the keyword on each page and calls requestSearchData(true) on it. If the pager has not
     * been built yet, mList is empty and nothing happens.
     */
    private fun insertHistory(keyword: String) {
        mList.forEach {
            it.setKeyWord(keyword)
            it.requestSearchData(true)
        }
    }

    override fun initData() {
        requestData()
        // initViewpager must run before any search or setPageTitle call can reach a page, because
        // it fills mList and assigns mAdapter.
        initViewpager()
    }

    private fun requestData() {}

    override fun onResume() {
        super.onResume()
        // The flag only changes on resumes that happen after the root layout exists.
        if (!isInitRoot) return
        mTempIsFirstIn = false
    }

    /**
     * Appends a count to the base title of a tab. In the single-list modes it does nothing. For
     * example, position 1 with total 12 gives "成员(12)".
     */
    fun setPageTitle(position: Int, total: Int) {
        if (isFromPersonListAll() || isFromAddGuanli()) {
        } else {
            // Out-of-range positions are ignored. Before initViewpager runs, mList is empty, so
            // the range 0..-1 is empty and the lateinit mAdapter is never touched.
            if (position in 0..(mList.size - 1)) {
                // Building from mTitlesTemp rather than the adapter's current title keeps repeated
                // calls from stacking counts, so the result stays "成员(12)" and never becomes
                // "成员(12)(12)".
                mAdapter.setPageTitle(position, mTitlesTemp[position] + "(" + total + ")")
            }
        }
    }

    /**
     * An untouched copy of the initial tab titles, used as the base for the counted titles.
     */
    private val mTitlesTemp = java.util.ArrayList<String>()
    private var mTempIsFirstIn = true

    /**
     * Each branch clears the three lists before refilling them, so running this again does not
     * duplicate pages. The integer passed to GonghuiChengyListFragment.newInstance is what selects
     * the list variant for each page.
     */
    private fun initViewpager() {

        if(isFromPersonListAll()){
            mView!!.findViewById<LinearLayout>(R.id.tab_parent_layout).visibility = View.GONE

            mList.clear()
            mTitles.clear()
            mTitlesTemp.clear()
            mTitles.add("公会成员")
            mTitlesTemp.addAll(mTitles)
            mList.add(GonghuiChengyListFragment.newInstance(objectId, 3, gonghuiHuizhangId,isAdmin))
            // Setting the limit to the page count keeps every page alive off-screen, so a keyword
            // pushed by insertHistory lands on pages the user is not viewing.
            mView!!.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit = mList.size
            mAdapter = FragmentAdapter(childFragmentManager, mList, mTitles)
            mView!!.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
            mView!!.findViewById<XTabLayout>(R.id.tab_layout_dongtai).setupWithViewPager(mView!!.findViewById<ViewPager>(R.id.viewpager_dongtai_tab))
        }else if(isFromAddGuanli()){

            // The add-admin mode also shows a single page, with list variant 4 instead of 3.
            mView!!.findViewById<LinearLayout>(R.id.tab_parent_layout).visibility = View.GONE

            mList.clear()
            mTitles.clear()
            mTitlesTemp.clear()
            mTitles.add("公会成员")
            mTitlesTemp.addAll(mTitles)
            mList.add(GonghuiChengyListFragment.newInstance(objectId, 4, gonghuiHuizhangId,isAdmin))
            mView!!.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit = mList.size
            mAdapter = FragmentAdapter(childFragmentManager, mList, mTitles)
            mView!!.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
            mView!!.findViewById<XTabLayout>(R.id.tab_layout_dongtai).setupWithViewPager(mView!!.findViewById<ViewPager>(R.id.viewpager_dongtai_tab))
        }else{
            mView!!.findViewById<LinearLayout>(R.id.tab_parent_layout).visibility = View.VISIBLE

            mList.clear()
            mTitles.clear()
            mTitlesTemp.clear()
            mTitles.add("管理")
            mTitles.add("成员")
            mTitlesTemp.addAll(mTitles)
            mList.add(GonghuiChengyListFragment.newInstance(objectId, 0, gonghuiHuizhangId, isAdmin))
            // Kept in a local variable so the batch-label click handler below can toggle selection
            // on the second page directly.
            var id1 = GonghuiChengyListFragment.newInstance(objectId, 1, gonghuiHuizhangId, isAdmin)
            mList.add(id1)
            mView!!.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit = mList.size
            mAdapter = FragmentAdapter(childFragmentManager, mList, mTitles)
            mView!!.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
            mView!!.findViewById<XTabLayout>(R.id.tab_layout_dongtai).setupWithViewPager(mView!!.findViewById<ViewPager>(R.id.viewpager_dongtai_tab))
            //批量签约
            mView!!.findViewById<TextViewApp>(R.id.piliang_tip_text).visibility = View.GONE
            mView!!.findViewById<TextViewApp>(R.id.piliang_tip_text).text = "批量签约"
            mView!!.findViewById<TextViewApp>(R.id.piliang_tip_text).setOnClickListener{
                if(AppUtil.isFastClick()) return@setOnClickListener
                // The label text follows the boolean returned by isShowMoreSelect: true gives
                // "取消批量" and false gives "批量签约".
                val target = id1.isShowMoreSelect()
                mView!!.findViewById<TextViewApp>(R.id.piliang_tip_text).text = if (target) "取消批量" else "批量签约"
            }
            mView!!.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).addOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                // Whichever page is selected, the batch label is set to GONE.
                override fun onPageSelected(position: Int) {

                    if(position == 1) {
                        mView!!.findViewById<TextViewApp>(R.id.piliang_tip_text).visibility = View.GONE
                    }else{
                        mView!!.findViewById<TextViewApp>(R.id.piliang_tip_text).visibility = View.GONE
                    }
                }
            })
        }
    }
}
