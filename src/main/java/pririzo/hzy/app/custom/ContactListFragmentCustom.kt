/*
 * Shows the signed-in user's friend list as an alphabetical contact list with a sticky section
 * header and a side letter index, in one of three modes chosen by the creation arguments. A
 * refresh calls requestData, whose result goes to initViewData. That method labels, sorts and
 * marks the rows on a worker thread, then swaps them into mList on the UI thread. It then rebuilds
 * mListLetter and updates the header. Scrolling moves the header overlay and keeps
 * mCurrentPosition and the highlighted index letter in step. Tapping an index letter jumps to that
 * section. In select mode, tapping a row adds it to or removes it from the host activity's
 * listPerson.
 */
package pririzo.hzy.app.custom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.florent37.viewanimator.ViewAnimator
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.chatlibrary.chat.ChatRecyclerDataCustom
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observable

import pririzo.hzy.app.R
import pririzo.hzy.app.common.ViewPagerActivity
import pririzo.hzy.app.common.ViewPagerListActivity
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.sort.ContactListActivity
import pririzo.hzy.app.sort.PinyinComparator
import pririzo.hzy.app.sort.PinyinUtil
import pririzo.hzy.app.sort.SelectPersonListActivity

/**
 * 通讯录内容
 */
class ContactListFragmentCustom() : BaseFragment() {

    /**
     * Factory and mode constants; the mode travels in the "entryType" argument and is read back in
     * onCreate.
     */
    companion object {
        /**
         * Normal mode also calls requestGroupList after each load, search mode skips the automatic
         * first load in initData, and select mode shows selection ticks and makes row taps toggle
         * selection instead of opening a profile.
         */
        const val ENTRY_TYPE_NORMAL = 0
        const val ENTRY_TYPE_SEARCH = 1
        const val ENTRY_TYPE_SELECT = 2

        /**
         * Packs the mode and group id into the arguments bundle so onCreate can restore them;
         * groupId defaults to an empty string when not given.
         */
        fun newInstance(
            entryType: Int,
            groupId: String = ""
        ): ContactListFragmentCustom {
            val fragment = ContactListFragmentCustom()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putString("groupId", groupId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Carries member ids as strings; initViewData compares each against bean.userId.toString() to
     * set isGroupMember.
     */
    class GroupMemberListEvent {
        var listMember: ArrayList<String>? = null
    }

    class SelectListEvent {
        var list: ArrayList<PersonInfoBean>? = null
        var selectType = 0
    }

    /**
     * Set to the size of the last loaded friend list and written into each row's contact_num_text
     * when that row is bound.
     */
    var contactTotalNum = 0 //通讯录好友总数量

    override fun getLayoutId(): Int {
        return R.layout.sort_fragment_contact_list
    }

    private var entryType = ENTRY_TYPE_NORMAL
    private var groupId = ""
    /**
     * Stays null until a GroupMemberListEvent arrives; while null, initViewData leaves
     * isGroupMember untouched on every row.
     */
    private var listMember: ArrayList<String>? = null    //群成员集合

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    /**
     * Runs before the view exists, so entryType and isSearch are set before initData decides
     * whether to load and before rows are bound.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        bundle?.let {
            entryType = it.getInt("entryType")
            groupId = it.getString("groupId") ?: ""
            isSearch = entryType == ENTRY_TYPE_SEARCH
        }
    }

    /**
     * Because the subscription is sticky, an event posted before this fragment registers is still
     * delivered once it registers, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: GroupMemberListEvent) {
        listMember = event.listMember
    }

    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
    }

    fun isSelectList(): Boolean {
        return entryType == ENTRY_TYPE_SELECT
    }

    fun isTongxunlu() = entryType == ENTRY_TYPE_NORMAL

    /**
     * Only acts once the root layout is built: it scrolls the list back to the top and triggers a
     * refresh with no delay.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return
        }
        mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
        // The header drag rate is set to 1 for the programmatic refresh and set back to 2.5 right
        // after, so manual pulls keep the larger range.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
    }

    /**
     * Builds the root layout lazily the first time the page becomes visible, but only after the
     * view itself has been initialised.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    /**
     * The root layout is built here only when the fragment is already visible; otherwise
     * setUserVisibleHint builds it later.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }


    /**
     * True only in search mode; initData then skips the first load, so data arrives through
     * requestSearchData instead.
     */
    private var isSearch = false

    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    private var mAdapterLetter: BaseRecyclerAdapter<PersonInfoBean>? = null

    private var titleText: TextView? = null
    private var titleLayout: LinearLayout? = null
    /**
     * Height of the sticky header overlay in pixels. It is 0 until the posted measurement in
     * initView runs, and the scroll listener uses it to push the header off.
     */
    private var titleLayoutHeight = 0
    override fun initView(mView: View) {
        titleLayout = mView.findViewById<LinearLayout>(R.id.title_tip_text_layout)
        titleText = mView.findViewById<TextView>(R.id.title_tip_text)
        // Posted because the layout has no height before its first layout pass; reading height
        // directly here would give 0.
        mView.findViewById<LinearLayout>(R.id.title_tip_text_layout).post {
            titleLayoutHeight =
                mView.findViewById<LinearLayout>(R.id.title_tip_text_layout).height
        }

        // Both adapters are built on the fragment's own lists, so later changes to mList and
        // mListLetter only need a notify to show up.
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        mAdapterLetter =
            initLetterRecyclerAdapter(mView.findViewById(R.id.recycler_view_letter), mListLetter)
        initLetter()
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }

        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }

        ViewUtil.initSrlRecycler(
            mView.findViewById(R.id.srl),
            mView.findViewById(R.id.recycler_view),
            false
        )

        // The empty listener makes the index panel clickable, so taps on its background are
        // consumed rather than passed to views beneath it.
        mView.findViewById<LinearLayout>(R.id.letter_parent_layout).setOnClickListener {

        }
        // Each shortcut ignores rapid repeat taps through AppUtil.isFastClick before opening its
        // screen.
        mView.findViewById<FrameLayout>(R.id.tianjiahaoyou_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerListActivity.newInstance(mContext, 16, "添加好友", 0, 0, 0, "输入用户昵称/ID进行搜索")
        }
        mView.findViewById<FrameLayout>(R.id.zaixiankefu_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ChatActivityCustom.newInstance(
                mContext,
                "",
                ChatRecyclerDataCustom.FROM_KEFU_ID
            )
        }
        mView.findViewById<FrameLayout>(R.id.xindepengyou_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerActivity.newInstance(mContext,4)
        }
    }

    /**
     * Outside search mode, shows the loading state and requests the first page.
     */
    override fun initData() {
        if (!isSearch) {
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     *  搜索好友
     */
    override fun requestSearchData(isFirst: Boolean) {
        // The root layout may not exist yet if the page was never shown, so it is built before the
        // request results try to reach its views.
        if (!isInitRoot()) {
            initRootLayout()
        }
        requestData(isFirst)
    }


    private var totalPageSize = 0

    /**
     * Called from requestData with the server list. The count and paging flags are set on the
     * calling thread. Labelling, sorting and selection marking run on a worker, and the result is
     * published to mList only inside runOnUiThread.
     */
    private fun initViewData(isFirst: Boolean, data: ArrayList<PersonInfoBean>) {
        contactTotalNum = data.size

        pageNum++
        isLastPage = true
        // isLastPage is forced to true just above, so load-more is always switched off here and
        // the whole friend list is treated as a single page.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
        // Work on mListTemp happens off the UI thread, while the adapter reads only mList; the two
        // lists meet only in the runOnUiThread block.
        ExecutorObj.newExecutorService().execute {
            if (isFirst) {
                mListTemp.clear()
            }
            // The scan runs from the end of data and checks every id without stopping early. For
            // example, with listMember ["12", "30"], a bean with userId 30 gets isGroupMember true
            // and one with userId 5 gets false.
            if (listMember != null) {
                for (i in data.size - 1 downTo 0) {
                    val bean = data[i]
                    var isCheck = false
                    for (selectId in listMember!!) {
                        if (selectId == bean.userId.toString()) {
                            isCheck = true
                        }
                    }
                    data[i].isGroupMember = isCheck
                }
            }
            // On a first load mListTemp was cleared above, so it holds just this response;
            // otherwise the new rows are appended to the earlier ones.
            mListTemp.addAll(data)

            val listSorted = ArrayList<PersonInfoBean>()
            for (i in 0 until mListTemp.size) {
                val bean = mListTemp[i]
                val letter = PinyinUtil.getFirstLetter(bean.nickname)
                // The regex must match the whole string, so only a single uppercase letter A–Z is
                // kept. For example, a first letter "B" stays "B", while an empty result, a digit
                // or a symbol becomes "#".
                if (letter.matches(Regex("[A-Z]"))) {
                    bean.letter = letter
                } else {
                    bean.letter = "#" //没有匹配到的都作为#
                }
                listSorted.add(bean)
            }

            // PinyinComparator orders the rows. Because mList is later filled in this order,
            // initLetterByContactList and the header checks in the row binder can rely on rows
            // with the same letter sitting next to each other.
            Collections.sort(listSorted, PinyinComparator())

            val listPerson = listPerson
            // Only in the selection host does listPerson exist. Every sorted row is re-marked, so
            // a row whose userId is in the host's list gets isSelectBase true and all others
            // false.
            if (listPerson != null) {
                if (listPerson.isNotEmpty()) {
                    for (temp in listSorted) {
                        var isSelect = false
                        for (person in listPerson) {
                            if (temp.userId == person.userId) {
                                isSelect = true
                            }
                        }
                        temp.isSelectBase = isSelect
                    }
                }
            }

            // The steps run in a fixed order: mList is replaced, the letter index is rebuilt from
            // it, and the main adapter is notified. updateTitleTip is then posted, so it reads
            // positions after the new rows are laid out.
            mContext.runOnUiThread {
                mList.clear()
                mList.addAll(listSorted)
                BaseRequestUtil.nextInfoCommon(
                    mContext,
                    this,
                    mView.findViewById<SmartRefreshLayout>(R.id.srl)
                )
                initLetterByContactList()
                mAdapter?.notifyDataSetChanged()
                updateTitleTip()
                if (mList.isEmpty()) {
                    showEmptyNoDataView()
                }
                // Only normal mode goes on to request groups after the friend list is shown.
                if (isTongxunlu()) {
                    requestGroupList()
                }
            }
        }
    }

    /**
     * Returns the host's selected-person list only when the fragment sits in
     * SelectPersonListActivity; anywhere else it is null, and the selection code skips list
     * updates.
     */
    val listPerson: ArrayList<PersonInfoBean>?
        get() {
            when (mContext) {
                is SelectPersonListActivity -> {
                    return (mContext as SelectPersonListActivity).listPerson
                }
                else -> {
                    return null
                }
            }
        }

    /**
     * Lets the selection host refresh its own view after a row tap changes listPerson; in any
     * other host it does nothing.
     */
    fun notifyPersonDataSetChanged() {
        when (mContext) {
            is SelectPersonListActivity -> {
                (mContext as SelectPersonListActivity).notifyPersonDataSetChanged()
            }
            else -> {
            }
        }
    }

    /**
     * mList is what the main adapter shows and is changed only on the UI thread; mListTemp gathers
     * raw server rows on the worker thread before sorting.
     */
    private val mList = ArrayList<PersonInfoBean>()
    private val mListTemp = ArrayList<PersonInfoBean>()

    /**
     * A first request resets pageNum to 1 before the call; initViewData then increments it. A
     * response whose data is null is ignored, and errors are passed to errorInfoCommon with the
     * refresh layout.
     */
    private fun requestData(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
        val huananObserver: Observable<BaseResponse<ArrayList<PersonInfoBean>>> =
            BaseRequestUtil.getHttpApi().friendList()
        BaseRequestUtil.requestApiList(huananObserver, mContext, this, object :
            HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                val data = t.data
                data?.let {
                    initViewData(isFirst, it)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(
                    mContext,
                    this@ContactListFragmentCustom,
                    errorInfo,
                    mView.findViewById<SmartRefreshLayout>(R.id.srl)
                )
            }
        })
    }

    private fun requestGroupList() {
    }


    /**
     * Holds one placeholder bean per section letter for the side index; its isSelectBase marks the
     * section currently under the sticky header.
     */
    private val mListLetter = ArrayList<PersonInfoBean>()

    private fun initLetter() {
    }

    private val letters = arrayOf(
        "A",
        "B",
        "C",
        "D",
        "E",
        "F",
        "G",
        "H",
        "I",
        "J",
        "K",
        "L",
        "M",
        "N",
        "O",
        "P",
        "Q",
        "R",
        "S",
        "T",
        "U",
        "V",
        "W",
        "X",
        "Y",
        "Z",
        "#"
    )

    /**
     * When mList is empty the old index is kept unchanged.
     */
    private fun initLetterByContactList() {
        if (mList.isNotEmpty()) {
            // LinkedHashMap keeps keys in first-seen order. Because mList is already sorted, rows
            // with letters A, A, B, # give index entries A, B, #.
            val map = LinkedHashMap<String?, ArrayList<PersonInfoBean>>()
            for (bean in mList) {
                var list = map[bean.letter]
                if (list == null) {
                    list = ArrayList()
                    map[bean.letter] = list
                }
                list.add(bean)
            }
            // Only the map keys are used; each becomes a fresh PersonInfoBean carrying just the
            // letter.
            mListLetter.clear()
            for (letter in map.entries) {
                val letterBean = PersonInfoBean()
                letterBean.letter = letter.key
                mListLetter.add(letterBean)
            }
            mAdapterLetter?.notifyDataSetChanged()
        }
    }

    /**
     * Builds the main list adapter and sets up the scroll listener that drives the sticky header
     * overlay and mCurrentPosition.
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {
        val padding = AppUtil.dp2px(8f)
        val leftWidth = StringUtil.dp2px(60f)
        val rightSoftWidth = StringUtil.dp2px(88f)
        val adapter =
            object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.sort_item_sort_list, list) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder !is MainViewHolder)
                        return
                    val itemView = holder.itemView
                    val bean = list[position]

                    if (isTongxunlu()) {
                        itemView.findViewById<LinearLayout>(R.id.contact_num_layout).visibility =
                            View.GONE
                    } else {
                        itemView.findViewById<LinearLayout>(R.id.contact_num_layout).visibility =
                            View.GONE
                    }

                    // The count comes from the last load, not from the bound row, so every row
                    // shows the same number.
                    itemView.findViewById<TextViewApp>(R.id.contact_num_text).text =
                        contactTotalNum.toString()

                    // In select mode, existing group members are drawn at half opacity with the
                    // yixuanze image. Other rows use full opacity and the zhifu_selector image.
                    if (isSelectList()) {
                        itemView.findViewById<ImageView>(R.id.select_tip_img).visibility =
                            View.VISIBLE
                        if (bean.isGroupMember) {
                            itemView.findViewById<ImageView>(R.id.select_tip_img).setAlpha(0.5f)
                            itemView.findViewById<ImageView>(R.id.select_tip_img).setImageResource(
                                R.drawable.yixuanze
                            )
                            itemView.findViewById<CircleImageView>(R.id.head_img).setAlpha(0.5f)
                            itemView.findViewById<TextViewApp>(R.id.name_text).setAlpha(0.5f)
                        } else {
                            itemView.findViewById<ImageView>(R.id.select_tip_img).setAlpha(1f)
                            itemView.findViewById<ImageView>(R.id.select_tip_img).setImageResource(
                                R.drawable.zhifu_selector
                            )
                            itemView.findViewById<CircleImageView>(R.id.head_img).setAlpha(1f)
                            itemView.findViewById<TextViewApp>(R.id.name_text).setAlpha(1f)
                        }
                    } else {
                        itemView.findViewById<ImageView>(R.id.select_tip_img).visibility = View.GONE
                    }

                    // The tick's selected state follows isSelectBase in every mode, so a row
                    // marked in initViewData shows as chosen when it is bound.
                    itemView.findViewById<ImageView>(R.id.select_tip_img).setSelected(bean.isSelectBase)

                    itemView.findViewById<TextViewApp>(R.id.title_tip_text).text = bean.letter


                    // A section header is shown on the first row and on any row whose letter
                    // differs from the row above. For example, rows with letters A, A, B get
                    // headers at positions 0 and 2 only.
                    if (position == 0) {
                        itemView.findViewById<LinearLayout>(R.id.title_tip_text_layout).visibility =
                            View.VISIBLE
                        itemView.findViewById<View>(R.id.view_temp_sort).visibility = View.INVISIBLE
                    } else {
                        // This check depends on mList being sorted so that equal letters are next
                        // to each other.
                        val bean1 = list[position - 1]
                        if (bean.letter == bean1.letter) {
                            itemView.findViewById<LinearLayout>(R.id.title_tip_text_layout).visibility =
                                View.GONE
                        } else {
                            itemView.findViewById<LinearLayout>(R.id.title_tip_text_layout).visibility =
                                View.VISIBLE
                        }

                        if (position + 1 < list.size) {
                            val bean2 = list[position + 1]
                            if (bean.letter == bean2.letter) {
                                itemView.findViewById<View>(R.id.view_temp_sort).visibility =
                                    View.INVISIBLE
                            } else {
                                itemView.findViewById<View>(R.id.view_temp_sort).visibility =
                                    View.INVISIBLE
                            }
                        } else {
                            itemView.findViewById<View>(R.id.view_temp_sort).visibility = View.INVISIBLE
                        }
                    }

                    val pic = itemView.findViewById<CircleImageView>(R.id.head_img)
                    pic.setImageURLRound(bean.headIcon, padding)

                    itemView.findViewById<TextViewApp>(R.id.name_text).text = bean.nickname
                    itemView.findViewById<TextViewApp>(R.id.sex_age_text).text = bean.age.toString()
                    // The age text's selected state is driven by sex == 1, and the online badge
                    // shows for any non-zero isOnline.
                    itemView.findViewById<TextViewApp>(R.id.sex_age_text).isSelected = bean.sex == 1
                    itemView.findViewById<LinearLayout>(R.id.zaixian_tip_layout).visibility =
                        if (bean.isOnline != 0) View.VISIBLE else View.GONE

                    // Each bind sets a fresh listener that captures this row's bean, so a tap
                    // always acts on the bean shown in that row.
                    itemView.findViewById<LinearLayout>(R.id.content_layout).setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        if (isSelectList()) {
                            if (bean.isGroupMember) {
                                return@setOnClickListener
                            }
                            // Tapping a selected row clears the flag and removes every entry with
                            // the same userId from the host list.
                            if (bean.isSelectBase) {
                                bean.isSelectBase = false
                                val listPerson1 = listPerson
                                if (listPerson1 != null) {
                                    // The loop walks backwards so that removeAt does not shift
                                    // entries that have not been checked yet.
                                    for (i in listPerson1.size - 1 downTo 0) {
                                        if (listPerson1[i].userId == bean.userId) {
                                            listPerson1.removeAt(i)
                                        }
                                    }
                                }
                            } else {
                                // Tapping an unselected row sets the flag and adds the bean only
                                // if no entry with the same userId is already there, so the host
                                // list never gets a second copy.
                                bean.isSelectBase = true
                                var isAdd = false
                                val listPerson1 = listPerson
                                if (listPerson1 != null) {
                                    for (personInfoBean in listPerson1) {
                                        if (personInfoBean.userId == bean.userId) {
                                            isAdd = true
                                        }
                                    }
                                }
                                if (!isAdd) {
                                    val listPerson1 = listPerson
                                    listPerson1?.add(bean)
                                }
                            }
                            // Only this row's tick is updated directly, without notifying the
                            // adapter; the host is told so it can refresh its own view.
                            notifyPersonDataSetChanged()
                            itemView.findViewById<ImageView>(R.id.select_tip_img)
                                .setSelected(bean.isSelectBase)
                            return@setOnClickListener
                        }
                        // Outside select mode a tap opens the user's profile.
                        UserInfoActivity.newInstance(mContext, bean.userId)
                    }
                }
            }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            // Runs on every scroll step. It returns early while either list is empty, because the
            // header logic needs both the rows and the index.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (mList.isEmpty() || mListLetter.isEmpty()) {
                    return
                }
                if (recyclerView.layoutManager != null && recyclerView.layoutManager is LinearLayoutManager) {
                    val manager = recyclerView.layoutManager as LinearLayoutManager
                    // mCurrentPosition is the first visible row from the last updateTitleTip, so
                    // this is the row right below it, which may hold the next section header.
                    val nextView = manager.findViewByPosition(mCurrentPosition + 1)
                    if (nextView != null && nextView.top <= titleLayoutHeight
                        && nextView.findViewById<LinearLayout>(R.id.title_tip_text_layout).visibility == View.VISIBLE
                    ) {
                        LogUtil.show(
                            "====nextView.top=======" + nextView.top + "========titleLayoutHeight======" + titleLayoutHeight,
                            "manager"
                        )
                        // Pushes the overlay up by the overlap. For example, with a 40 px header
                        // and the next header's top at 25, the overlay moves to y = -15, so the
                        // new header looks as if it slides the old one out.
                        titleLayout?.y = -(titleLayoutHeight - nextView.top).toFloat()
                    } else {
                        titleLayout?.y = 0f
                    }
                    // When the first visible row changes, the overlay is reset and updateTitleTip
                    // reloads the letter and mCurrentPosition.
                    val position = manager.findFirstVisibleItemPosition()
                    if (mCurrentPosition != position) {
                        titleLayout?.y = 0f
                        updateTitleTip()
                    }
                }
            }
        })

        val layoutManager =
            ScrollLinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // Change animations are given zero duration, so rebound rows update in place without a
        // fade.
        val animator = recyclerView.itemAnimator
        animator?.let {
            it.changeDuration = 0
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }


    private fun scrollToPositionLetter(position: Int) {
    }

    /**
     * Builds the side index adapter; a tap jumps the main list to the first row of the chosen
     * letter.
     */
    private fun initLetterRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {
        val adapter =
            object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.sort_item_letter, list) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder !is MainViewHolder) return
                    val bean = list[position]
                    val itemView = holder.itemView
                    // Only the first entry can act as the search entry. If its letter is null or
                    // empty, it shows the search image instead of text.
                    if (position == 0) {
                        if (bean.letter.isNullOrEmpty()) {
                            itemView.findViewById<ImageView>(R.id.letter_search_img).visibility =
                                View.VISIBLE
                            itemView.findViewById<TextViewApp>(R.id.letter_text_item).visibility =
                                View.GONE
                        } else {
                            itemView.findViewById<ImageView>(R.id.letter_search_img).visibility =
                                View.GONE
                            itemView.findViewById<TextViewApp>(R.id.letter_text_item).visibility =
                                View.VISIBLE
                        }
                    } else {
                        itemView.findViewById<ImageView>(R.id.letter_search_img).visibility = View.GONE
                        itemView.findViewById<TextViewApp>(R.id.letter_text_item).visibility =
                            View.VISIBLE
                    }

                    itemView.findViewById<TextViewApp>(R.id.letter_text_item).text = bean.letter
                    itemView.findViewById<TextViewApp>(R.id.letter_text_item)
                        .setSelected(bean.isSelectBase)
                }
            }
        // A tap on an empty first entry opens the keyboard in either host activity and goes no
        // further; any other tap shows the letter briefly and scrolls.
        adapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val bean = list[position]
                if (position == 0) {
                    // 首项字母为空时作为搜索入口
                    if (bean.letter.isNullOrEmpty()) {
                        if (mContext is ContactListActivity) {
                            (mContext as ContactListActivity).showSoft()
                        } else if (mContext is SelectPersonListActivity) {
                            (mContext as SelectPersonListActivity).showSoft()
                        }
                        return
                    }
                }
                mView.findViewById<TextViewApp>(R.id.select_letter_tip).text =
                    bean.letter
                mView.findViewById<TextViewApp>(R.id.select_letter_tip).visibility =
                    View.VISIBLE
                // The tip fades from full to clear over 500 ms and is made invisible when the
                // animation stops, so it does not stay on screen.
                ViewAnimator.animate(mView.findViewById<TextViewApp>(R.id.select_letter_tip))
                    .alpha(1f, 0f)
                    .accelerate().duration(500)
                    .onStop {
                        mView.findViewById<TextViewApp>(R.id.select_letter_tip).visibility =
                            View.INVISIBLE
                    }.start()

                // A linear search finds the first row with that letter, which is where the section
                // starts in the sorted mList. If no row matches, the tip still shows but the list
                // does not move.
                var isHas = false
                var pos = 0
                val name = bean.letter
                for (temp in 0 until mList.size) {
                    val info = mList[temp]
                    if (info.letter == name) {
                        pos = temp
                        isHas = true
                        break
                    }
                }
                if (!isHas) return
                val layoutManager =
                    mView.findViewById<RecyclerView>(R.id.recycler_view).layoutManager
                if (layoutManager is LinearLayoutManager) {
                    // An offset of 0 places the section's first row at the very top, directly
                    // under the sticky header overlay.
                    layoutManager.scrollToPositionWithOffset(pos, 0);
                }
            }

        }

        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        val animator = recyclerView.itemAnimator
        animator?.let {
            it.changeDuration = 0
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * First visible row recorded by updateTitleTip; the scroll listener compares it with the live
     * first visible position.
     */
    private var mCurrentPosition = 0

    /**
     * Posted to the RecyclerView so that it reads the layout manager after any pending layout. A
     * newly notified mList therefore gives a correct first visible position.
     */
    private fun updateTitleTip() {
        mView.findViewById<RecyclerView>(R.id.recycler_view).post(Runnable {
            val manager =
                mView.findViewById<RecyclerView>(R.id.recycler_view).layoutManager as LinearLayoutManager
            val position = manager.findFirstVisibleItemPosition()
            mCurrentPosition = position
            // findFirstVisibleItemPosition returns a negative value when nothing is shown; this
            // check also covers positions beyond mList.
            if (mCurrentPosition < 0 || mCurrentPosition > mList.size - 1) {
                return@Runnable
            }
            val bean = mList[mCurrentPosition]
            val letter = bean.letter
            titleText?.text = letter
            // Exactly the index entries whose letter equals the header letter are highlighted; all
            // others are cleared before the letter adapter is notified.
            for (letterBean in mListLetter) {
                letterBean.isSelectBase = letterBean.letter == letter
            }
            mAdapterLetter?.notifyDataSetChanged()
        })
    }

    /**
     * An empty id list shows the no-data view and returns before the page count is computed.
     */
    private fun initRequestData(list: List<String>) {
        if (list.isEmpty()) {
            showEmptyNoDataView()
            return
        }
        // Because pageSize equals the list size, any non-empty list gives one page. For example, 7
        // ids give totalPage 1, and end is capped at 7, so a single subList(0, 7) request is made.
        var pageSize = list.size
        val totalPage = if (list.size % pageSize == 0) {
            list.size / pageSize
        } else {
            list.size / pageSize + 1
        }
        totalPageSize = totalPage
        mListTemp.clear()
        for (i in 0 until totalPage) {
            val start = i * pageSize
            var end = start + pageSize
            if (end > list.size - 1) {
                end = list.size
            }
            val listApi = list.subList(start, end)
            requestUserList(listApi)
        }
    }

    private fun requestUserList(list: List<String>) {
    }

}
