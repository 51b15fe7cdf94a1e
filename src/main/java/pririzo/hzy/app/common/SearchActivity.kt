/*
 * Runs a search screen that keeps a per-type keyword history in LitePal, shows it as tappable
 * chips, and hands a submitted keyword to one or more result fragments in a ViewPager picked by
 * the showType extra. Every submit path (search button, search text, IME search action, the filter
 * panel's finish button, and tapping a chip) ends in insertHistory. insertHistory trims and saves
 * the history row asynchronously, reloads the chips through getHistoryData, and at once swaps the
 * history panel for the results panel. Filter pickers keep both a label in their row and index or
 * min/max fields, which getSelectSearchSearchInfo turns into a SearchInfoBean. A camera permission
 * request comes before QR scanning, and onActivityResult shows the decoded text as a toast.
 */
package pririzo.hzy.app.common

import kotlin.jvm.internal.Ref
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.zxing.integration.android.IntentIntegrator

import hyz.app.gaodemaplibrary.OptionData

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.Area
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.SearchInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.ImageViewApp
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import hzy.app.pickerview.PickerDialogUtil

import org.litepal.LitePal
import org.litepal.crud.callback.FindMultiCallback

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.base.TempFragment
import pririzo.hzy.app.chatroom.ChatRoomListFragment
import pririzo.hzy.app.main.SearchListFragment
import pririzo.hzy.app.mine.GuanzhuFensiListFragment
import pririzo.hzy.app.util.ModuleUtil

/**
 * State is split between views and fields: the history and results panels toggle by visibility,
 * and each filter row keeps its label in a LayoutTextWithContent while the picker methods keep the
 * matching indexes or min/max values in fields declared beside them.
 */
class SearchActivity : AppBaseActivity() {
    /**
     * Assigned only in initViewpager; reading it before initView has reached initData throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: FragmentAdapter
    /**
     * Nullable because it is set in initView; the async history callback reaches it with a safe
     * call.
     */
    private var mAdapterHistory: BaseRecyclerAdapter<HistoryLitePal>? = null
    /**
     * Backing list shared by reference with the history adapter and also walked to build the
     * chips, so it must be mutated in place (clear plus addAll) rather than replaced.
     */
    private val mListHistory = ArrayList<HistoryLitePal>()
    /**
     * Wires a vertical RecyclerView to a MainHistoryRecyclerAdapter over the given list and
     * returns the adapter so the caller can notify it after the list changes.
     */
    private fun initMainHistoryRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<HistoryLitePal>
    ): BaseRecyclerAdapter<HistoryLitePal> {
        // With nested scrolling off, this list does not pass scroll deltas to an enclosing
        // nested-scrolling parent; the parent does the scrolling.
        recyclerView.isNestedScrollingEnabled = false
        val key: String = getMContext().hashCode().toString()
        // The adapter needs a handle to itself at construction time, so an empty Ref is passed
        // first and filled on the next line once the adapter exists.
        val adapterRef = Ref.ObjectRef<BaseRecyclerAdapter<HistoryLitePal>>()
        val adapter: BaseRecyclerAdapter<HistoryLitePal> = MainHistoryRecyclerAdapter(list, adapterRef, this)
        adapterRef.element = adapter
        adapter.setOnItemClickListener(MainHistoryItemClickListener(list, this))
        val linearLayoutManager = LinearLayoutManager(getMContext())
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        // A change duration of zero makes notifyItemChanged rebind rows without the default
        // cross-fade, which also avoids flicker on repeated updates.
        itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Set in initView and only touched through a safe call; its list is refilled by
     * initViewDataHotList.
     */
    private var mAdapterHot: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * Backing list shared with the hot adapter, mutated in place for the same reason as
     * mListHistory.
     */
    private val mListHot = ArrayList<KindInfoBean>()
    /**
     * Same setup as the history list, but the adapter has no self reference and gets the gray_3
     * colour resolved here from resources.
     */
    private fun initMainHotRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        val key: String = getMContext().hashCode().toString()
        val adapter: BaseRecyclerAdapter<KindInfoBean> = MainHotRecyclerAdapter(
            list,
            resources.getColor(R.color.gray_3)
        )
        adapter.setOnItemClickListener(MainHotItemClickListener(list, this))
        val linearLayoutManager = LinearLayoutManager(getMContext())
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Hands the base activity the root FrameLayout as the view to use for its empty-state layout.
     */
    public override fun getEmptyLayout(): View {
        return findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun getLayoutId() = R.layout.common_activity_search

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Builds the screen in a fixed order: immersion margins, both list adapters, the search field,
     * the submit and cancel handlers, the filter panel, then the data loads and finally the result
     * fragments.
     */
    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(),
            getMContext(),
            findViewById(R.id.view_temp_search),
            true,
            true
        )
        // The adapters are bound before any data load starts, so the async history callback has an
        // adapter to notify.
        mAdapterHistory = initMainHistoryRecyclerAdapter(findViewById(R.id.recycler_view_history), mListHistory)
        mAdapterHot = initMainHotRecyclerAdapter(findViewById(R.id.recycler_view_hot), mListHot)
        // searchHint comes from the launching Intent, read in onCreate; it is an empty string when
        // the extra is absent.
        findViewById<EditTextApp>(R.id.search_edit).hint = searchHint
        // Input passes the emoji filter from AppUtil and is capped at 1000 characters by
        // LengthFilter.
        findViewById<EditTextApp>(R.id.search_edit).filters = arrayOf(
            AppUtil.getInputFilterEmoji(), InputFilter.LengthFilter(
                1000
            )
        )
        // The image button, the search text, the finish button and the IME search action all do
        // the same thing: hide the keyboard and submit the current field text through
        // insertHistory.
        findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener {
            // isFastClick drops a second tap that arrives too soon, so one submit cannot fire two
            // searches.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(getMContext() as Activity)
            insertHistory(findViewById<EditTextApp>(R.id.search_edit).text.toString())
        }
        // Starting state: history panel shown, results panel INVISIBLE (it keeps its layout
        // space), and the cancel text hidden in favour of the search text.
        findViewById<TextViewApp>(R.id.cancel_search_text).visibility = View.GONE
        findViewById<TextViewApp>(R.id.search_text).visibility = View.VISIBLE
        findViewById<NestedScrollView>(R.id.history_layout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.viewpager_layout).visibility = View.INVISIBLE
        // Returns from results to the history panel without clearing the keyword or the fragments'
        // results.
        findViewById<TextViewApp>(R.id.cancel_search_text).setOnClickListener {
            findViewById<NestedScrollView>(R.id.history_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.viewpager_layout).visibility = View.INVISIBLE
        }
        findViewById<TextViewApp>(R.id.search_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(getMContext() as Activity)
            insertHistory(findViewById<EditTextApp>(R.id.search_edit).text.toString())
        }
        // Returning false leaves the touch unconsumed, so the EditText still gets focus and cursor
        // handling after setRect has seen the event.
        findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener { v, event ->
            val searchEditText =
                findViewById<EditTextApp>(R.id.search_edit)
            setRect(this@SearchActivity, searchEditText, event)
            false
        }
        // The filter tip row starts hidden; initSelectViewClick only wires its rows.
        findViewById<LinearLayout>(R.id.search_select_tip_layout).visibility = View.GONE
        initSelectViewClick()

        // Clears every filter label and resets the picker state; it does not run a search.
        findViewById<TextViewApp>(R.id.chongzhi_select_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            resetSelectData()
        }
        // The filter panel's finish action submits the typed keyword, the same as the search
        // button.
        findViewById<TextViewApp>(R.id.wancheng_select_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(getMContext() as Activity)
            insertHistory(findViewById<EditTextApp>(R.id.search_edit).text.toString())
        }
        // After every edit setDrawable is called with the R.drawable.input_delete icon on the
        // search field; the other two callbacks are left empty.
        findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                setDrawable(
                    this@SearchActivity, getMContext(), findViewById<EditTextApp>(R.id.search_edit),
                    R.drawable.input_delete
                )
            }
        })
        // Returns false even for IME_ACTION_SEARCH, so the default editor action handling still
        // runs after the submit.
        findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(getMContext() as Activity)
                insertHistory(findViewById<EditTextApp>(R.id.search_edit).text.toString())
            }
            false
        }
        // Asks for confirmation first and leaves the deletion to HistoryClearDialogListener.
        findViewById<ImageButton>(R.id.delete_history).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val dialog = AppTipDialogFragment.newInstance("是否删除历史搜索记录?")
            dialog.setMOnDismissListener(HistoryClearDialogListener(this))
            val fm = supportFragmentManager
            dialog.show(fm, AppTipDialogFragment::class.java.name)
        }
        // The camera permission is requested first, and QrScanPermissionListener gets the outcome.
        findViewById<ImageButton>(R.id.saoyisao).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ModuleUtil.requestPermissions(
                getMContext(),
                QrScanPermissionListener(this),
                "扫描二维码，需要访问 \"摄像头权限\"",
                Manifest.permission.CAMERA
            )
        }
        // requestHotData has an empty body, so the hot section is filled only if
        // initViewDataHotList is called with data.
        requestHotData()
        // Loads the saved keywords for this type asynchronously; the chips appear when the LitePal
        // callback runs.
        getHistoryData()
        // An empty click listener makes the panel clickable, so taps on its blank area are
        // consumed by it and do not reach views beneath.
        findViewById<NestedScrollView>(R.id.history_layout).setOnClickListener { }
        // The fragments are built last; until this runs mList is empty, and insertHistory would
        // update no fragment.
        initData()
    }

    private fun initData() {
        initViewpager()
    }

    override fun retry() {
        super.retry()
    }

    private fun requestHotData() {
    }

    /**
     * Reloads the history for the current type and rebuilds the chip row; insertHistory calls it
     * after every save, and the history clear dialog listener can call it too since it is public.
     */
    fun getHistoryData() {
        // type is stored as an Int on each row, so it is passed as its string form for the
        // placeholder; "time desc" puts the newest keyword first because time holds
        // currentTimeMillis as a string of equal length.
        LitePal.where("type=?", type.toString()).order("time desc").findAsync(
            HistoryLitePal::class.java
        ).listen(FindMultiCallback<HistoryLitePal> { list ->
            if (list != null) {
                // A null list from the callback leaves the previous list and chips as they were.
                mListHistory.clear()
                mListHistory.addAll(list)
                mAdapterHistory?.notifyDataSetChanged()
                // An empty result hides the whole history section, title row included, instead of
                // showing an empty chip area.
                if (mListHistory.isEmpty()) {
                    findViewById<LinearLayout>(R.id.search_history_tip_layout).visibility =
                        View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.search_history_tip_layout).visibility =
                        View.VISIBLE
                    // Old chips are removed first because this method runs again after every
                    // submit, and adding to the old set would duplicate them.
                    findViewById<AutoLineLayout>(R.id.auto_layout_history).removeAllViews()
                    for (mListIndex in 0 until mListHistory.size) {
                        val keywordLitePal =
                            mListHistory[mListIndex]
                        val layout =
                            HistoryLayout(getMContext())
                        // The chip itself is made clickable so it receives both the tap and the
                        // long-press listeners set below.
                        layout.setClickable(true)
                        val keyword = keywordLitePal.keyword
                        layout.findViewById<TextViewApp>(R.id.text_item).text = keyword
                        layout.setOnClickListener {
                            // A tapped chip fills the field, moves the cursor to the end of the
                            // keyword and submits it through the same insertHistory path as typing
                            // it.
                            findViewById<EditTextApp>(R.id.search_edit).setText(keyword)
                            findViewById<EditTextApp>(R.id.search_edit).setSelection(keyword.length)
                            AppUtil.hideInput(getMContext() as Activity)
                            insertHistory(keyword)
                        }
                        // A long press toggles the chip's delete marker; returning true consumes
                        // the press so the tap listener does not also submit the keyword.
                        layout.setOnLongClickListener {
                            if (layout.findViewById<FrameLayout>(R.id.delete_tip_text).visibility != View.VISIBLE) {
                                layout.findViewById<FrameLayout>(R.id.delete_tip_text).visibility =
                                    View.VISIBLE
                            } else {
                                layout.findViewById<FrameLayout>(R.id.delete_tip_text).visibility =
                                    View.GONE
                            }
                            true
                        }
                        // The row is deleted by its time string, which insertHistory set from
                        // currentTimeMillis, so the delete does not depend on the keyword text.
                        layout.findViewById<FrameLayout>(R.id.delete_tip_text).setOnClickListener {
                            LitePal.deleteAll(
                                HistoryLitePal::class.java,
                                "time=?",
                                keywordLitePal.time
                            )
                            // Only the chip view is removed here; mListHistory and the adapter
                            // change on the next getHistoryData.
                            findViewById<AutoLineLayout>(R.id.auto_layout_history).removeView(layout)
                            // Hides the section once its last chip is gone, matching the empty
                            // case of a fresh load.
                            if (findViewById<AutoLineLayout>(R.id.auto_layout_history).childCount <= 0) {
                                findViewById<LinearLayout>(R.id.search_history_tip_layout).visibility =
                                    View.GONE
                            }
                        }
                        findViewById<AutoLineLayout>(R.id.auto_layout_history).addView(layout)
                    }
                }
            }
        })
    }

    /**
     * 初始化推荐热词
     */
    private fun initViewDataHotList(list: List<KindInfoBean>) {
        // Mirrors the history chip build for KindInfoBean items, using name as the keyword; hot
        // chips have no long-press or delete action.
        mListHot.clear()
        mListHot.addAll(list)
        mAdapterHot?.notifyDataSetChanged()
        // An empty list hides the hot section the same way an empty history hides the history
        // section.
        if (mListHot.isEmpty()) {
            findViewById<LinearLayout>(R.id.search_history_tip_layout_hot).visibility =
                View.GONE
        } else {
            findViewById<LinearLayout>(R.id.search_history_tip_layout_hot).visibility =
                View.VISIBLE
            // Cleared first so repeated calls replace the hot chips instead of adding to them.
            findViewById<AutoLineLayout>(R.id.auto_layout_history_hot).removeAllViews()
            for (mListIndex in 0 until mListHot.size) {
                val keywordLitePal =
                    mListHot[mListIndex]
                val layout =
                    HistoryLayout(getMContext())
                layout.setClickable(true)
                val keyword = keywordLitePal.name
                layout.findViewById<TextViewApp>(R.id.text_item).text = keyword
                layout.setOnClickListener {
                    findViewById<EditTextApp>(R.id.search_edit).setText(keyword)
                    findViewById<EditTextApp>(R.id.search_edit).setSelection(keyword.length)
                    AppUtil.hideInput(getMContext() as Activity)
                    insertHistory(keyword)
                }
                findViewById<AutoLineLayout>(R.id.auto_layout_history_hot).addView(layout)
            }
        }
    }

    /**
     * Chooses which fragment set initViewpager builds; it defaults to SHOW_TYPE_ALL when the extra
     * is missing.
     */
    private var showType: Int = SHOW_TYPE_ALL
    /**
     * Partitions history rows: each saved row stores it and both history queries filter on it, so
     * screens launched with different types keep separate histories.
     */
    internal var type = 0
    /**
     * Set from the Intent extra in onCreate and shown as the search field hint.
     */
    private var searchHint = ""
    /**
     * Submits a keyword: a non-empty one is recorded in history, and either way the results panel
     * is shown and every fragment in mList searches again.
     */
    internal fun insertHistory(keyword: String) {
        if (keyword.isNotEmpty()) {
            val history = HistoryLitePal()
            history.keyword = keyword
            history.type = type
            // The time string doubles as the delete key for trimming, chip deletion and the
            // history ordering.
            history.time = System.currentTimeMillis().toString()
            // The history write happens in this async callback, while the panel switch and
            // fragment updates below run at once without waiting for it.
            LitePal.where("type=?", type.toString()).order("time desc").findAsync(
                HistoryLitePal::class.java
            ).listen(FindMultiCallback<HistoryLitePal> {
                // Keeps at most MAX_NUM rows per type. The query is newest first, so with 10 or
                // more rows every row from index 9 on is among the oldest, and they are removed
                // before the new row is saved. The delete matches on time alone, not on type.
                if (it != null && it.size >= MAX_NUM) {
                    // Example with 12 stored rows: indexes 9, 10 and 11 are deleted, leaving 9,
                    // and the new row makes 10. With exactly 9 stored rows nothing is deleted.
                    for (i in MAX_NUM - 1 until it.size) {
                        LitePal.deleteAll(HistoryLitePal::class.java, "time=?", it[i].time)
                    }
                }
                // Saved inside the callback so the trim finishes before the new row counts toward
                // the limit.
                history.saveOrUpdate()
                // Reloads the chips so the new keyword shows at the front.
                getHistoryData()
            })
            // Results replace the history panel before the fragments start their requests.
            findViewById<NestedScrollView>(R.id.history_layout).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.viewpager_layout).visibility = View.VISIBLE
            // Each fragment gets the keyword and a requestSearchData(true) call, so in the two-tab
            // layout both tabs search at once.
            for (tempFragment in mList) {
                tempFragment.setKeyWord(keyword)
                tempFragment.requestSearchData(true)
            }
        } else {
            findViewById<NestedScrollView>(R.id.history_layout).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.viewpager_layout).visibility = View.VISIBLE
            for (tempFragment in mList) {
                tempFragment.setKeyWord(findViewById<EditTextApp>(R.id.search_edit).text.toString())
                tempFragment.requestSearchData(true)
            }
        }
    }

    /**
     * Result fragments for the current showType; insertHistory walks it, and FragmentAdapter
     * receives this same list.
     */
    private val mList = ArrayList<BaseFragment>()
    /**
     * Builds the result pages for showType and wires them to the ViewPager, adding custom tab
     * views only when the tab bar is visible.
     */
    private fun initViewpager() {
        // Cleared so a second call does not keep the fragments of the first.
        mList.clear()
        val titleList = ArrayList<String>()
        when (showType) {
            SHOW_TYPE_ALL -> {
                findViewById<XTabLayout>(R.id.tab_layout).visibility = View.GONE
                val fragment = SearchListFragment.newInstance()
                mList.add(fragment)
            }

            // The only layout with visible tabs and titles: a room list and a user list side by
            // side, with the filter tip row hidden.
            SHOW_TYPE_SEARCH_PERSON_MAIN_SHAIXUAN -> {
                findViewById<LinearLayout>(R.id.search_select_tip_layout).visibility = View.GONE
                findViewById<XTabLayout>(R.id.tab_layout).visibility = View.VISIBLE
                findViewById<XTabLayout>(R.id.tab_layout).tabMode = 0
                titleList.add("房间")
                titleList.add("用户")
                val fragment = ChatRoomListFragment.newInstance(-1, false)
                mList.add(fragment)
                val fragment1 = GuanzhuFensiListFragment.newInstance(1)
                mList.add(fragment1)
            }

            // Single user list with no tabs; the history panel stays the starting view.
            SHOW_TYPE_SEARCH_PERSON_TUODAN -> {
                findViewById<XTabLayout>(R.id.tab_layout).visibility = View.GONE
                val fragment = GuanzhuFensiListFragment.newInstance(1)
                mList.add(fragment)
            }

            // Like the single user list, but it opens directly on the results panel, skipping
            // history.
            SHOW_TYPE_SEARCH_PERSON_RENWU -> {
                findViewById<XTabLayout>(R.id.tab_layout).visibility = View.GONE
                findViewById<NestedScrollView>(R.id.history_layout).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.viewpager_layout).visibility = View.VISIBLE
                val fragment = GuanzhuFensiListFragment.newInstance(1)
                mList.add(fragment)
            }

            // Single room list that also opens directly on the results panel.
            SHOW_TYPE_SEARCH_ROOM_LIST -> {
                findViewById<XTabLayout>(R.id.tab_layout).visibility = View.GONE
                findViewById<NestedScrollView>(R.id.history_layout).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.viewpager_layout).visibility = View.VISIBLE
                val fragment = ChatRoomListFragment.newInstance( -1)
                mList.add(fragment)
            }

            else -> {
                findViewById<XTabLayout>(R.id.tab_layout).visibility = View.GONE
                val fragment = TempFragment.newInstance(getString(R.string.xiaoxi_sousuo_tip_str))
                mList.add(fragment)
            }
        }

        // With the limit at the page count, the ViewPager keeps every page alive, so each fragment
        // can take keyword updates even when off screen.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        // titleList stays empty outside the two-tab case, and the tab bar is hidden there.
        mAdapter = FragmentAdapter(supportFragmentManager, mList, titleList)
        findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
        // Called in every case, so the hidden tab bar still follows the ViewPager.
        findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))
        // Custom tab views are inflated only when the tabs are shown; the loop reads titleList[i],
        // which exists only for the two-tab layout.
        if (findViewById<XTabLayout>(R.id.tab_layout).visibility == View.VISIBLE) {
            for (i in 0 until mList.size) {
                // A missing tab ends the whole method instead of skipping that index.
                val tab = findViewById<XTabLayout>(R.id.tab_layout).getTabAt(i) ?: return
                val view = LayoutInflater.from(getMContext())
                    .inflate(R.layout.main_item_tab_main_text, null)
                tab.customView = view
                view.findViewById<ImageViewApp>(R.id.tab_img).visibility = View.INVISIBLE
                // Tab 0 starts with tab_img2 and tab_text2 visible and tab_text hidden; the other
                // tabs start the other way round, matching view.isSelected set at the end of the
                // loop.
                view.findViewById<ImageViewApp>(R.id.tab_img2).setVisibilityBySelected(true)
                view.findViewById<ImageViewApp>(R.id.tab_img2)
                    .visibility = if (i == 0) View.VISIBLE else View.INVISIBLE
                view.findViewById<TextViewApp>(R.id.tab_text).setVisibilityBySelected(true)
                view.findViewById<TextViewApp>(R.id.tab_text)
                    .visibility = if (i == 0) View.INVISIBLE else View.VISIBLE
                view.findViewById<TextViewApp>(R.id.tab_text).setBoldBySelected(true)
                view.findViewById<TextViewApp>(R.id.tab_text).text = titleList[i]
                // Minimum width grows with the title length: for the two-character titles it is
                // dp2px(18) twice plus dp2px(6), about 42dp.
                view.findViewById<TextViewApp>(R.id.tab_text)
                    .setMinWidth(
                        AppUtil.dp2px(18f) * titleList[i].length
                                + AppUtil.dp2px(6f)
                    )
                view.findViewById<TextViewApp>(R.id.tab_text2).setVisibilityBySelected2( true)
                view.findViewById<TextViewApp>(R.id.tab_text2)
                    .visibility = if (i == 0) View.VISIBLE else View.INVISIBLE
                view.findViewById<TextViewApp>(R.id.tab_text2).setBoldBySelected(true)
                view.findViewById<TextViewApp>(R.id.tab_text2).text = titleList[i]
                view.findViewById<TextViewApp>(R.id.tab_text2)
                    .setMinWidth(
                        AppUtil.dp2px(18f) * titleList[i].length
                                + AppUtil.dp2px(6f)
                    )
                // Only the first tab starts selected, so its custom view state matches the
                // ViewPager's initial page.
                view.isSelected = i == 0
            }
        }
    }

    override fun onDestroyAct() {
        ExecutorObj.destroy()
    }

    /**
     * Handles only request code 111 when IntentIntegrator can parse the result; every other result
     * goes to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val result = IntentIntegrator.parseActivityResult(resultCode, data)
        if (result != null && requestCode == 111) {
            try {
                // Empty contents covers both a cancelled scan and a result that carries its text
                // in the "content" extra instead.
                if (result.contents == null || result.contents.isEmpty()) {
                    LogUtil.show("=====扫描结果========取消或不是直接扫描二维码,扫描的是相册中的二维码", "zxing")
                    // The "content" extra is read only when the result is RESULT_OK and data is
                    // present; a missing or empty value shows the unrecognised-code toast.
                    if (resultCode == RESULT_OK) {
                        if (data != null) {
                            val result2 = data.getStringExtra("content")
                            if (result2 == null || result2.isEmpty()) {
                                showToast(
                                    getString(R.string.xiaoxi_weishibie_ewm_str)
                                )
                            } else {
                                LogUtil.show("=====相册 二维码扫描结果=========$result2", "zxing")
                                showToast(result2)
                            }
                        }
                    }
                } else {
                    LogUtil.show("=====扫描结果=========" + result.contents, "zxing")
                    // The decoded text is only shown as a toast; nothing else acts on it.
                    showToast(result.contents)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Keys for the showType extra and the history size cap.
     */
    companion object {
        const val SHOW_TYPE_ALL = 0
        const val SHOW_TYPE_SEARCH_PERSON_MAIN_SHAIXUAN = 1
        const val SHOW_TYPE_SEARCH_PERSON_TUODAN = 2
        const val SHOW_TYPE_SEARCH_PERSON_RENWU = 3
        const val SHOW_TYPE_SEARCH_ROOM_LIST = 4
        /**
         * Upper bound on stored history rows per type, applied in insertHistory before each save.
         */
        const val MAX_NUM = 10
        /**
         * Starts this activity with the hint, history type and showType as extras; type defaults
         * to 1 and the hint to "搜索" when the caller passes none.
         */
        fun newInstance(mContext: Context, showType: Int, type: Int = 1, searchHint: String = "搜索") {
            mContext.startActivity(Intent(mContext, SearchActivity::class.java)
                    .putExtra("searchHint", searchHint)
                    .putExtra("type", type).putExtra("showType", showType))
        }
    }

    /**
     * The extras are read before super.onCreate, so the fields already hold the caller's values
     * during anything that call runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Falls back to the current field value, so a missing extra keeps type at 0 and showType
        // at SHOW_TYPE_ALL.
        type = intent.getIntExtra("type", type)
        showType = intent.getIntExtra("showType", showType)
        // getStringExtra can return null, which becomes an empty hint.
        searchHint = intent.getStringExtra("searchHint") ?: ""
        super.onCreate(savedInstanceState)
    }

    /**
     * Each filter row opens its own picker and passes the row's content TextView, into which the
     * picker callback writes the chosen label.
     */
    private fun initSelectViewClick() {
        findViewById<LayoutTextWithContent>(R.id.xingbie).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            changeSex(findViewById<LayoutTextWithContent>(R.id.xingbie).getContentText())
        }
        findViewById<LayoutTextWithContent>(R.id.renzhengzhuangtai).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            changeRenzheng(findViewById<LayoutTextWithContent>(R.id.renzhengzhuangtai).getContentText())
        }
        findViewById<LayoutTextWithContent>(R.id.suozaidi).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            // suozaidi and jiaxiang share showChoose and its option1, option2 and id fields, so
            // one picker reopens at the position last chosen in the other.
            showChoose(findViewById<LayoutTextWithContent>(R.id.suozaidi).getContentText(), "选择所在地")
        }
        findViewById<LayoutTextWithContent>(R.id.nianling).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            changeAge(findViewById<LayoutTextWithContent>(R.id.nianling).getContentText())
        }
        findViewById<LayoutTextWithContent>(R.id.xueli).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            changenXueli(findViewById<LayoutTextWithContent>(R.id.xueli).getContentText())
        }
        findViewById<LayoutTextWithContent>(R.id.shengao).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            changeHeight(findViewById<LayoutTextWithContent>(R.id.shengao).getContentText())
        }
        findViewById<LayoutTextWithContent>(R.id.tizhong).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            changeWeightMinMax(findViewById<LayoutTextWithContent>(R.id.tizhong).getContentText())
        }
        findViewById<LayoutTextWithContent>(R.id.nianshouru).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            changeNsrMinMax(findViewById<LayoutTextWithContent>(R.id.nianshouru).getContentText())
        }
        findViewById<LayoutTextWithContent>(R.id.jiaxiang).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            showChoose(findViewById<LayoutTextWithContent>(R.id.jiaxiang).getContentText(), "选择家乡")
        }
        findViewById<LayoutTextWithContent>(R.id.cheliang).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            changeCheliang(findViewById<LayoutTextWithContent>(R.id.cheliang).getContentText())
        }
        findViewById<LayoutTextWithContent>(R.id.fangchan).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            changeFangchan(findViewById<LayoutTextWithContent>(R.id.fangchan).getContentText())
        }
    }

    /**
     * Builds a SearchInfoBean from the filter rows: each field is sent only when its label is
     * non-empty and not "不限" and, for indexed or ranged fields, its stored value is set; otherwise
     * it is null.
     */
    private fun getSelectSearchSearchInfo(keyword: String): SearchInfoBean {
        val bean = SearchInfoBean()
        bean.content = keyword
        // Picker index 0 is "不限", so optionSex - 1 maps the real choices to 0 and 1; picking the
        // third entry stores optionSex 2 and sends "1".
        bean.sex =
            (if (optionSex - 1 >= 0 && !findViewById<LayoutTextWithContent>(R.id.xingbie).getContentTextStr().isEmpty() &&
                            findViewById<LayoutTextWithContent>(R.id.xingbie).getContentTextStr() != "不限")
            {(optionSex - 1).toString() } else {
                null
            })
        bean.renzhengZhuangtai =
            (if (optionRenzheng - 1 >= 0 && !findViewById<LayoutTextWithContent>(R.id.renzhengzhuangtai).getContentTextStr().isEmpty()
                            && findViewById<LayoutTextWithContent>(R.id.renzhengzhuangtai).getContentTextStr() != "不限")
            {
                (optionRenzheng - 1).toString()
            } else {
                null
            })
        // Location, education and hometown send the label text itself rather than an index.
        bean.address =
            (if (!findViewById<LayoutTextWithContent>(R.id.suozaidi).getContentTextStr().isEmpty() &&
                            findViewById<LayoutTextWithContent>(R.id.suozaidi).getContentTextStr() != "不限")
            {findViewById<LayoutTextWithContent>(R.id.suozaidi).getContentTextStr() } else {
                null
            })
        // minAge and maxAge are -1 until a concrete age is picked; choosing "不限" sets them back to
        // -1, which also yields null here.
        bean.minAge =
            (if (minAge != -1 && !findViewById<LayoutTextWithContent>(R.id.nianling).getContentTextStr().isEmpty() &&
                            findViewById<LayoutTextWithContent>(R.id.nianling).getContentTextStr() != "不限")
            {
                (minAge).toString()
            } else {
                null
            })
        bean.maxAge =
            (if (maxAge != -1 && !findViewById<LayoutTextWithContent>(R.id.nianling).getContentTextStr().isEmpty() &&
                            findViewById<LayoutTextWithContent>(R.id.nianling).getContentTextStr() != "不限")
            {
                (maxAge).toString()
            } else {
                null
            })
        bean.education =
            (if (!findViewById<LayoutTextWithContent>(R.id.xueli).getContentTextStr().isEmpty() &&
                            findViewById<LayoutTextWithContent>(R.id.xueli).getContentTextStr() != "不限")
            {findViewById<LayoutTextWithContent>(R.id.xueli).getContentTextStr() } else {
                null
            })
        bean.minHeight =
            (if (minHeight != -1 && !findViewById<LayoutTextWithContent>(R.id.shengao).getContentTextStr().isEmpty() &&
                            findViewById<LayoutTextWithContent>(R.id.shengao).getContentTextStr() != "不限")
            {
                (minHeight).toString()
            } else {
                null
            })
        bean.maxHeight =
            (if (maxHeight != -1 && !findViewById<LayoutTextWithContent>(R.id.shengao).getContentTextStr().isEmpty() &&
                            findViewById<LayoutTextWithContent>(R.id.shengao).getContentTextStr() != "不限")
            {
                (maxHeight).toString()
            } else {
                null
            })
        bean.minWeight =
            (if (minWeight != -1 && !findViewById<LayoutTextWithContent>(R.id.tizhong).getContentTextStr().isEmpty() &&
                            findViewById<LayoutTextWithContent>(R.id.tizhong).getContentTextStr() != "不限")
            {
                (minWeight).toString()
            } else {
                null
            })
        bean.maxWeight =
            (if (maxWeight != -1 && !findViewById<LayoutTextWithContent>(R.id.tizhong).getContentTextStr().isEmpty() &&
                            findViewById<LayoutTextWithContent>(R.id.tizhong).getContentTextStr() != "不限")
            {
                (maxWeight).toString()
            } else {
                null
            })
        bean.minIncome =
            (if (minNsr != -1 && !findViewById<LayoutTextWithContent>(R.id.nianshouru).getContentTextStr().isEmpty() &&
                            findViewById<LayoutTextWithContent>(R.id.nianshouru).getContentTextStr() != "不限")
            {
                (minNsr).toString()
            } else {
                null
            })
        bean.maxIncome =
            (if (maxNsr != -1 && !findViewById<LayoutTextWithContent>(R.id.nianshouru).getContentTextStr().isEmpty() &&
                            findViewById<LayoutTextWithContent>(R.id.nianshouru).getContentTextStr() != "不限")
            {
                (maxNsr).toString()
            } else {
                null
            })
        bean.family =
            (if (!findViewById<LayoutTextWithContent>(R.id.jiaxiang).getContentTextStr().isEmpty() &&
                            findViewById<LayoutTextWithContent>(R.id.jiaxiang).getContentTextStr() != "不限")
            {findViewById<LayoutTextWithContent>(R.id.jiaxiang).getContentTextStr() } else {
                null
            })
        // Car and house use the same index minus one mapping as sex, so "未购车" or "未购房" sends "0".
        bean.car =
            (if (optionCheliang - 1 >= 0 && !findViewById<LayoutTextWithContent>(R.id.cheliang).getContentTextStr().isEmpty() &&
                            findViewById<LayoutTextWithContent>(R.id.cheliang).getContentTextStr() != "不限")
            {
                (optionCheliang - 1).toString()
            } else {
                null
            })
        bean.house =
            (if (optionFangchan - 1 >= 0 && !findViewById<LayoutTextWithContent>(R.id.fangchan).getContentTextStr().isEmpty() &&
                            findViewById<LayoutTextWithContent>(R.id.fangchan).getContentTextStr() != "不限")
            {
                (optionFangchan - 1).toString()
            } else {
                null
            })
        return bean
    }

    /**
     * Clears every row label and returns the picker indexes and min/max fields listed below to
     * their starting values, so each picker reopens at its default position.
     */
    private fun resetSelectData() {
        findViewById<LayoutTextWithContent>(R.id.xingbie).setContentStr("")
        findViewById<LayoutTextWithContent>(R.id.renzhengzhuangtai).setContentStr("")
        findViewById<LayoutTextWithContent>(R.id.suozaidi).setContentStr("")
        findViewById<LayoutTextWithContent>(R.id.nianling).setContentStr("")
        findViewById<LayoutTextWithContent>(R.id.xueli).setContentStr("")
        findViewById<LayoutTextWithContent>(R.id.shengao).setContentStr("")
        findViewById<LayoutTextWithContent>(R.id.tizhong).setContentStr("")
        findViewById<LayoutTextWithContent>(R.id.nianshouru).setContentStr("")
        findViewById<LayoutTextWithContent>(R.id.jiaxiang).setContentStr("")
        findViewById<LayoutTextWithContent>(R.id.cheliang).setContentStr("")
        findViewById<LayoutTextWithContent>(R.id.fangchan).setContentStr("")
        option1 = 0
        option2 = 0
        option3 = 0
        optionSex = 0
        option1Id = ""
        option2Id = ""
        option3Id = ""
        optionRenzheng = 0
        minAge = -1
        maxAge = -1
        // These match the field initialisers: age reopens at 18 to 30 and height at 170 to 180.
        option1Age = 1
        option2Age = 12
        optionXueli = 0
        minHeight = -1
        maxHeight = -1
        option1Height = 70
        option2Height = 10
        optionNsr = 0
        optionFangchan = 0
        optionCheliang = 0
    }

    /**
     * option1 to option3 are the area picker's last positions; option3 is passed to the picker but
     * never updated by its callback.
     */
    private var option1 = 0
    private var option2 = 0
    private var option3 = 0
    /**
     * Single-column picker indexes, where 0 always means "不限".
     */
    private var optionSex = 0
    private var optionRenzheng = 0
    private val mListSex = ArrayList<String>()
    private val mListRenzheng = ArrayList<String>()
    /**
     * Shows the string picker for the xingbie row and stores the chosen index for
     * getSelectSearchSearchInfo.
     */
    private fun changeSex(textView: TextView) {
        AppUtil.hideInput(getMContext() as Activity)
        // The choice list is filled once on first use and reused on later opens.
        if (mListSex.isEmpty()) {
            mListSex.add("不限")
            mListSex.add("男")
            mListSex.add("女")
        }
        // The picker opens at optionSex, so it shows the last choice; the callback writes the
        // label and keeps the new index.
        PickerDialogUtil.initStringPickerView(
            getMContext(),
            optionSex,
            mListSex, { options1: Int, option2: Int, option3: Int, option4: Int, v: View? ->
                val city = mListSex[options1]
                textView.text = city
                optionSex = options1
            },
            "选择性别",
            R.color.black
        ).show()
    }
    /**
     * Same pattern as changeSex for the renzhengzhuangtai row, storing optionRenzheng.
     */
    private fun changeRenzheng(textView: TextView) {
        AppUtil.hideInput(getMContext() as Activity)
        if (mListRenzheng.isEmpty()) {
            mListRenzheng.add("不限")
            mListRenzheng.add("未认证")
            mListRenzheng.add("已认证")
        }
        PickerDialogUtil.initStringPickerView(
            getMContext(),
            optionRenzheng,
            mListRenzheng,
            { options1: Int, option2: Int, option3: Int, option4: Int, v: View? ->
                val city = mListRenzheng[options1]
                textView.text = city
                optionRenzheng = options1
            },
            "选择认证状态",
            R.color.black
        ).show()
    }
    /**
     * Ids of the last chosen area; showChoose sets option1Id and option2Id, and nothing in this
     * class reads them.
     */
    private var option1Id = ""
    private var option2Id = ""
    private var option3Id = ""
    /**
     * Two-column area picker over OptionData's area lists with no third column; the label is the
     * second-column name.
     */
    private fun showChoose(textView: TextView, title: String) {
        AppUtil.hideInput(this)
        //配置省市区
        val tempList0 = OptionData.getAreaListHasCurrent(getMContext())
        PickerDialogUtil.initCityPickView(
            getMContext(),
            option1,
            option2,
            option3,
            OptionData.areaList1HasCurrent,
            OptionData.areaList2HasCurrent,
            null,
            { options1: Int, option2: Int, option3: Int, option4: Int, v: View? ->
                val c1 = OptionData.areaList2HasCurrent[options1][option2].getName()
                val c2 = OptionData.areaList1HasCurrent[options1].getId()
                option1Id = c2
                val c3: String = OptionData.areaList2HasCurrent[options1][option2].getId()
                option2Id = c3
                val city = c1
                // Any name containing "不限" or "不选" is shown as "不限", which
                // getSelectSearchSearchInfo then treats as no address or hometown.
                if (city.contains("不限") || city.contains("不选")) {
                    textView.text = "不限"
                } else {
                    textView.text = city
                }
                // The lambda parameter option2 shadows the field, so the field is qualified with
                // this@SearchActivity to remember the position.
                this@SearchActivity.option1 = options1
                this@SearchActivity.option2 = option2
            },
            title,
            R.color.black
        ).show()
    }
    /**
     * Parallel picker columns: mListAgeMax[i] is the same list object as mListAgeMin[i].child, so
     * column two follows column one.
     */
    private val mListAgeMin = ArrayList<Area>()
    private val mListAgeMax = ArrayList<ArrayList<Area>?>()
    /**
     * -1 means no age limit; option1Age 1 and option2Age 12 are the picker's starting positions.
     */
    private var minAge = -1
    private var maxAge = -1
    private var option1Age = 1
    private var option2Age = 12
    /**
     * Builds the age range table on first use, then shows a two-column picker whose callback sets
     * the label, minAge, maxAge and the remembered positions.
     */
    private fun changeAge(textView: TextView) {
        AppUtil.hideInput(getMContext() as Activity)
        if (mListAgeMin.isEmpty()) {
            // 102 rows: row 0 is "不限" with selectValue -1 and 102 "不限" children; row i is 17 + i
            // (18 to 118) with children 17 + i + j, so the maximum can go up to 101 above the
            // minimum.
            val minValue: Int = 17
            for (i in 0 until 101 + 1) {
                val area = Area()
                if (i == 0) {
                    area.id = (minValue + i).toString()
                    area.name = "不限"
                    area.letter = "不限"
                    area.selectValue = -1
                    for (j in 0 until 101 + 1) {
                        val area2 = Area()
                        area2.name = "不限"
                        area2.letter = "不限"
                        area2.id = (minValue + i + j).toString()
                        area2.selectValue = -1
                        // The !! throws if Area starts with a null child list.
                        area.child!!.add(area2)
                    }
                } else {
                    area.id = (minValue + i).toString()
                    area.name = (minValue + i).toString() + "岁"
                    // The first-column letter has no unit while the second-column letter ends in
                    // "岁"; the label logic below depends on that one-character difference.
                    area.letter = (minValue + i).toString() + ""
                    area.selectValue = minValue + i
                    for (j in 0 until 101 + 1) {
                        val area2 = Area()
                        area2.name = (minValue + i + j).toString() + "岁"
                        area2.letter = (minValue + i + j).toString() + "岁"
                        area2.id = (minValue + i + j).toString()
                        area2.selectValue = minValue + i + j
                        area.child!!.add(area2)
                    }
                }
                mListAgeMin.add(area)
                // Adds the child list by reference, keeping index i of both columns in step.
                mListAgeMax.add(area.child)
            }
        }
        // The default positions open at row 1 (18) and child 12 (18 + 1 + 12 - 1 = 30), that is 18
        // to 30.
        PickerDialogUtil.initCityPickView(
            getMContext(),
            option1Age,
            option2Age,
            0,
            mListAgeMin,
            mListAgeMax,
            null,
            { options1: Int, option2: Int, option3: Int, option4: Int, v: View? ->
                var c: String
                // Row 0 gives "不限". Otherwise, dropping the one-character unit from the max letter
                // and comparing it with the min letter spots a single age: min "20" with max "20岁"
                // shows "20岁", while max "25岁" shows "20～25岁".
                c = if (mListAgeMin[options1].letter != null && mListAgeMin[options1].letter.contains("不限")) {
                    "不限"
                } else if (mListAgeMax[options1]!![option2].letter != null && mListAgeMax[options1]!![option2].letter.length != 0
                    && mListAgeMin[options1].letter
                        == mListAgeMax[options1]!![option2].letter.substring(
                        0,
                        mListAgeMax[options1]!![option2].letter.length - 1
                    )
                ) {
                    mListAgeMax[options1]!![option2].letter
                } else {
                    mListAgeMin[options1].letter + "～" + mListAgeMax[options1]!![option2].letter
                }
                val city = c
                textView.text = city
                // Both values come from selectValue, so "不限" sets both to -1 and clears the age
                // filter.
                minAge = mListAgeMin[options1].selectValue
                maxAge = mListAgeMax[options1]!![option2]!!.selectValue
                // Positions are kept so the next open starts at this choice.
                this@SearchActivity.option1Age = options1
                this@SearchActivity.option2Age = option2
            },
            "选择年龄",
            R.color.black
        ).show()
    }
    /**
     * Education choices with "不限" at index 0; the row's label text, not the index, is sent.
     */
    private val mListnXueli = ArrayList<String>()
    private var optionXueli = 0
    private fun changenXueli(textView: TextView) {
        AppUtil.hideInput(getMContext() as Activity)
        if (mListnXueli.isEmpty()) {
            mListnXueli.add("不限")
            mListnXueli.add("中专")
            mListnXueli.add("高中")
            mListnXueli.add("大专")
            mListnXueli.add("本科")
            mListnXueli.add("硕士")
            mListnXueli.add("博士")
            mListnXueli.add("博士后")
        }
        PickerDialogUtil.initStringPickerView(
            getMContext(),
            optionXueli,
            mListnXueli,
            { options1: Int, option2: Int, option3: Int, option4: Int, v: View? ->
                val city = mListnXueli[options1]
                textView.text = city
                optionXueli = options1
            },
            "选择学历",
            R.color.black
        ).show()
    }
    /**
     * Parallel height columns built like the age table: mListHeightMax[i] is
     * mListHeightMin[i].child.
     */
    private val mListHeightMin = ArrayList<Area>()
    private val mListHeightMax = ArrayList<ArrayList<Area>?>()
    private var minHeight = -1
    private var maxHeight = -1
    /**
     * Starting positions 70 and 10 open the picker at 170 to 180 cm.
     */
    private var option1Height = 70
    private var option2Height = 10
    /**
     * Same flow as changeAge, with centimetre values and a two-character unit.
     */
    private fun changeHeight(textView: TextView) {
        AppUtil.hideInput(getMContext() as Activity)
        if (mListHeightMin.isEmpty()) {
            val minValue1: Int = 100
            // 161 rows: row 0 is "不限", and row i is 100 + i (101 to 260) with children reaching
            // 160 above it.
            for (i in 0 until 60 + 100 + 1) {
                val area = Area()
                if (i == 0) {
                    area.id = (minValue1 + i).toString()
                    area.name = "不限"
                    area.letter = "不限"
                    area.selectValue = -1
                    for (j in 0 until 60 + 100 + 1) {
                        val area2 = Area()
                        area2.name = "不限"
                        area2.letter = "不限"
                        area2.id = (minValue1 + i + j).toString()
                        area2.selectValue = -1
                        area.child!!.add(area2)
                    }
                } else {
                    area.id = (minValue1 + i).toString()
                    area.name = (minValue1 + i).toString() + "cm"
                    area.letter = (minValue1 + i).toString() + ""
                    area.selectValue = minValue1 + i
                    for (j in 0 until 60 + 100 + 1) {
                        val area2 = Area()
                        area2.name = (minValue1 + i + j).toString() + "cm"
                        area2.letter =
                            (minValue1 + i + j).toString() + "cm"
                        area2.id = (minValue1 + i + j).toString()
                        area2.selectValue = minValue1 + i + j
                        area.child!!.add(area2)
                    }
                }
                mListHeightMin.add(area)
                mListHeightMax.add(area.child)
            }
        }
        PickerDialogUtil.initCityPickView(
            getMContext(),
            option1Height,
            option2Height,
            0,
            mListHeightMin,
            mListHeightMax,
            null,
            { options1: Int, option2: Int, option3: Int, option4: Int, v: View? ->
                var c: String
                // "cm" is two characters, so two are cut before comparing: min "170" with max
                // "170cm" shows "170cm", while max "180cm" shows "170～180cm".
                c = if (mListHeightMin[options1].letter != null && mListHeightMin[options1].letter.contains("不限")) {
                    "不限"
                } else if (mListHeightMax[options1]!![option2].letter != null && mListHeightMax[options1]!![option2].letter.length != 0
                    && mListHeightMin[options1].letter
                        == mListHeightMax[options1]!![option2].letter.substring(
                        0,
                        mListHeightMax[options1]!![option2].letter.length - 2
                    )
                ) {
                    mListHeightMax[options1]!![option2].letter
                } else {
                    mListHeightMin[options1].letter + "～" + mListHeightMax[options1]!![option2].letter
                }
                val city = c
                textView.text = city
                minHeight = mListHeightMin[options1].selectValue
                maxHeight = mListHeightMax[options1]!![option2]!!.selectValue
                this@SearchActivity.option1Height = options1
                this@SearchActivity.option2Height = option2
            },
            "选择身高",
            R.color.black
        ).show()
    }
    /**
     * Parallel weight columns, same shape as the height table.
     */
    private val mListWeightMin = ArrayList<Area>()
    private val mListWeightMax = ArrayList<ArrayList<Area>?>()
    private var minWeight = -1
    private var maxWeight = -1
    /**
     * Starting positions 10 and 5 open the picker at 45 to 50 kg.
     */
    private var option1Weight = 10
    private var option2Weight = 5
    /**
     * Same flow as changeHeight, with kilogram values.
     */
    private fun changeWeightMinMax(textView: TextView) {
        AppUtil.hideInput(getMContext() as Activity)
        if (mListWeightMin.isEmpty()) {
            val minValue1: Int = 35
            // 201 rows: row 0 is "不限", and row i is 35 + i (36 to 235) with children reaching 200
            // above it.
            for (i in 0 until 100 + 100 + 1) {
                val area = Area()
                if (i == 0) {
                    area.id = (minValue1 + i).toString()
                    area.name = "不限"
                    area.letter = "不限"
                    area.selectValue = -1
                    for (j in 0 until 100 + 100 + 1) {
                        val area2 = Area()
                        area2.name = "不限"
                        area2.letter = "不限"
                        area2.id = (minValue1 + i + j).toString()
                        area2.selectValue = -1
                        area.child!!.add(area2)
                    }
                } else {
                    area.id = (minValue1 + i).toString()
                    area.name = (minValue1 + i).toString() + "kg"
                    area.letter = (minValue1 + i).toString() + ""
                    area.selectValue = minValue1 + i
                    for (j in 0 until 100 + 100 + 1) {
                        val area2 = Area()
                        area2.name = (minValue1 + i + j).toString() + "kg"
                        area2.letter =
                            (minValue1 + i + j).toString() + "kg"
                        area2.id = (minValue1 + i + j).toString()
                        area2.selectValue = minValue1 + i + j
                        area.child!!.add(area2)
                    }
                }
                mListWeightMin.add(area)
                mListWeightMax.add(area.child)
            }
        }
        PickerDialogUtil.initCityPickView(
            getMContext(),
            option1Weight,
            option2Weight,
            0,
            mListWeightMin,
            mListWeightMax,
            null,
            { options1: Int, option2: Int, option3: Int, option4: Int, v: View? ->
                var c: String
                // "kg" is two characters, so the same length - 2 cut spots a single weight: min
                // "45" with max "50kg" shows "45～50kg".
                c = if (mListWeightMin[options1].letter != null && mListWeightMin[options1].letter.contains("不限")) {
                    "不限"
                } else if (mListWeightMax[options1]!![option2].letter != null && mListWeightMax[options1]!![option2].letter.length != 0
                    && mListWeightMin[options1].letter
                        == mListWeightMax[options1]!![option2].letter.substring(
                        0,
                        mListWeightMax[options1]!![option2].letter.length - 2
                    )
                ) {
                    mListWeightMax[options1]!![option2].letter
                } else {
                    mListWeightMin[options1].letter + "～" + mListWeightMax[options1]!![option2].letter
                }
                val city = c
                textView.text = city
                // Picking "不限" sets both to -1, and getSelectSearchSearchInfo then sends no weight
                // bounds.
                minWeight = mListWeightMin[options1].selectValue
                maxWeight = mListWeightMax[options1]!![option2]!!.selectValue
                this@SearchActivity.option1Weight = options1
                this@SearchActivity.option2Weight = option2
            },
            "选择体重",
            R.color.black
        ).show()
    }
    /**
     * Parallel income columns in units of 万, same shape as the weight table.
     */
    private val mListNsrMin = ArrayList<Area>()
    private val mListNsrMax = ArrayList<ArrayList<Area>?>()
    private var minNsr = -1
    private var maxNsr = -1
    /**
     * Starting positions 5 and 5 open at 5 to 10: row 5 is value 5 and its child 5 is 5 + 5.
     */
    private var option1Nsr = 5
    private var option2Nsr = 5
    /**
     * Same two-column flow as the other ranges, with a one-character unit.
     */
    private fun changeNsrMinMax(textView: TextView) {
        AppUtil.hideInput(getMContext() as Activity)
        if (mListNsrMin.isEmpty()) {
            // With a base of 0, row i holds value i, so real rows run from 1 to 200 and row 0 is
            // "不限".
            val minValue1: Int = 0
            for (i in 0 until 100 + 100 + 1) {
                val area = Area()
                if (i == 0) {
                    area.id = (minValue1 + i).toString()
                    area.name = "不限"
                    area.letter = "不限"
                    area.selectValue = -1
                    for (j in 0 until 100 + 100 + 1) {
                        val area2 = Area()
                        area2.name = "不限"
                        area2.letter = "不限"
                        area2.id = (minValue1 + i + j).toString()
                        area2.selectValue = -1
                        area.child!!.add(area2)
                    }
                } else {
                    area.id = (minValue1 + i).toString()
                    area.name = (minValue1 + i).toString() + "万"
                    area.letter = (minValue1 + i).toString() + ""
                    area.selectValue = minValue1 + i
                    for (j in 0 until 100 + 100 + 1) {
                        val area2 = Area()
                        area2.name = (minValue1 + i + j).toString() + "万"
                        area2.letter =
                            (minValue1 + i + j).toString() + "万"
                        area2.id = (minValue1 + i + j).toString()
                        area2.selectValue = minValue1 + i + j
                        area.child!!.add(area2)
                    }
                }
                mListNsrMin.add(area)
                mListNsrMax.add(area.child)
            }
        }
        PickerDialogUtil.initCityPickView(
            getMContext(),
            option1Nsr,
            option2Nsr,
            0,
            mListNsrMin,
            mListNsrMax,
            null,
            { options1: Int, option2: Int, option3: Int, option4: Int, v: View? ->
                var c: String
                // "万" is one character, so one is cut: min "5" with max "5万" shows "5万", and with
                // max "10万" shows "5～10万".
                c = if (mListNsrMin[options1].letter != null && mListNsrMin[options1].letter.contains("不限")) {
                    "不限"
                } else if (mListNsrMax[options1]!![option2].letter != null && mListNsrMax[options1]!![option2].letter.length != 0
                    && mListNsrMin[options1].letter
                        == mListNsrMax[options1]!![option2].letter.substring(
                        0,
                        mListNsrMax[options1]!![option2].letter.length - 1
                    )
                ) {
                    mListNsrMax[options1]!![option2].letter
                } else {
                    mListNsrMin[options1].letter + "～" + mListNsrMax[options1]!![option2].letter
                }
                val city = c
                textView.text = city
                minNsr = mListNsrMin[options1].selectValue
                maxNsr = mListNsrMax[options1]!![option2]!!.selectValue
                this@SearchActivity.option1Nsr = options1
                this@SearchActivity.option2Nsr = option2
            },
            "选择年收入",
            R.color.black
        ).show()
    }
    private val mListNsr = ArrayList<String>()
    private var optionNsr = 0
    /**
     * Single-column income picker over fixed brackets; the nianshouru row opens changeNsrMinMax
     * instead, and this keeps its own optionNsr.
     */
    private fun changeNsr(textView: TextView) {
        AppUtil.hideInput(getMContext() as Activity)
        if (mListNsr.isEmpty()) {
            mListNsr.add("不限")
            mListNsr.add("5-10万")
            mListNsr.add("10-20万")
            mListNsr.add("20-30万")
            mListNsr.add("30-50万")
            mListNsr.add("50万以上")
        }
        PickerDialogUtil.initStringPickerView(
            getMContext(),
            optionNsr,
            mListNsr,
            { options1: Int, option2: Int, option3: Int, option4: Int, v: View? ->
                val city = mListNsr[options1]
                textView.text = city
                optionNsr = options1
            },
            "选择年收入",
            R.color.black
        ).show()
    }
    private val mListFangchan = ArrayList<String>()
    private var optionFangchan = 0
    /**
     * Same pattern as changeSex for the fangchan row; getSelectSearchSearchInfo sends
     * optionFangchan - 1.
     */
    private fun changeFangchan(textView: TextView) {
        AppUtil.hideInput(getMContext() as Activity)
        if (mListFangchan.isEmpty()) {
            mListFangchan.add("不限")
            mListFangchan.add("未购房")
            mListFangchan.add("已购房")
        }
        PickerDialogUtil.initStringPickerView(
            getMContext(),
            optionFangchan,
            mListFangchan,
            { options1: Int, option2: Int, option3: Int, option4: Int, v: View? ->
                val city = mListFangchan[options1]
                textView.text = city
                optionFangchan = options1
            },
            "选择房产情况",
            R.color.black
        ).show()
    }
    private val mListCheliang = ArrayList<String>()
    private var optionCheliang = 0
    /**
     * Same pattern for the cheliang row; getSelectSearchSearchInfo sends optionCheliang - 1.
     */
    private fun changeCheliang(textView: TextView) {
        AppUtil.hideInput(getMContext() as Activity)
        if (mListCheliang.isEmpty()) {
            mListCheliang.add("不限")
            mListCheliang.add("未购车")
            mListCheliang.add("已购车")
        }
        PickerDialogUtil.initStringPickerView(
            getMContext(),
            optionCheliang,
            mListCheliang,
            { options1: Int, option2: Int, option3: Int, option4: Int, v: View? ->
                val city = mListCheliang[options1]
                textView.text = city
                optionCheliang = options1
            },
            "选择车辆情况",
            R.color.black
        ).show()
    }
}
