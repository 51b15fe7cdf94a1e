/*
 * Shows a chat room's music controls and keeps them in step with playback: a volume slider, a
 * progress bar, previous/next and play/pause buttons, a play-mode toggle, and a two-tab pager of
 * ChatRoomMusicListItemFragment lists. Shared playback state lives in ChatRoomInstance
 * (currentMusicInfo, currentMusicId, currentMusicVolume and the two music lists), and playback is
 * driven through the audioEffectManager from ChatRoomInstance.getTRTCCloud(). The selected track
 * is the list item whose isSelectBase is true. Track changes go out as SelectMusicInfoEvent over
 * EventBus, and progress and completion come back as MusicPlayInfoEvent in eventInfo. After each
 * change, refreshItemData pushes a position to both child list fragments.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.viewpager.widget.ViewPager
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getMusicActionType
import hzy.app.networklibrary.util.setMusicActionType
import hzy.app.networklibrary.view.ImageViewApp
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import java.util.Random
import kotlin.math.max
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R

/**
 * 功能：音乐
 */
class ChatRoomMusicListTabFragment : BaseFragment() {

    companion object {
        /**
         * 返回一个Fragment
         */
        fun newInstance(objectId: Int=0): ChatRoomMusicListTabFragment {
            val fragment = ChatRoomMusicListTabFragment()
            // objectId travels through the arguments bundle so it is read back in onCreate; the
            // default is 0.
            fragment.arguments = Bundle().apply {
                putInt("objectId",objectId)
            }
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_chat_music_list_tab
    }

    /**
     * Assigned only in initViewpager, so it must not be read before initView has run.
     */
    private lateinit var mAdapterFragment: FragmentAdapter
    /**
     * True while the user drags the progress bar; eventInfo then skips its progress updates so the
     * thumb is not pulled away from the finger.
     */
    private var mStartSeek: Boolean = false
    /**
     * Passed to both child list fragments in initViewpager.
     */
    private var objectId = 0
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    /*
        *解析bundle
        */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, objectId stays 0.
        val args = arguments
        if (args != null) {
            objectId = args.getInt("objectId")
        }
    }
    /**
     * The root layout is built lazily: here when the fragment becomes visible after its view
     * exists and the root is not yet built, and in onCreateView when it is already visible on
     * creation.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView())
            return
        if (isVisibleToUser) {
            if (!isInitRoot())
                initRootLayout()
        }
    }
    override fun onDestroyAct() {
        // Clears the flag that initView sets, so other code reading ChatRoomInstance can tell this
        // screen is gone.
        ChatRoomInstance.musicFragmentIsShowing = false
    }

    override fun initData() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(view: View) {
        ChatRoomInstance.musicFragmentIsShowing = true
        // Volume runs 0..100 and starts from the shared currentMusicVolume, so reopening the
        // screen shows the last chosen level.
        view.findViewById<SeekBar>(R.id.music_volume_seekbar).max=100
        view.findViewById<SeekBar>(R.id.music_volume_seekbar).progress=ChatRoomInstance.currentMusicVolume
        view.findViewById<TextViewApp>(R.id.music_volume_text).text=ChatRoomInstance.currentMusicVolume.toString()
        view.findViewById<SeekBar>(R.id.music_volume_seekbar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // fromUser is not checked, so programmatic changes also apply. Dragging to 40 shows
            // "40", stores 40 as currentMusicVolume, and sets both the local playout volume and
            // the published volume of currentMusicId to 40.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                LogUtil.show("onProgressChanged music_volume_seekbar   progress:" + progress + " " ,"audioEffectManager")
                view.findViewById<TextViewApp>(R.id.music_volume_text).text=progress.toString()
                ChatRoomInstance.currentMusicVolume=progress
                ChatRoomInstance.getTRTCCloud().audioEffectManager.setMusicPlayoutVolume(ChatRoomInstance.currentMusicId, progress)
                ChatRoomInstance.getTRTCCloud().audioEffectManager.setMusicPublishVolume(ChatRoomInstance.currentMusicId, progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }


            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        // Both start hidden. The info bar is shown once a track is known; the progress bar becomes
        // visible only when eventInfo gets its first progress event.
        view.findViewById<LinearLayout>(R.id.music_info_layout).visibility=View.INVISIBLE
        view.findViewById<SeekBar>(R.id.seekbar_music_play).visibility=View.INVISIBLE
        val currentMusic=ChatRoomInstance.currentMusicInfo
        if(currentMusic!=null){
            view.findViewById<SeekBar>(R.id.seekbar_music_play).progress=currentMusic.progressMusic
            // Keeps the range at least 100. If maxProgressMusic is 0, the bar still has a range of
            // 0..100 instead of collapsing.
            view.findViewById<SeekBar>(R.id.seekbar_music_play).max= max(100,currentMusic.maxProgressMusic)
            view.findViewById<LinearLayout>(R.id.music_info_layout).visibility=View.VISIBLE
            view.findViewById<TextViewApp>(R.id.music_name_text_bot).text=currentMusic.musicName
            view.findViewById<TextViewApp>(R.id.music_author_text_bot).text=currentMusic.singer
            view.findViewById<TextViewApp>(R.id.music_author_text_bot).visibility=if(!currentMusic.singer.isNullOrEmpty()){
                View.VISIBLE
            }else{
                View.GONE
            }
            // isLoading true means paused (see the play/pause handler), so the yy_bf icon shows
            // when paused or finished, and yy_zt shows while playing.
            view.findViewById<ImageView>(R.id.resume_pause_img).setImageResource(if(currentMusic.isLoading||currentMusic.isComplete==1){R.drawable.yy_bf}else{R.drawable.yy_zt})
        }else{
            view.findViewById<SeekBar>(R.id.seekbar_music_play).progress=0
            view.findViewById<SeekBar>(R.id.seekbar_music_play).max=100
        }
        view.findViewById<SeekBar>(R.id.seekbar_music_play).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                LogUtil.show("onProgressChanged seekbar_music_play   progress:" + progress + " " ,"audioEffectManager")
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                mStartSeek = true
            }


            // Seeks only when a track id is set. The bar's progress goes straight in as a
            // millisecond position, and it is saved into currentMusicInfo.progressMusic so
            // initView can restore it later.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                mStartSeek = false
                if(ChatRoomInstance.currentMusicId!=0){
                    LogUtil.show("onStopTrackingTouch seekbar_music_play   progress:" + view.findViewById<SeekBar>(R.id.seekbar_music_play).progress + " " ,"audioEffectManager")
                    ChatRoomInstance.getTRTCCloud().audioEffectManager.seekMusicToPosInMS(ChatRoomInstance.currentMusicId, view.findViewById<SeekBar>(R.id.seekbar_music_play).progress)
                    val currentMusic=ChatRoomInstance.currentMusicInfo
                    currentMusic?.progressMusic=view.findViewById<SeekBar>(R.id.seekbar_music_play).progress
                }
            }
        })
        // Finds the selected index; if several items are flagged, the last one wins. It steps back
        // one, wrapping from 0 to the end: with 5 tracks and index 0 selected, index 4 plays. If
        // nothing is selected, the click does nothing.
        view.findViewById<ImageView>(R.id.last_img).setOnClickListener{
            if(getMusicList().isEmpty())
                return@setOnClickListener
            if (AppUtil.isFastClick())
                return@setOnClickListener
            var lastPosition=-1
            getMusicList().forEachIndexed { index, dataInfoBean ->
                if(dataInfoBean.isSelectBase){
                    lastPosition=index
                }
            }
            if(lastPosition!=-1){
                var info:DataInfoBean?=null
                val nextPosition=if(lastPosition>0){
                    lastPosition-1
                }else{
                    getMusicList().size-1
                }
                // Clears every other flag so exactly the target stays selected.
                getMusicList().forEachIndexed { index, dataInfoBean ->
                    dataInfoBean.isSelectBase = index == nextPosition
                    if(dataInfoBean.isSelectBase)
                        info=dataInfoBean
                }
                if(info!=null){
                    //处理数据
                    info?.apply {
                        this.isLoading=false
                        this.isComplete=0
                        view.findViewById<LinearLayout>(R.id.music_info_layout).visibility=View.VISIBLE
                        view.findViewById<TextViewApp>(R.id.music_name_text_bot).text=this.musicName
                        view.findViewById<TextViewApp>(R.id.music_author_text_bot).text=this.singer
                        view.findViewById<TextViewApp>(R.id.music_author_text_bot).visibility=if(!this.singer.isNullOrEmpty()){
                            View.VISIBLE
                        }else{
                            View.GONE
                        }
                        view.findViewById<ImageView>(R.id.resume_pause_img).setImageResource(if(this.isLoading||this.isComplete==1){R.drawable.yy_bf}else{R.drawable.yy_zt})
                        val event = ChatRoomMusicListFragment.SelectMusicInfoEvent()
                        event.info = this
                        EventBusUtil.post(event)
                    }
                }
                refreshItemData(nextPosition)
            }
        }
        view.findViewById<ImageView>(R.id.next_img).setOnClickListener{
            if(getMusicList().isEmpty())
                return@setOnClickListener
            if (AppUtil.isFastClick())
                return@setOnClickListener

            // Sequential step forward; random mode applies only on automatic completion.
            nextMusicPlay()
        }
        //播放暂停按钮
        view.findViewById<ImageView>(R.id.resume_pause_img).setOnClickListener{
            if(getMusicList().isEmpty())
                return@setOnClickListener
            if (AppUtil.isFastClick())
                return@setOnClickListener

            // The last flagged item counts as selected; with none flagged, only the child refresh
            // below runs.
            var selectInfo:DataInfoBean?=null
            getMusicList().forEach {
                if(it.isSelectBase){
                    selectInfo=it
                }
            }
            selectInfo?.apply {
                // For an unfinished track, the button toggles pause and resume on currentMusicId;
                // isClickPause records a user pause (1) or resume (0).
                if(this.isComplete==0){
                    if(this.isLoading){
                        //已经暂停啦，准备要继续播放
                        this.isLoading=false
                        this.isClickPause=0
                        ChatRoomInstance.getTRTCCloud().audioEffectManager.resumePlayMusic(ChatRoomInstance.currentMusicId)
                    }else{
                        //要暂停啦
                        this.isLoading=true
                        this.isClickPause=1
                        ChatRoomInstance.getTRTCCloud().audioEffectManager.pausePlayMusic(ChatRoomInstance.currentMusicId)
                    }
                    view.findViewById<ImageView>(R.id.resume_pause_img).setImageResource(if(this.isLoading||this.isComplete==1){R.drawable.yy_bf}else{R.drawable.yy_zt})
                    // currentMusicInfo may be a different object from the list item, so the three
                    // flags are copied across to keep both in step.
                    ChatRoomInstance.currentMusicInfo?.run {
                        this.isLoading=selectInfo!!.isLoading
                        this.isComplete=selectInfo!!.isComplete
                        this.isClickPause=selectInfo!!.isClickPause
                    }
                }else{
                    // A finished track is restarted by reselecting it with its flags reset, not by
                    // resuming.
                    this.isLoading=false
                    this.isComplete=0
                    this.isClickPause=0
                    val event = ChatRoomMusicListFragment.SelectMusicInfoEvent()
                    event.info = this
                    EventBusUtil.post(event)
                    view.findViewById<ImageView>(R.id.resume_pause_img).setImageResource(R.drawable.yy_zt)
                }
            }

            // Passes -1 instead of an index, the same value used after completion and after a tab
            // switch.
            refreshItemData(-1)
        }
        view.findViewById<LinearLayout>(R.id.bofang_action_layout).visibility=View.VISIBLE
        // Mode 0 is list loop, 1 is single-track loop, and any other value is random. Icon and
        // label follow the stored value.
        view.findViewById<ImageView>(R.id.bofang_action_img).setImageResource(if(getMusicActionType(mContext)==0){R.drawable.shunxubofang}else if(getMusicActionType(mContext)==1){R.drawable.danquxunhuan}else{R.drawable.shuijibofang})
        view.findViewById<TextViewApp>(R.id.bofang_action_text).text=if(getMusicActionType(mContext)==0){"循环播放"}else if(getMusicActionType(mContext)==1){"单曲循环"}else{"随机播放"}
        view.findViewById<LinearLayout>(R.id.bofang_action_layout).setOnClickListener{
            // Cycles 0→1→2→0; any unexpected stored value resets to 0. The new mode is saved
            // through setMusicActionType, then re-read to redraw.
            if(getMusicActionType(mContext)==0){
                setMusicActionType(mContext,1)
            }else if(getMusicActionType(mContext)==1){
                setMusicActionType(mContext,2)
            }else{
                setMusicActionType(mContext,0)
            }
            view.findViewById<ImageView>(R.id.bofang_action_img).setImageResource(if(getMusicActionType(mContext)==0){R.drawable.shunxubofang}else if(getMusicActionType(mContext)==1){R.drawable.danquxunhuan}else{R.drawable.shuijibofang})
            view.findViewById<TextViewApp>(R.id.bofang_action_text).text=if(getMusicActionType(mContext)==0){"循环播放"}else if(getMusicActionType(mContext)==1){"单曲循环"}else{"随机播放"}
        }

        // Built last, after the controls, because it needs mView's pager and tab views.
        initViewpager()
    }

    //刷新音乐栏
    fun setMusicTipData(info:DataInfoBean){
        // Safe to call before the root exists; the call is simply ignored then.
        if(!isInitRoot())
            return
        mView.findViewById<LinearLayout>(R.id.music_info_layout).visibility=View.VISIBLE
        mView.findViewById<TextViewApp>(R.id.music_name_text_bot).text=info.musicName
        mView.findViewById<TextViewApp>(R.id.music_author_text_bot).text=info.singer
        mView.findViewById<TextViewApp>(R.id.music_author_text_bot).visibility=if(!info.singer.isNullOrEmpty()){
            View.VISIBLE
        }else{
            View.GONE
        }
        mView.findViewById<ImageView>(R.id.resume_pause_img).setImageResource(if(info.isLoading||info.isComplete==1){R.drawable.yy_bf}else{R.drawable.yy_zt})
    }
    //设置播放暂停图标
    fun setResumePauseTipImg(info:DataInfoBean){
        if(!isInitRoot())
            return
        // Unlike the other icon updates, this looks only at isLoading and ignores isComplete.
        mView.findViewById<ImageView>(R.id.resume_pause_img).setImageResource(if(info.isLoading){R.drawable.yy_bf}else{R.drawable.yy_zt})
    }

    /**
     * 播放下一首
     */
    private fun nextMusicPlay(isMusicSuiji:Boolean=false){
        // Runs on mView so the bare findViewById calls below resolve against this fragment's root.
        mView.run {
            var playPosition=-1
            getMusicList().forEachIndexed { index, dataInfoBean ->
                if(dataInfoBean.isSelectBase){
                    playPosition=index
                }
            }
            if(playPosition!=-1){
                var info:DataInfoBean?=null
                val defaultPosition=if(playPosition<getMusicList().size-1){
                    playPosition+1
                }else{
                    0
                }
                // 随机播放时只取一次随机位置，无效或与当前相同时按顺序播放
                val nextPosition=if(isMusicSuiji){Random().nextInt(getMusicList().size).run {
                    if(this!=playPosition&&this>=0&&this<=getMusicList().size-1){
                        this
                    }else{
                        defaultPosition
                    }
                }}else{
                    defaultPosition
                }
                getMusicList().forEachIndexed { index, dataInfoBean ->
                    dataInfoBean.isSelectBase = index == nextPosition
                    if(dataInfoBean.isSelectBase)
                        info=dataInfoBean
                }
                if(info!=null){
                    //处理数据
                    info?.apply {
                        this.isLoading=false
                        this.isComplete=0
                        findViewById<LinearLayout>(R.id.music_info_layout).visibility=View.VISIBLE
                        findViewById<TextViewApp>(R.id.music_name_text_bot).text=this.musicName
                        findViewById<TextViewApp>(R.id.music_author_text_bot).text=this.singer
                        findViewById<TextViewApp>(R.id.music_author_text_bot).visibility=if(!this.singer.isNullOrEmpty()){
                            View.VISIBLE
                        }else{
                            View.GONE
                        }
                        findViewById<ImageView>(R.id.resume_pause_img).setImageResource(if(this.isLoading||this.isComplete==1){R.drawable.yy_bf}else{R.drawable.yy_zt})
                        val event = ChatRoomMusicListFragment.SelectMusicInfoEvent()
                        event.info = this
                        EventBusUtil.post(event)
                    }
                }
                refreshItemData(nextPosition)
            }
        }
    }

    private fun getMusicList():ArrayList<DataInfoBean>{
        // Chooses the list of the currently playing track, not the visible tab. A null
        // currentMusicInfo falls back to the platform list, so previous/next stay inside the
        // source list.
        return if(ChatRoomInstance.currentMusicInfo?.musicPlayType==1){
            ChatRoomInstance.musicListPerson
        }else{
            ChatRoomInstance.musicList
        }
    }

    /**
     * 播放完成
     */
    private fun completeMusic(isMusicSuiji:Boolean=false){
        // Marks the selected item finished before advancing; nextMusicPlay then clears isComplete
        // on the item it picks.
        getMusicList().forEach {
            if(it.isSelectBase){
                //播放完成
                it.isComplete=1
            }
        }
        refreshItemData(-1)
        mView.findViewById<ImageView>(R.id.resume_pause_img).setImageResource(R.drawable.yy_bf)
        ChatRoomInstance.currentMusicInfo?.run {
            this.isComplete=1
        }
        // The random flag comes from the completion event, so random order applies only to
        // automatic advances.
        nextMusicPlay(isMusicSuiji)
    }


    /**
     * 响应事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(eventInfo: ChatRoomMusicListFragment.MusicPlayInfoEvent) {
        if (!isInitRoot())
            return
        // A nonzero isComplete means the track ended. In single-loop mode with a known track, that
        // same track is reselected with its flags reset; otherwise the player advances, randomly
        // if isSuiji is nonzero.
        if(eventInfo.isComplete!=0){
            //处于播放完成状态
            val currentMusic=ChatRoomInstance.currentMusicInfo
            if(currentMusic!=null&&eventInfo.isDanquXunhuan!=0){
                //单曲循环
                currentMusic.isSelectBase=true
                currentMusic.isLoading=false
                currentMusic.isComplete=0
                currentMusic.isClickPause=0
                val event = ChatRoomMusicListFragment.SelectMusicInfoEvent()
                event.info = currentMusic
                EventBusUtil.post(event)
            }else{
                //播放完成
                completeMusic(eventInfo.isSuiji!=0)
            }
        }else{
            // Otherwise the event is a progress tick. Its max and progress are applied unless the
            // user is dragging, and this first tick is what makes the bar visible.
            if(!mStartSeek){
                mView.findViewById<SeekBar>(R.id.seekbar_music_play).visibility=View.VISIBLE
                mView.findViewById<SeekBar>(R.id.seekbar_music_play).max=eventInfo.max
                mView.findViewById<SeekBar>(R.id.seekbar_music_play).progress=eventInfo.progress
            }
        }
    }

    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (!isInitRoot())
            return
        isFirstResume = false
    }

    /**
     * Child list fragments in tab order: index 0 is platform music and index 1 is personal music.
     */
    private val mListFragment = ArrayList<ChatRoomMusicListItemFragment>()

    /**
     * Fans the position out to every child so both lists redraw their selection.
     */
    private fun refreshItemData(position:Int) {
        mListFragment.forEach{
            it.refreshItemData(position)
        }
    }

    /**
     * 初始化viewpager
     */
    private fun initViewpager() {
        val mTabTitles = ArrayList<String>()
        mTabTitles.add("平台音乐")
        mTabTitles.add("个人音乐")

        val fragment0 = ChatRoomMusicListItemFragment.newInstance(0,objectId)
        mListFragment.add(fragment0)
        val fragment1 = ChatRoomMusicListItemFragment.newInstance(1,objectId)
        mListFragment.add(fragment1)
        // Keeps both pages alive, so refreshItemData reaches a child even when its tab is off
        // screen.
        mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit =mListFragment.size
        mAdapterFragment = FragmentAdapter(childFragmentManager, mListFragment, mTabTitles)
        mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).setAdapter(mAdapterFragment)
        mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).setupWithViewPager(mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab))
        var itemSelectPosition=0
        // Opens on the personal tab when the playing track has musicPlayType 1, switching without
        // animation.
        if(ChatRoomInstance.currentMusicInfo?.musicPlayType==1){
            itemSelectPosition=1
        }
        //切换到个人音乐
        if(itemSelectPosition!=0){
            mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).setCurrentItem(itemSelectPosition, false)
        }
        for (i in 0 until mListFragment.size) {
            val tab=mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).getTabAt(i)
            if(tab==null)
                // A null tab returns from the whole method, so the page-change listener further
                // down is then not added.
                return
            val customView=LayoutInflater.from(mContext).inflate(R.layout.main_item_tab_main_text,null)
            tab.customView=customView
            // Each tab has paired views: tab_img2 and tab_text2 show only on the selected tab, and
            // tab_text shows only on unselected ones. The initial visibilities match
            // itemSelectPosition, and the setVisibilityBySelected calls set how they react to
            // later selection.
            customView.findViewById<ImageViewApp>(R.id.tab_img).visibility=View.INVISIBLE
            customView.findViewById<ImageViewApp>(R.id.tab_img2).setVisibilityBySelected(true)
            customView.findViewById<ImageViewApp>(R.id.tab_img2).visibility=if(i==itemSelectPosition){
                View.VISIBLE
            }else{
                View.INVISIBLE
            }
            customView.findViewById<TextViewApp>(R.id.tab_text).setVisibilityBySelected(true)
            customView.findViewById<TextViewApp>(R.id.tab_text).visibility=if(i==itemSelectPosition){
                View.INVISIBLE
            }else{
                View.VISIBLE
            }
            customView.findViewById<TextViewApp>(R.id.tab_text).setBoldBySelected(true)
            customView.findViewById<TextViewApp>(R.id.tab_text).text=mTabTitles[i]
            // Width grows with title length: a 4-character title gets 18dp × 4 + 6dp = 78dp,
            // converted to pixels.
            customView.findViewById<TextViewApp>(R.id.tab_text).minWidth=AppUtil.dp2px(18f)*mTabTitles[i].length+AppUtil.dp2px(6f)
            customView.findViewById<TextViewApp>(R.id.tab_text).setTextColor(resources.getColor(R.color.white))
            customView.findViewById<TextViewApp>(R.id.tab_text2).setTextColor(resources.getColor(R.color.white))
            customView.findViewById<TextViewApp>(R.id.tab_text2).setVisibilityBySelected2(true)
            customView.findViewById<TextViewApp>(R.id.tab_text2).visibility=if(i==itemSelectPosition){
                View.VISIBLE
            }else{
                View.INVISIBLE
            }
            customView.findViewById<TextViewApp>(R.id.tab_text2).setBoldBySelected(true)
            customView.findViewById<TextViewApp>(R.id.tab_text2).text=mTabTitles[i]
            customView.findViewById<TextViewApp>(R.id.tab_text2).minWidth=AppUtil.dp2px(18f)*mTabTitles[i].length+AppUtil.dp2px(6f)
            // Marks the initially selected tab so its selection-dependent styling matches the page
            // opened above.
            customView.isSelected=i==itemSelectPosition
        }

        mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Records the visible tab in ChatRoomInstance.musicFragmentType (0 platform, 1
            // personal) for other code to read, then refreshes both lists.
            override fun onPageSelected(position: Int) {
                if(position==0){
                    ChatRoomInstance.musicFragmentType=0
                }else{
                    ChatRoomInstance.musicFragmentType=1
                }
                refreshItemData(-1)
            }
        })

    }
}
