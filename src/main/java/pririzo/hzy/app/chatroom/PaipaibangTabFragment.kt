/*
 * Shows a pager of ranking list pages for one objectId, with a room ID search box whose keyword is
 * pushed into every page. newInstance packs objectId, isAdmin and isFromZongbang into the
 * arguments, and onCreate reads them back. initView wires the search box, and initData builds the
 * pages and their tabs. Each search trigger (button, search text, keyboard search action, clearing
 * the field) goes through insertHistory, which hands the keyword to each page in mList and asks it
 * to reload. A nonzero isAdmin adds a fourth page, so titles and pages must be built in the same
 * order.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import kotlinx.android.synthetic.main.chatroom_fragment_paipaibang_tab.view.*
import kotlinx.android.synthetic.main.chatroom_item_tab_paipaibang_text.view.*
import pririzo.hzy.app.R

class PaipaibangTabFragment : BaseFragment() {
    private var objectId = 0
    private var isAdmin = 0
    private var isFromZongbang = 0 //是否为总榜跳转过来的

    private var isFirstResume = true
    private lateinit var mAdapter: FragmentAdapter
    /**
     * Holds the pages in tab order. insertHistory walks this list, so a page left out here never
     * receives search keywords.
     */
    private val mList = ArrayList<BaseFragment>()

    companion object {
        // Each flag defaults to 0, meaning off. Any nonzero isAdmin adds the room flow tab, and
        // any nonzero isFromZongbang swaps the background and hides back_tip_img.
        fun newInstance(objectId: Int = 0,isAdmin: Int = 0,isFromZongbang: Int = 0): PaipaibangTabFragment {
            var fragment = PaipaibangTabFragment()
            var bundle = Bundle()
            bundle.putInt("isAdmin", isAdmin)
            bundle.putInt("objectId", objectId)
            bundle.putInt("isFromZongbang", isFromZongbang)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View? {
        return getMView().root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments all three fields stay 0, which gives the three-tab, non-admin layout.
        if (arguments != null) {
            objectId = arguments!!.getInt("objectId")
            isAdmin = arguments!!.getInt("isAdmin")
            isFromZongbang = arguments!!.getInt("isFromZongbang")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return getMView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }

        // The root is built only after the view exists, once the fragment becomes visible and has
        // not been built yet. onHiddenChanged repeats this check for show/hide transactions.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) {
            return
        }

        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_paipaibang_tab
    }

    override fun initView(mView: View) {
        if (isFromZongbang != 0) {
            mView.root_layout_paipai.setBackgroundResource(R.drawable.default_placeholder)
            mView.back_tip_img.visibility = View.INVISIBLE
        }

        // Adds the status bar height as a top margin so the tab area sits below the status bar.
        viewSetLayoutParamsMarginLinear(mView.view_temp_dongtai_tab, 0, AppUtil.getStatusHeight(mContext), 0, 0)

        mView.search_tip_layout.visibility = View.GONE

        mView.search_edit.setHint("搜索房间ID")
        // Blocks emoji input and caps the query at 50 characters.
        mView.search_edit.filters = arrayOf(AppUtil.getInputFilterEmoji(), InputFilter.LengthFilter(50)
        )
        mView.search_imgbtn.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            AppUtil.hideInput(mContext)

            insertHistory(mView.search_edit.text.toString())
        }

        mView.cancel_search_text.visibility = View.GONE
        mView.search_text.visibility = View.GONE

        mView.search_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            AppUtil.hideInput(mContext)

            insertHistory(mView.search_edit.text.toString())
        }

        // Returning false lets the EditText still handle the touch itself, such as focus and
        // cursor placement.
        mView.search_edit.setOnTouchListener { view, event ->
            setRect(mContext, mView.search_edit, event)
            false
        }

        mView.search_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                setDrawable(
                    mContext,
                    mContext,
                    mView.search_edit,
                    R.drawable.input_delete
                )


                // Only clearing the field searches automatically: an empty keyword is sent to
                // every page. A non-empty edit waits for an explicit search.
                if (s.isNullOrEmpty()) {
                    insertHistory("")
                }//清空后重新加载
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        mView.search_edit.setOnEditorActionListener { _, actionId, _ ->


            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(mContext)

                insertHistory(mView.search_edit.text.toString())
            }

            // Returning false leaves the default editor action handling in place.
            false
        }

    }

    /**
     * Stores nothing itself. It sets the keyword on each page and calls requestSearchData(true) on
     * each. Before initViewpager fills mList it does nothing.
     */
    private fun insertHistory(
        keyword: String
    ) {
        for (item in mList) {
            item.setKeyWord(keyword)
            item.requestSearchData(true)
        }
    }


    override fun initData() {
        requestData()

        initViewpager()
    }

    override fun onResume() {
        super.onResume()


        if (!isInitRoot()) {
            return
        }

        isFirstResume = false
    }

    private fun initViewpager() {
        getMView().tab_layout_dongtai.visibility = View.VISIBLE

        mList.clear()

        val listTitle = ArrayList<String>()
        listTitle.add("日榜")
        listTitle.add("月榜")
        listTitle.add("总榜")
        // Titles and pages grow together. For example, isAdmin=1 gives 4 of each and isAdmin=0
        // gives 3, so listTitle[i] always labels mList[i].
        if(isAdmin != 0){
            listTitle.add("房间流水")
        }

        // The three list pages are created in the same order as the first three titles.
        var fragment = PaipaibangListFragment.newInstance(objectId,1,false)
        mList.add(fragment)

        fragment = PaipaibangListFragment.newInstance(objectId,3)
        mList.add(fragment)

        fragment = PaipaibangListFragment.newInstance(objectId,4)
        mList.add(fragment)

        if(isAdmin != 0){
            var fragment = PaipaibangLiushuiListFragment.newInstance(objectId)
            mList.add(fragment)
        }


        // A limit equal to the page count keeps every page attached while swiping, so none is torn
        // down and rebuilt.
        getMView().viewpager_dongtai_tab.offscreenPageLimit = mList.size//设置缓存屏数

        mAdapter = FragmentAdapter(childFragmentManager, mList, listTitle)

        getMView().viewpager_dongtai_tab.adapter = mAdapter

        getMView().tab_layout_dongtai.setupWithViewPager(getMView().viewpager_dongtai_tab)


        for (i in 0 until mList.size) {
            val tabLayout = getMView().tab_layout_dongtai.getTabAt(i)

            // A missing tab ends the loop, and the remaining tabs keep their default views.
            if (tabLayout == null) {
                return
            }

            val itemview = LayoutInflater.from(mContext).inflate(
                R.layout.chatroom_item_tab_paipaibang_text,
                null
            )


            tabLayout.customView = itemview
            itemview.tab_text.visibility = View.VISIBLE
            itemview.tab_text.isBoldBySelected = true
            itemview.tab_text.text = listTitle[i]
            itemview.tab_text.setBgBySelected = true
            itemview.tab_text.setImgResource(R.drawable.corner_big_bg_maincolor)
            // Only tab 0 starts selected, matching the pager's initial page.
            itemview.isSelected = i == 0
        }


    }

    private fun requestData() {

    }
}
