/*
 * Shows one page of the chat-room music list, either the entry-type 1 list or the type 0 list,
 * backed by a list held in ChatRoomInstance that getMusicList picks by entryType. The layout is
 * built only once the page is visible; requestData then fetches roomMusicList with the search
 * keyword, refills the shared list, carries over the play state of the track ChatRoomInstance
 * marks as current, and notifies the adapter. Tapping a row either pauses or resumes the current
 * track through TRTCCloud's audio effect manager, or selects another track and posts a
 * SelectMusicInfoEvent, updating the parent ChatRoomMusicListTabFragment's tip either way. The add
 * text on type 0 rows uploads a track to the room in objectId, then posts RefreshMusicList so the
 * type 1 page reloads.
 */
package pririzo.hzy.app.chatroom

import android.app.Activity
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.sahasbhop.apngview.ApngImageLoader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * The fragment owns no list of its own: the adapter is bound to the ChatRoomInstance list chosen
 * by entryType, so every reload clears and refills that shared list in place.
 */
class ChatRoomMusicListItemFragment : BaseFragment() {

    companion object {

        //入口类型 1个人 0全部
        const val ENTRY_TYPE_GEREN = 1
        const val ENTRY_TYPE_PINGTAI = 0

        @JvmOverloads
        fun newInstance(entryType: Int = 0, objectId: Int = 0): ChatRoomMusicListItemFragment {
            val fragment = ChatRoomMusicListItemFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }

    }

    /**
     * Room id sent as chatRoomId when adding a track; requestAddMusic is its only reader.
     */
    private var objectId = 0

    //入口类型 1个人  0全部
    var entryType = 0

    /**
     * Null until initView builds the adapter, so the ?. calls on it do nothing before then.
     */
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_chat_music_list_item
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate so entryType is set before onCreateView and setUserVisibleHint use it;
        // missing keys read as 0.
        val bundle = arguments
        if (bundle != null) {
            entryType = bundle.getInt("entryType")
            objectId = bundle.getInt("objectId")
        }
    }

    //点击底部刷新
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Before the root layout exists the views below are not set up, so the tap is ignored.
        if (!isInitRoot()) {
            return
        }

        if (mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            // The drag rate is dropped to 1 only for the programmatic autoRefresh(0) and then put
            // back to 2.5, so manual pulls keep the larger drag range.
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Hint changes can arrive before the view exists; this returns early then, and
        // onCreateView handles a page that is already visible.
        if (!isInitView()) {
            return
        }

        //注意刷新记录
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                // The root layout is built the first time the page becomes visible, so a hidden
                // page makes no request until shown.
                initRootLayout()
            }
            // Each time the page becomes visible its entryType is recorded in ChatRoomInstance, so
            // the shared state follows the page on screen.
            ChatRoomInstance.setMusicFragmentType(entryType)
        }
    }

    override fun onDestroyAct() {
        // Clears the showing flag that initView sets to true.
        ChatRoomInstance.setMusicFragmentIsShowing(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        //注意刷新记录
        if (isUserVisible()) {
            ChatRoomInstance.setMusicFragmentType(entryType)
            initRootLayout()
        }

        return mView
    }

    override fun initView(mView: View) {

        ChatRoomInstance.setMusicFragmentIsShowing(true)

        //---------------下拉刷新回调---------------------------------------------------------------------------
        ViewUtil.initSrlRecycler(
            mView.findViewById(R.id.srl),
            mView.findViewById(R.id.recycler_view),
            false
        )

        //---------------适配器---------------------------------------------------------------------------
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), getMusicList())

        // Pull-to-refresh reloads from page 1; load-more calls requestData(false), which skips the
        // page reset.
        mView.findViewById<SmartRefreshLayout>(R.id.srl)
            .setOnRefreshListener { requestData(true) }
        mView.findViewById<SmartRefreshLayout>(R.id.srl)
            .setOnLoadmoreListener { requestData(false) }

        //---------------搜索---------------------------------------------------------------------------
        mView.findViewById<EditTextApp>(R.id.search_edit).filters =
            arrayOf(AppUtil.getInputFilterEmoji(), InputFilter.LengthFilter(50))

        // The search button, the search text and the IME search action all do the same: hide the
        // keyboard, then set the keyword from the box and reload from page 1.
        mView.findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(mContext as Activity)
            EditTextUtil.hideSoft(mContext, mView.findViewById(R.id.search_edit))
            insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
        }
        mView.findViewById<TextViewApp>(R.id.search_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(mContext as Activity)
            EditTextUtil.hideSoft(mContext, mView.findViewById(R.id.search_edit))
            insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
        }
        //清空按钮
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener { _, event ->
            setRect(mContext, mView.findViewById(R.id.search_edit), event)
            // Returning false leaves the touch unconsumed, so the edit box still handles it after
            // setRect has seen it.
            false
        }
        mView.findViewById<EditTextApp>(R.id.search_edit)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    //改变删除按钮的样式
                    setDrawable(
                        mContext,
                        mContext,
                        mView.findViewById(R.id.search_edit),
                        R.drawable.input_delete
                    )
                    // Clearing the box reloads at once with an empty keyword, which requestData
                    // sends as null, bringing back the unfiltered list without pressing search.
                    if (s == null || s.isEmpty()) {
                        insertHistory("")
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })
        //设置监听事件
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(mContext as Activity)
                EditTextUtil.hideSoft(mContext, mView.findViewById(R.id.search_edit))
                insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
            }
            // Returning false leaves the editor action unconsumed, so default IME handling still
            // runs.
            false
        }

    }

    /**
     * Sets the keyword that requestData reads and reloads from the first page; this method records
     * nothing else.
     */
    private fun insertHistory(keyword: String) {
        setKeyWord(keyword)
        requestData(true)
    }

    private fun getMusicList(): ArrayList<DataInfoBean> {
        // Entry type 1 maps to ChatRoomInstance.musicListPerson; 0 and any other value map to
        // musicList.
        return when (entryType) {
            ENTRY_TYPE_GEREN -> {
                ChatRoomInstance.musicListPerson
            }
            else -> {
                ChatRoomInstance.musicList
            }
        }
    }

    override fun initData() {
        // The first load shows the loading state, then calls requestData with its default isFirst
        // = true.
        showEmptyLoading()
        requestData()
    }

    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        isFirstResume = false
    }

    //错误的界面点击重试
    override fun retry() {
        // Retry reloads only when isNoLoginToLogin returns true; otherwise nothing happens here.
        if (isNoLoginToLogin(mContext)) {
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * 刷新列表，位置有效且当前播放类型与入口类型一致时滚动到该位置
     * 位置无效(如-1)时只刷新列表
     */
    fun refreshItemData(position: Int) {
        if (!isInitRoot()) {
            return
        }
        // With 5 items, position 5 or -1 only notifies; position 2 notifies and, if the current
        // track's musicPlayType equals this entryType, jumps to row 2.
        if (position < 0 || position > getMusicList().size - 1) {
            mAdapter?.notifyDataSetChanged()
            return
        }
        mAdapter?.notifyDataSetChanged()
        // Only the page whose type matches the playing track scrolls, so the other page keeps its
        // scroll place.
        if (ChatRoomInstance.currentMusicInfo?.musicPlayType == entryType) {
            mView.findViewById<RecyclerView>(R.id.recycler_view)
                .scrollToPosition(position)
        }

    }

    /**
     * 请求数据
     */
    fun requestData(isFirst: Boolean = true) {
        // With isFirst false the page number is left as it is.
        if (isFirst) {
            setPageNum(1)
        }

        val observable = BaseRequestUtil.httpApi.roomMusicList(
            if (getKeyWord().isEmpty()) null else getKeyWord(),
            entryType
        )
        BaseRequestUtil.requestApiList(
            observable,
            mContext,
            this,
            object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                    // A response arriving after the fragment is detached is dropped before any
                    // view is touched.
                    if (activity == null || !isAdded) {
                        return
                    }
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomMusicListItemFragment, mView.findViewById(R.id.srl))
                    val list = t.data
                    // The shared list is cleared on every response, load-more included, so
                    // afterwards it holds only the data just returned.
                    getMusicList().clear()

                    var playingIndex=-1
                    // Each item is tagged with this entryType; an item whose musicId equals a
                    // nonzero currentMusicId copies isLoading and isComplete from currentMusicInfo
                    // and is selected. If several items match, all are selected and the last index
                    // is kept.
                    list?.forEachIndexed { index, info ->
                        info.musicPlayType = entryType
                        if (ChatRoomInstance.currentMusicId != 0 && info.musicId == ChatRoomInstance.currentMusicId) {
                            ChatRoomInstance.currentMusicInfo?.apply {
                                LogUtil.show("musicInfo.isLoading:" + this.isLoading + "  musicInfo.isComplete:" + this.isComplete, "musicInfo")
                                info.isLoading = this.isLoading
                                info.isComplete = this.isComplete
                            }
                            info.isSelectBase = true
                            playingIndex= index
                        }
                        getMusicList().add(info)
                    }

                    //没有音乐在播放时默认选中第一首
                    if (entryType == ENTRY_TYPE_PINGTAI
                        && ChatRoomInstance.currentMusicInfo==null
                        && playingIndex==-1 &&
                        getMusicList().isNotEmpty()){
                        val firstInfo = getMusicList()[0]
                        firstInfo.isLoading=false
                        firstInfo.isComplete=1
                        firstInfo.isSelectBase=true
                        if (parentFragment is ChatRoomMusicListTabFragment){
                            (parentFragment as ChatRoomMusicListTabFragment).setMusicTipData(firstInfo)
                        }
                    }

                    mAdapter?.notifyDataSetChanged()
                    // The no-data view is shown after notifying, so an empty result replaces the
                    // old rows.
                    if (getMusicList().isEmpty()) {
                        showEmptyNoDataView("暂无音乐")
                    }

                    // Scrolls to the playing row only when this page is visible and a match was
                    // found.
                    if (isUserVisible() && playingIndex!=-1) {
                        refreshItemData(playingIndex)
                    }

                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomMusicListItemFragment, errorInfo, mView.findViewById(R.id.srl))
                }
            })
    }

    /**
     * An event with no payload, posted after a successful add; eventInfo handles it in subscribed
     * instances.
     */
    class RefreshMusicList

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshMusicList) {
        if (!isInitRoot()) {
            return
        }
        //添加音乐后刷新个人列表
        if (entryType == ENTRY_TYPE_GEREN) {
            // Only the type 1 page reloads; a type 0 page ignores the event.
            requestData()
        }
    }

    /**
     * Blocks overlapping uploads. Both next and error clear the flag before the detached check, so
     * a detached fragment is not left blocked.
     */
    private var isAddMusicing = false
    internal fun requestAddMusic(info: DataInfoBean) {
        if (isAddMusicing) {
            return
        }
        isAddMusicing = true
        showDialogLoading(true)
        val requestBody = BaseRequestBody.ChatRoomInfo()
        // objectId goes as a string, and type is always "1" for this upload.
        requestBody.chatRoomId = objectId.toString()
        requestBody.musicUrl = info.musicUrl
        requestBody.musicName = info.musicName
        requestBody.singer = info.singer
        requestBody.type = "1"
        val observable = BaseRequestUtil.httpApi.uploadMusic(requestBody)
        BaseRequestUtil.requestApiAny(
            observable,
            mContext,
            this,
            object : HttpObserver<Any>(mContext) {
                override fun next(t: BaseResponse<Any>) {
                    isAddMusicing = false
                    if (activity == null || !isAdded) {
                        return
                    }
                    showDialogLoading(false)
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomMusicListItemFragment, null, 1)
                    showToastCenterText(mContext as Activity, t.msg)
                    // Posting after success makes the type 1 page reload and show the new track.
                    EventBusUtil.post(RefreshMusicList())
                }

                override fun error(errorInfo: String) {
                    isAddMusicing = false
                    if (activity == null || !isAdded) {
                        return
                    }
                    showDialogLoading(false)
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@ChatRoomMusicListItemFragment,
                        errorInfo,
                        null,
                        1
                    )
                }
            })
    }

    //主适配器
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {

        // Rows may draw into the RecyclerView padding instead of being clipped at it.
        recyclerView.clipToPadding = false
        val adapter = object :
            BaseRecyclerAdapter<DataInfoBean>(R.layout.chatroom_item_music_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]

                    itemView.findViewById<TextViewApp>(R.id.add_music_text)
                        .setVisibility(if (entryType == ENTRY_TYPE_PINGTAI) View.VISIBLE else View.INVISIBLE)
                    itemView.findViewById<TextViewApp>(R.id.add_music_text).setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        requestAddMusic(bean)
                    }
                    //标题
                    itemView.findViewById<TextViewApp>(R.id.music_name_text)
                        .setText(bean.musicName)
                    itemView.findViewById<TextViewApp>(R.id.music_author_text)
                        .setText("-" + bean.singer)
                    itemView.findViewById<TextViewApp>(R.id.music_author_text).setVisibility(
                        if (!bean.singer.isNullOrEmpty()) View.VISIBLE
                        else View.INVISIBLE
                    )

                    // The speaker layout shows only for a selected row on the page matching the
                    // current track's play type; with no current track the ?. comparison is false,
                    // so it is GONE.
                    itemView.findViewById<FrameLayout>(R.id.yuyin_img_layout)
                        .setVisibility(if (ChatRoomInstance.currentMusicInfo?.musicPlayType == entryType && bean.isSelectBase) View.VISIBLE else View.GONE)

                    itemView.findViewById<View>(R.id.bofang_tip_view)
                        .setVisibility(if (ChatRoomInstance.currentMusicInfo?.musicPlayType == entryType && bean.isSelectBase&& bean.isSelectBase) View.GONE else View.INVISIBLE)

                    //正在播放且没结束
                    if (bean.isSelectBase && !bean.isLoading && bean.isComplete == 0) {
                        itemView.findViewById<ImageView>(R.id.yuyin_dongtai_img)
                            .setVisibility(View.VISIBLE)
                        itemView.findViewById<ImageView>(R.id.yuyin_img)
                            .setVisibility(View.INVISIBLE)
                        ApngImageLoader.getInstance().displayApng(
                            "assets://apng/yuyin_apng.png",
                            itemView.findViewById(R.id.yuyin_dongtai_img), ApngImageLoader.ApngConfig(0, true)
                        )
                    } else {
                        itemView.findViewById<ImageView>(R.id.yuyin_dongtai_img)
                            .setVisibility(View.INVISIBLE)
                        itemView.findViewById<ImageView>(R.id.yuyin_img)
                            .setVisibility(View.VISIBLE)
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

                val bean = list[position]

                // Tapping the current, selected, unfinished track toggles it. With isLoading true
                // (paused) it resumes and sets isClickPause 0; otherwise it pauses and sets
                // isClickPause 1.
                if (ChatRoomInstance.currentMusicId == bean.musicId
                    && bean.isSelectBase && bean.isComplete == 0
                ) {

                    when {
                        //恢复播放
                        bean.isLoading -> {
                            bean.isLoading = false
                            bean.isClickPause = 0
                            ChatRoomInstance.TRTCCloud.audioEffectManager
                                .resumePlayMusic(ChatRoomInstance.currentMusicId)
                        }
                        //暂停
                        else -> {
                            bean.isLoading = true
                            bean.isClickPause = 1
                            ChatRoomInstance.TRTCCloud.audioEffectManager
                                .pausePlayMusic(ChatRoomInstance.currentMusicId)
                        }
                    }

                    if (parentFragment is ChatRoomMusicListTabFragment){
                        (parentFragment as ChatRoomMusicListTabFragment).setResumePauseTipImg(bean)
                    }

                    //同步当前播放音乐的状态
                    ChatRoomInstance.currentMusicInfo?.apply {
                        this.isLoading = bean.isLoading
                        this.isComplete = bean.isComplete
                        this.isClickPause = bean.isClickPause
                    }
                    //刷新适配器
                    adapter.notifyDataSetChanged()

                }
                //选中其他音乐
                else {

                    // Any other tap resets every row to unselected, not loading, isComplete 0 and
                    // isClickPause 0, then selects the tapped row. For example, with track 7
                    // paused, tapping row 7 resumes it, while tapping row 9 clears all rows and
                    // posts an event carrying row 9.
                    list
                        .forEachIndexed { _, info ->

                            info.isSelectBase = false
                            info.isLoading = false
                            info.isComplete = 0
                            info.isClickPause = 0
                        }

                    bean.isSelectBase = true

                    //刷新适配器
                    adapter.notifyDataSetChanged()

                    if (parentFragment is ChatRoomMusicListTabFragment){
                        (parentFragment as ChatRoomMusicListTabFragment).setMusicTipData(bean)
                    }
                    //设置即将播放的音乐
                    var event = ChatRoomMusicListFragment.SelectMusicInfoEvent()
                    event.info = bean
                    EventBusUtil.post(event)
                }
            }
        })

        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        // A change duration of 0 stops the frequent notifyDataSetChanged calls from cross-fading
        // rows.
        itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        return adapter
    }
}
