/*
 * Shows a searchable, letter-indexed city list and reports the chosen city by posting a
 * SelectCityEvent and then finishing the host context. The full list is flattened once from
 * OptionData into mListTemp. initViewData then filters it by keyWord into mList, tags each Area
 * with a first letter, sorts it, and rebuilds the side index mListLetter from the sorted result.
 * Each edit in the search box re-runs that rebuild, and explicit searches also store the keyword
 * as a HistoryLitePal row, capped per type. The located city comes from getCityLocation; when that
 * is empty, a RefreshLocation is posted and eventInfo fills the tip in later.
 */
package hyz.app.gaodemaplibrary

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.florent37.viewanimator.ViewAnimator
import com.github.promeg.pinyinhelper.Pinyin
import com.github.promeg.pinyinhelper.PinyinMapDict

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.Area
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.RefreshLocation
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

/**
 * The root is built in onCreateView when the fragment is already visible, and otherwise from
 * setUserVisibleHint once it becomes visible.
 */
class SelectCityListFragment : BaseFragment() {

    companion object{

        /**普通模式**/
        const val ENTRY_TYPE_NORMAL=0
        /**显示清空选项**/
        const val ENTRY_TYPE_SHOW_CLEAR=1

        const val MAX_NUM = 10
        /**
         * Every parameter is stored under the key that onCreate reads back. With the defaults,
         * history rows are kept under type 3 and no clear option is shown.
         */
        fun newInstance(eventType: String,entryType: Int=ENTRY_TYPE_NORMAL,searchHint:String="请输入城市搜索",type:Int=3): SelectCityListFragment {
            val fragment = SelectCityListFragment()
            val bundle = Bundle()
            bundle.putString("eventType", eventType)
            bundle.putString("searchHint", searchHint)
            bundle.putInt("entryType", entryType)
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Reads from mView, so it only works after the layout has been inflated.
     */
    override fun getEmptyLayout(): View {
        val layout1 = mView.findViewById<FrameLayout>(R.id.root_layout)
        return layout1
    }

    /**
     * Partition key for history rows: saving, counting and trimming all filter on it.
     */
    private var type = 0
    /**
     * Compared with ENTRY_TYPE_SHOW_CLEAR to decide whether the clear option is shown. A missing
     * argument reads as 0, which is the normal mode.
     */
    private var entryType=ENTRY_TYPE_NORMAL
    private var searchHint=""
    /**
     * Copied into every SelectCityEvent this fragment posts.
     */
    var eventType=""
    /**
     * Missing string arguments become empty strings. Missing ints fall back to Bundle.getInt's 0,
     * so type would be 0 rather than the newInstance default of 3.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            type=getInt("type")
            entryType=getInt("entryType")
            eventType=getString("eventType")?:""
            searchHint=getString("searchHint")?:""
        }
    }

    override fun onStart() {
        super.onStart()
    }
    //是否显示清空
    private fun isShowClear():Boolean{
        return entryType== ENTRY_TYPE_SHOW_CLEAR
    }

    /**
     * Set only when initView finds no cached city and posts a RefreshLocation. Cleared by the
     * first location event with a nonzero latitude.
     */
    private var isRetryLocation=false
    /**
     * An empty value means no location. Tapping the tip then shows a toast instead of posting an
     * event.
     */
    private var city=""
    override fun getLayoutId(): Int {
        return R.layout.map_fragment_select_city
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    /**
     * Before the view exists this only records visibility. Once the view exists and the fragment
     * becomes visible, the root is built if it is not built yet.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()){return}
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    /**
     * When the fragment is not yet visible, building the root is left to setUserVisibleHint.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
       super.onCreateView(inflater,container,savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * Runs on the main thread because it writes to a TextView. It reacts only while a retry is
     * pending, so location updates after that are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshLocation) {
        if (isRetryLocation) {
            // A latitude of exactly 0.0 is treated as no fix. The flag stays set, so a later event
            // can still fill in the tip.
            if (event.latitude!=0.0){
                isRetryLocation=false
                city=getCityLocation(mContext)
                mView.findViewById<TextViewApp>(R.id.dingweichengshi_tip).text = "当前定位城市：${if (city.isEmpty()) "定位失败" else city}"
            }
        }
    }

    private var mAdapter: BaseRecyclerAdapter<Area>? = null
    private var mAdapterLetter: BaseRecyclerAdapter<Area>? = null
    private val letters = arrayOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#")
    /**
     * Wires the search box, location tip, clear option and both lists. The Pinyin config is
     * installed here, before initData builds and sorts the list.
     */
    override fun initView(mView: View) {
        mView.findViewById<EditTextApp>(R.id.search_edit).hint=searchHint
        // Assigning filters replaces any filters already on the view, leaving a single
        // 1000-character limit.
        mView.findViewById<EditTextApp>(R.id.search_edit).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(1000))
        // The image button and the search text do the same thing: drop rapid repeat taps, hide the
        // keyboard, store the keyword and re-filter.
        mView.findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener {
            if (AppUtil.isFastClick()){return@setOnClickListener}
            AppUtil.hideInput(mContext)
            insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
        }
        mView.findViewById<TextViewApp>(R.id.search_text).setOnClickListener {
            if (AppUtil.isFastClick()){return@setOnClickListener}
            AppUtil.hideInput(mContext)
            insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
        }

        // Returning false leaves the touch unconsumed, so the EditText still handles focus and
        // cursor placement after setRect sees the event.
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener { _, event ->
            setRect(mContext, mView.findViewById(R.id.search_edit), event)
            false
        }
        mView.findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(object: TextWatcher {
            // Every edit re-filters the list live. Passing false means typing never writes
            // history; only explicit search actions do.
            override fun afterTextChanged(s: Editable?) {
                insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString(),false)
                setDrawable(mContext,mContext,mView.findViewById<EditTextApp>(R.id.search_edit),R.drawable.ic_delete_gray)
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Returning false lets the default editor-action handling run as well, for search and
        // every other action.
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener { _,
                                                                               actionId,
                                                                               _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(mContext)
                insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
            }
            false
        }
        // 多音字城市名的拼音修正
        Pinyin.init(Pinyin.newConfig().with(object : PinyinMapDict() {
            // Pinyin.init replaces the library's global config, so this whole-word reading of 重庆
            // as CHONG QING applies to every later conversion in the process.
            override fun mapping(): Map<String, Array<String>> {
                val map = HashMap<String, Array<String>>()
                map["重庆"] = arrayOf("CHONG", "QING")
                return map
            }
        }))

        // Reads whatever location is already cached. An empty result shows 定位失败 in the tip until
        // eventInfo updates it.
        city=getCityLocation(mContext)
        mView.findViewById<TextViewApp>(R.id.dingweichengshi_tip).text = "当前定位城市：${if (city.isEmpty()) "定位失败" else city}"
        // On success, the posted Area carries only a name, unlike list rows, which post the full
        // Area from the list.
        mView.findViewById<TextViewApp>(R.id.dingweichengshi_tip).setOnClickListener {
            if (AppUtil.isFastClick()){return@setOnClickListener}
            if (city.isEmpty()){
                mContext.showToast("定位失败")
            }else  {
                val event = SelectCityEvent().apply {
                    info = Area().apply { name = city }
                    eventType=this@SelectCityListFragment.eventType
                }
                EventBusUtil.post(event)
                mContext.finish()
            }
        }

        // Only shown in ENTRY_TYPE_SHOW_CLEAR mode. Tapping it posts an Area whose only field set
        // is the name 不限, then finishes the host.
        mView.findViewById<TextViewApp>(R.id.clear_text_tip).visibility=if (isShowClear()){View.VISIBLE}else{View.GONE}
        mView.findViewById<TextViewApp>(R.id.clear_text_tip).setOnClickListener {
            if (AppUtil.isFastClick()){return@setOnClickListener}
            val event = SelectCityEvent().apply {
                info = Area().apply { name = "不限" }
                eventType=this@SelectCityListFragment.eventType
            }
            EventBusUtil.post(event)
            mContext.finish()
        }
        // Asks for a fresh location through the event bus. The answer arrives as another
        // RefreshLocation handled by eventInfo.
        if (city.isEmpty()){
            isRetryLocation=true
            val event = RefreshLocation()
            EventBusUtil.post(event)
        }

        titleLayout = mView.findViewById(R.id.title_tip_text_layout)
        titleText = mView.findViewById(R.id.title_tip_text)
        // Height is read in a posted runnable because the layout has not been measured yet during
        // initView. Until it runs, titleLayoutHeight stays 0 and the header is pushed only once
        // the next row reaches the top edge.
        mView.findViewById<LinearLayout>(R.id.title_tip_text_layout).post {
            titleLayoutHeight = mView.findViewById<LinearLayout>(R.id.title_tip_text_layout).height
        }
        // The adapters hold the same mList and mListLetter instances, so later clear/addAll
        // followed by notifyDataSetChanged is how every update reaches the screen.
        mAdapter = initMainRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view), mList)
        mAdapterLetter = initLetterRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view_letter), mListLetter)
        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl), mView.findViewById(R.id.recycler_view), false, false)
        // Giving the index container a click listener makes it clickable, so taps on its
        // background are consumed there and do not pass through to views behind it.
        mView.findViewById<LinearLayout>(R.id.letter_parent_layout).setOnClickListener { }
    }

    /**
     * Has two jobs: optionally persist the keyword, and always re-filter. An empty keyword is
     * never saved but still triggers a rebuild, which then shows the full list.
     */
    private fun insertHistory(keyword:String,isInsertHistory:Boolean=true){
        if (isInsertHistory && keyword.isNotEmpty()) {
            val history=HistoryLitePal().apply {
                this.keyword=keyword
                this.type=this@SelectCityListFragment.type
                this.time=System.currentTimeMillis().toString()
            }
            // History keeps at most 10 rows per type. The list is sorted newest first, so rows
            // from index 9 on are the oldest and are deleted by their time strings before the new
            // row is saved. The save happens inside the async callback, after the count is known.
            LitePal.where("type=?",type.toString()).order("time desc").findAsync(HistoryLitePal::class.java).listen { list ->
                if (list!=null && list.size>=10){
                    list.subList(9, list.size).forEach {
                        LitePal.deleteAll(HistoryLitePal::class.java,"time=?",it.time)
                    }
                }
                history.saveOrUpdate()
            }
        }
        // keyWord is re-read from the EditText rather than taken from the parameter. The rebuild
        // runs synchronously, so it finishes before the async history save has completed.
        keyWord=mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
        requestData()
    }

    private fun getHistoryData(){
        LitePal.where("type=?",type.toString()).order("time desc").findAsync(HistoryLitePal::class.java).listen { list ->
            if (list!=null){
                mListHistory.clear()
                mListHistory.addAll(list)
                mAdapterHistory?.notifyDataSetChanged()
                if (mListHistory.isEmpty()){

                }
            }
        }
    }

    private var mAdapterHistory: BaseRecyclerAdapter<HistoryLitePal>? = null
    private fun initMainHistoryRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<HistoryLitePal>): BaseRecyclerAdapter<HistoryLitePal> {
        recyclerView.isNestedScrollingEnabled=false
        val mAdapterTemp = object : BaseRecyclerAdapter<HistoryLitePal>(
            R.layout.map_item_history_list,
            list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val info = list[position]
                    itemView.findViewById<TextViewApp>(R.id.text_item_history).text= info.keyword
                    itemView.findViewById<ImageButton>(R.id.delete_history_text).setOnClickListener {
                        if (AppUtil.isFastClick()){return@setOnClickListener}
                        LitePal.deleteAll(HistoryLitePal::class.java,"time=?",info.time)
                        list.removeAt(position)
                        notifyDataSetChanged()
                        if (list.isEmpty()){

                        }
                    }
                }
            }
        }
        mAdapterTemp.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()){return}
                val kw=list[position].keyword?:""
                mView.findViewById<EditTextApp>(R.id.search_edit).setText(kw)
                mView.findViewById<EditTextApp>(R.id.search_edit).setSelection(kw.length)
                AppUtil.hideInput(mContext)
                insertHistory(kw)
            }
        })
        val adapter = mAdapterTemp
        val manager = LinearLayoutManager(mContext)
        manager.orientation=RecyclerView.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        if (itemAnimator != null) {
            itemAnimator.changeDuration = 0
        }
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Shows loading and then rebuilds synchronously, since requestData only calls initViewData;
     * retry does the same.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
       isInitRoot()
    }
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Rebuilds the displayed list from the cache. The order is fixed: filter, assign letters,
     * sort, build the index, notify, then point the floating header at the first visible row.
     */
    private fun initViewData() {

        // The cache is filled only once. OptionData.areaList2 is a list of groups, and each group
        // is appended in turn to make one flat list.
        if (mListTemp.isEmpty()) {
            OptionData.getAreaList(mContext)
            OptionData.areaList2.forEach { mListTemp.addAll(it) }
        }
        // Filtering is a case-insensitive substring match on the name. For example, keyWord 州
        // keeps 杭州 and 广州 and drops 北京.
        if (keyWord.isEmpty()) {
            mList.clear()
            mList.addAll(mListTemp)
        } else {
            mList.clear()
            mListTemp.forEach {
                if (it.name.contains(keyWord, ignoreCase = true)){
                    mList.add(it)
                }
            }
        }

        // Letters are written onto the shared Area objects, so the cached entries carry them too.
        mList.forEach {
            val s = MapPinyinUtil.getFirstLetter(it.name)
            // The whole string must be a single A–Z capital. An empty result, a digit, or anything
            // longer goes under #.
            if (s.matches(Regex("[A-Z]"))) {
                it.letter = s
            } else {
                it.letter = "#"
            }
        }
        // The header logic in the main adapter assumes rows with the same letter are adjacent
        // after this sort.
        mList.sortWith(MapPinyinComparator())
        initLetterByContactList()
        mAdapter?.notifyDataSetChanged()
        updateTitleTip()
        BaseRequestUtil.nextInfoCommon(mContext, this,  mView.findViewById(R.id.srl))
        // With nothing matching, the no-data view replaces the list.
        if (mList.isEmpty()){
            showEmptyNoDataView()
        }
    }

    /**
     * Filled only by getHistoryData.
     */
    private val mListHistory=ArrayList<HistoryLitePal>()
    /**
     * Rows currently displayed: the filtered and sorted subset of mListTemp.
     */
    private val mList=ArrayList<Area>()
    /**
     * Full city cache, filled once and never filtered in place.
     */
    private val mListTemp=ArrayList<Area>()
    /**
     * Side index entries. Index 0 is a blank Area drawn as the search icon, followed by one entry
     * per letter.
     */
    private val mListLetter=ArrayList<Area>()
    /**
     * Entirely local: it rebuilds from the cache and makes no request.
     */
    private fun requestData() {
        initViewData()

    }

    /**
     * When mList is empty, the index is left as it was and no notify happens.
     */
    private fun initLetterByContactList() {
        if (mList.isNotEmpty()) {
            // groupBy keeps first-occurrence order, so the index follows the sorted list. For
            // example, letters A,A,B,# give the index [blank, A, B, #].
            val map: Map<String, List<Area>> = mList.groupBy({ it.letter }, { it })
            mListLetter.clear()
            // Placeholder for the search-icon row that the letter adapter draws at position 0.
            mListLetter.add(Area())
            map.forEach {
                val info = Area().apply {
                    letter = it.key
                }
                mListLetter.add(info)
            }
            mAdapterLetter?.notifyDataSetChanged()
        }
    }

    private fun initLetter() {
        mListLetter.clear()
        mListLetter.add(Area())
        letters.forEach {
            val info = Area().apply {
                letter = it
            }
            mListLetter.add(info)
        }
        mAdapterLetter?.notifyDataSetChanged()
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<Area>): BaseRecyclerAdapter<Area> {
        val px40 = AppUtil.dp2px(6f)
        val mAdapterTemp = object : BaseRecyclerAdapter<Area>(
                R.layout.map_item_sort_list,
                list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }



            // Each row draws a letter header only where a new section starts. It also shows a
            // divider when the next row is in the same section.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val info = list[position]
                    itemView.findViewById<ImageView>(R.id.select_tip_img).visibility=View.GONE
                    itemView.findViewById<TextViewApp>(R.id.title_tip_text).text = info.letter
                    // The first row always starts a section, so both its header and its divider
                    // are shown.
                    if (position == 0) {
                        itemView.findViewById<LinearLayout>(R.id.title_tip_text_layout).visibility = View.VISIBLE
                        itemView.findViewById<View>(R.id.view_temp_sort).visibility = View.VISIBLE
                    } else {
                        // For letters A,A,B: the second A hides its header and gets an INVISIBLE
                        // divider because B follows; the B row shows its header and, being last, a
                        // visible divider.
                        val temp = list[position - 1]
                        if (info.letter == temp.letter) {
                            itemView.findViewById<LinearLayout>(R.id.title_tip_text_layout).visibility = View.GONE
                        } else {
                            itemView.findViewById<LinearLayout>(R.id.title_tip_text_layout).visibility = View.VISIBLE
                        }
                        // INVISIBLE rather than GONE keeps the divider's space before a new
                        // section.
                        if (position + 1 < list.size) {
                            val temp = list[position + 1]
                            if (info.letter == temp.letter) {
                                itemView.findViewById<View>(R.id.view_temp_sort).visibility = View.VISIBLE
                            } else {
                                itemView.findViewById<View>(R.id.view_temp_sort).visibility = View.INVISIBLE
                            }
                        } else {
                            itemView.findViewById<View>(R.id.view_temp_sort).visibility = View.VISIBLE
                        }
                    }
                    itemView.findViewById<TextViewApp>(R.id.name_text).text = info.name
                    // Posts the full Area from the list, then finishes the host, so only one city
                    // can be picked per visit.
                    itemView.findViewById<LinearLayout>(R.id.content_layout).setOnClickListener {
                        if (AppUtil.isFastClick()){return@setOnClickListener}
                        val event = SelectCityEvent().apply {
                            eventType=this@SelectCityListFragment.eventType
                            this.info = info
                        }
                        EventBusUtil.post(event)
                        mContext.finish()
                    }
                }
            }
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            // Drives the floating header. When the row after the first visible one starts a new
            // section and its top is within the header's height, the header is pushed up by the
            // overlap; otherwise it is reset to 0.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (mList.isNotEmpty()){
                    if (mListLetter.isNotEmpty()){
                        val manager = recyclerView.layoutManager
                        if (manager is LinearLayoutManager) {
                            // mCurrentPosition is the first visible position saved by
                            // updateTitleTip, so this looks at the row just below it.
                            val nextView = manager.findViewByPosition(mCurrentPosition + 1)
                            if (nextView!=null){
                                // For example, with a header 40 px tall and the next row's top at
                                // 25 px, y becomes -(40 - 25) = -15, and the header slides up as
                                // the new section arrives.
                                if (nextView.top<=titleLayoutHeight){
                                    if (nextView.findViewById<LinearLayout>(R.id.title_tip_text_layout).visibility==View.VISIBLE){
                                        LogUtil.show("====nextView.top=======${nextView.top}========titleLayoutHeight======${titleLayoutHeight}", "manager")
                                        // The push applies only when the next row draws its own
                                        // header, meaning it starts a new letter.
                                        titleLayout?.y = -(titleLayoutHeight - nextView.top).toFloat()
                                    }else{
                                        titleLayout?.y = 0f
                                    }
                                }else{
                                    titleLayout?.y = 0f
                                }
                            }else{
                                titleLayout?.y = 0f
                            }
                            // Once the first visible row changes, the offset is cleared and the
                            // header text switches to the new row's letter.
                            if (mCurrentPosition != manager.findFirstVisibleItemPosition()) {
                                titleLayout?.y = 0f
                                updateTitleTip()
                            }
                        }
                    }
                }
            }
        })
        val adapter = mAdapterTemp
        val manager = ScrollLinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        if (itemAnimator != null) {
            itemAnimator.changeDuration = 0
        }
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    private fun initLetterRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<Area>): BaseRecyclerAdapter<Area> {
        val mAdapterTemp = object : BaseRecyclerAdapter<Area>(
                R.layout.map_item_letter,
                list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            // Position 0 shows the search image instead of a letter; every other position shows
            // its letter text.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val info = list[position]
                    val itemView = holder.itemView

                    if (position==0){
                        itemView.findViewById<ImageView>(R.id.letter_search_img).visibility=View.VISIBLE
                        itemView.findViewById<TextViewApp>(R.id.letter_text_item).visibility=View.GONE
                    }else{
                        itemView.findViewById<ImageView>(R.id.letter_search_img).visibility=View.GONE
                        itemView.findViewById<TextViewApp>(R.id.letter_text_item).visibility=View.VISIBLE
                    }


                    itemView.findViewById<TextViewApp>(R.id.letter_text_item).text = info.letter
                }
            }
        }
        mAdapterTemp.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()){return}
                // Tapping the search-icon row opens the keyboard on the search box and does not
                // scroll.
                if (position==0){
                    EditTextUtil.showSoft(mContext,mView.findViewById(R.id.search_edit))
                    return
                }
                val info = list[position]
                mView.findViewById<TextViewApp>(R.id.select_letter_tip).text = info.letter
                mView.findViewById<TextViewApp>(R.id.select_letter_tip).visibility = View.VISIBLE


                // The large letter tip fades from 1 to 0 over 500 ms and then becomes INVISIBLE.
                // It is shown before the target row is looked up, so it appears even when no row
                // is found.
                ViewAnimator.animate(mView.findViewById<TextViewApp>(R.id.select_letter_tip)).alpha(1f, 0f).accelerate().duration(500).onStop {
                    mView.findViewById<TextViewApp>(R.id.select_letter_tip).visibility = View.INVISIBLE
                }.start()

                val value = info.letter
                val size = mList.size
                var isFind = false
                var targetPos = 0
                // Linear scan for the first row with the tapped letter. Because the list is
                // sorted, that row is where the section starts.
                for (i in 0 until size) {
                    var temp = mList[i]
                    if (temp.letter == value) {
                        isFind = true
                        targetPos = i
                        break
                    }
                }
                // With no row for that letter, the method returns without scrolling.
                if (!isFind) {
                    return
                }
                val manager = mView.findViewById<RecyclerView>(R.id.recycler_view).layoutManager
                if (manager is LinearLayoutManager) {
                    // Offset 0 puts the section's first row at the very top, directly under the
                    // floating header.
                    manager.scrollToPositionWithOffset(targetPos, 0)
                }
            }
        })
        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        if (itemAnimator != null) {
            itemAnimator.changeDuration = 0
        }
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapterTemp
        return mAdapterTemp
    }

    private var titleLayout: LinearLayout? = null
    private var titleText: TextView? = null
    private var mCurrentPosition = 0
    private var titleLayoutHeight = 0
    /**
     * Records the first visible position used by the scroll listener and shows that row's letter
     * in the floating header.
     */
    private fun updateTitleTip() {
        mCurrentPosition = (mView.findViewById<RecyclerView>(R.id.recycler_view).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        // The range check guards against findFirstVisibleItemPosition returning -1 when nothing is
        // visible and against a position past the end of mList.
        if (mCurrentPosition >= 0 && mCurrentPosition <= mList.size - 1) {
            titleText?.text = mList[mCurrentPosition].letter
        }
    }

    /**
     * Payload of every selection. There are three posting paths: the located city (name only), the
     * clear option (name 不限), and a list row (full Area). Each of them sets info before posting.
     */
    class SelectCityEvent {
        var eventType=""
        var info: Area? = null
    }


}
