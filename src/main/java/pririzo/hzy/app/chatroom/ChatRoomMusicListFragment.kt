/*
 * Shows the chat room's background-music list and drives playback of the chosen track. The list
 * lives in the shared ChatRoomInstance.musicList, which is refilled by requestData, drawn by the
 * adapter and mutated in place by the item, previous, next and resume/pause handlers. Each row's
 * state sits in its flags: isSelectBase marks the current track, isLoading true means paused,
 * isComplete 1 means finished, and isClickPause records a user pause. Choosing a track resets
 * these flags and posts a SelectMusicInfoEvent carrying the bean; pause and resume go straight to
 * ChatRoomInstance.tRTCCloud.audioEffectManager. Progress and completion return as
 * MusicPlayInfoEvent on the main thread, and the flags are copied into
 * ChatRoomInstance.currentMusicInfo so a reload can restore the selection.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.sahasbhop.apngview.ApngImageLoader

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil

import kotlinx.android.synthetic.main.chatroom_fragment_chat_music_list.view.*
import kotlinx.android.synthetic.main.chatroom_item_music_list.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * 聊天室 背景音乐
 */
class ChatRoomMusicListFragment : BaseFragment() {

    /**
     * Adapter over ChatRoomInstance.musicList itself, so every flag change made to the shared list
     * needs a notifyDataSetChanged to reach the rows.
     */
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    /**
     * True while the user drags the playback seek bar; eventInfo skips progress updates during
     * that time so incoming positions do not move the thumb under the finger.
     */
    private var mStartSeek = false

    /**
     * Starts true and is cleared on the first onResume that finds the root layout already
     * initialized.
     */
    private var isFirstResume: Boolean = true

    /**
     * Read from the "entryType" argument that newInstance stores; stays 0 when the fragment has no
     * arguments.
     */
    private var entryType = 0

    /**
     * Returns root_layout from the inflated view, so it can only be called after mView exists.
     */
    override fun getEmptyLayout(): View? {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        arguments?.let {
            entryType = it.getInt("entryType");
        }
    }

    /**
     * Scrolls to the top and starts a refresh, but only once the root is initialized and
     * pull-to-refresh is enabled. The header's max drag rate is set to 1 for the autoRefresh call
     * and set back to 2.5 right after it.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return;
        }
        if (mView.srl?.isEnableRefresh == true) {
            mView.recycler_view?.smoothScrollToPosition(0)
            mView.srl?.setHeaderMaxDragRate(1f);
            mView.srl?.autoRefresh(0)
            mView.srl?.setHeaderMaxDragRate(2.5f);
        }
    }

    /**
     * Lazy setup: if the view exists but the root layout was never built because the page was
     * hidden at creation, it is built the first time the page becomes visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return;
        }
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout();
            }
        }
    }

    /**
     * Clears the flag that initView sets, so other code reading
     * ChatRoomInstance.musicFragmentIsShowing sees that this screen is gone.
     */
    override fun onDestroyAct() {
        ChatRoomInstance.musicFragmentIsShowing = false;
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_chat_music_list
    }

    /**
     * Builds the root layout at once only when the page is already visible; otherwise
     * setUserVisibleHint builds it later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout();
        }
        return mView
    }

    /**
     * Marks the screen as showing and binds the list to the shared musicList. Both refresh and
     * load-more call requestData, and every response replaces the whole list.
     */
    override fun initView(mView: View) {
        ChatRoomInstance.musicFragmentIsShowing=true
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view,false)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, ChatRoomInstance.musicList)
        mView.srl.setOnRefreshListener {
            requestData(true)
        }
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }

        // Volume runs from 0 to 100 and starts from ChatRoomInstance.currentMusicVolume. Each
        // change is written back to that field and applied to both the local playout volume and
        // the published volume of the current music id.
        mView.music_volume_seekbar.max = 100
        mView.music_volume_seekbar.progress = ChatRoomInstance.currentMusicVolume
        mView.music_volume_text.setText(ChatRoomInstance.currentMusicVolume.toString())
        mView.music_volume_seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                LogUtil.show("onProgressChanged music_volume_seekbar   progress:$progress ", "audioEffectManager")
                mView.music_volume_text.setText(progress.toString())
                ChatRoomInstance.currentMusicVolume = progress;
                ChatRoomInstance.tRTCCloud.audioEffectManager.setMusicPlayoutVolume(ChatRoomInstance.currentMusicId, progress);
                ChatRoomInstance.tRTCCloud.audioEffectManager.setMusicPublishVolume(ChatRoomInstance.currentMusicId, progress);
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })

        // The track info bar and the playback bar start hidden. The info bar appears when a track
        // is selected, and the playback bar appears on the first progress event.
        mView.music_info_layout.visibility = View.INVISIBLE;
        mView.seekbar_music_play.visibility = View.INVISIBLE;
        var musicInfo = ChatRoomInstance.currentMusicInfo
        if (musicInfo != null) {
            // Restores the last known position. The max never drops below 100, so a saved
            // maxProgressMusic of 40 gives a max of 100.
            mView.seekbar_music_play.progress = musicInfo.progressMusic;
            mView.seekbar_music_play.max = Math.max(100, musicInfo.maxProgressMusic);
        } else {
            mView.seekbar_music_play.progress = 0
            mView.seekbar_music_play.max = 100
        }
        mView.seekbar_music_play.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                LogUtil.show("onProgressChanged seekbar_music_play   progress:$progress ", "audioEffectManager")
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                mStartSeek = true;
            }

            // When the drag ends, the player seeks to the thumb position in milliseconds, but only
            // if a track id is set. The position is also saved in currentMusicInfo, which is where
            // the next initView reads its starting progress.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                mStartSeek = false;
                if (ChatRoomInstance.currentMusicId != 0) {
                    LogUtil.show("onStopTrackingTouch seekbar_music_play   progress:${mView.seekbar_music_play.progress} ", "audioEffectManager")
                    ChatRoomInstance.tRTCCloud.audioEffectManager.seekMusicToPosInMS(ChatRoomInstance.currentMusicId, mView.seekbar_music_play.progress);

                    var musicInfo = ChatRoomInstance.currentMusicInfo;
                    if (musicInfo != null) {
                        musicInfo.progressMusic = mView.seekbar_music_play.progress;
                    }
                }
            }
        })
        // Previous button: goes one track back and wraps from the first to the last, so with 5
        // tracks and index 0 selected it picks index 4. If no row is selected, nothing happens.
        mView.last_img.setOnClickListener {
            if (ChatRoomInstance.musicList.isNullOrEmpty()) return@setOnClickListener
            if (AppUtil.isFastClick()) return@setOnClickListener
            // If several rows are marked, the loop keeps the last one.
            var index = -1;
            for (i in ChatRoomInstance.musicList.indices) {
                val bean = ChatRoomInstance.musicList[i];
                if (bean.isSelectBase) {
                    index = i;
                }
            }
            if (index != -1) {
                var select = index - 1;
                var temp: DataInfoBean? = null;
                if (index > 0) {
                    for (i in ChatRoomInstance.musicList.indices) {
                        val bean = ChatRoomInstance.musicList[i]
                        bean.isSelectBase = (i == select)
                        if (bean.isSelectBase) {
                            temp = bean;
                        }
                    }
                } else {
                    select = ChatRoomInstance.musicList.size - 1;
                    for (i in ChatRoomInstance.musicList.indices) {
                        val bean = ChatRoomInstance.musicList[i]
                        bean.isSelectBase = (i == select)
                        if (bean.isSelectBase) {
                            temp = bean;
                        }
                    }
                }

                // The new track is reset to playing and not finished, so the button shows the
                // yy_zt image. The posted event carries the bean.
                temp?.let { bean ->
                    bean.isLoading = false
                    bean.isComplete = 0
                    mView.music_info_layout.visibility = View.VISIBLE;
                    mView.music_name_text_bot.setText(bean.musicName)
                    mView.music_author_text_bot.setText(bean.singer)
                    mView.music_author_text_bot.visibility = if (bean.singer?.isNotEmpty() == true) View.VISIBLE else View.GONE;
                    mView.resume_pause_img.setImageResource(if (bean.isLoading || bean.isComplete == 1) R.drawable.yy_bf else R.drawable.yy_zt)

                    var temp = SelectMusicInfoEvent();
                    temp.info = bean;
                    EventBusUtil.post(temp);
                }
                mAdapter?.notifyDataSetChanged()
                mView.recycler_view.scrollToPosition(select);
            }
        }
        // Next button: same guards as previous, then nextMusicPlay moves forward with wrap-around.
        mView.next_img.setOnClickListener {
            if (ChatRoomInstance.musicList.isNullOrEmpty()) return@setOnClickListener
            if (AppUtil.isFastClick()) return@setOnClickListener

            nextMusicPlay()
        }

        // Resume/pause button acts on the selected row. A finished track (isComplete not 0) is
        // restarted by posting its bean again. Otherwise playback of currentMusicId is paused or
        // resumed and the flags are copied into currentMusicInfo.
        mView.resume_pause_img.setOnClickListener {
            if (ChatRoomInstance.musicList.isNullOrEmpty()) return@setOnClickListener
            if (AppUtil.isFastClick()) return@setOnClickListener
            var temp: DataInfoBean? = null;
            ChatRoomInstance.musicList.forEach { bean ->
                if (bean.isSelectBase) {
                    temp = bean;
                }
            }

            temp?.let { bean ->
                if (bean.isComplete != 0) {
                    bean.isLoading = false
                    bean.isComplete = 0
                    bean.isClickPause = 0
                    val temp = SelectMusicInfoEvent();
                    temp.info = bean;
                    EventBusUtil.post(temp);
                    mView.resume_pause_img.setImageResource(R.drawable.yy_zt)
                } else {
                    if (bean.isLoading) {
                        bean.isLoading = false
                        bean.isClickPause = 0;
                        ChatRoomInstance.tRTCCloud.audioEffectManager.resumePlayMusic(ChatRoomInstance.currentMusicId);
                    } else {
                        bean.isLoading = true//false 为正在播放   true 为已暂停
                        bean.isClickPause = 1;
                        ChatRoomInstance.tRTCCloud.audioEffectManager.pausePlayMusic(ChatRoomInstance.currentMusicId);
                    }
                    // Play image yy_bf is shown when paused or finished; otherwise pause image
                    // yy_zt.
                    mView.resume_pause_img.setImageResource(if (bean.isLoading || bean.isComplete == 1) R.drawable.yy_bf else R.drawable.yy_zt)

                    var musicInfo = ChatRoomInstance.currentMusicInfo
                    if (musicInfo != null) {
                        musicInfo.isLoading = bean.isLoading;
                        musicInfo.isComplete = bean.isComplete;
                        musicInfo.isClickPause = bean.isClickPause;
                    }
                }
            }
            mAdapter?.notifyDataSetChanged()
        }
    }


    /**
     * Mirrors the previous handler in the other direction: index + 1, or wrap to 0 when the last
     * track is selected. With 5 tracks and index 4 selected, select becomes 0. The local mView
     * shadows the property so that the same view is used throughout.
     */
    private fun nextMusicPlay() {
        var mView = this.mView;
        var index = -1;
        for (i in ChatRoomInstance.musicList.indices) {
            val bean = ChatRoomInstance.musicList[i];
            if (bean.isSelectBase) {
                index = i;
            }
        }
        if (index != -1) {
            var select = index + 1;
            var temp: DataInfoBean? = null;
            if (index < ChatRoomInstance.musicList.size - 1) {
                for (i in ChatRoomInstance.musicList.indices) {
                    val bean = ChatRoomInstance.musicList[i]
                    bean.isSelectBase = (i == select)
                    if (bean.isSelectBase) {
                        temp = bean;
                    }
                }
            } else {
                select = 0
                for (i in ChatRoomInstance.musicList.indices) {
                    val bean = ChatRoomInstance.musicList[i];
                    bean.isSelectBase = (i == select)
                    if (bean.isSelectBase) {
                        temp = bean;
                    }
                }
            }

            temp?.let { bean ->
                bean.isLoading = false
                bean.isComplete = 0
                mView.music_info_layout.visibility = View.VISIBLE;
                mView.music_name_text_bot.setText(bean.musicName)
                mView.music_author_text_bot.setText(bean.singer)
                mView.music_author_text_bot.visibility = if (bean.singer?.isNotEmpty() == true) View.VISIBLE else View.GONE;
                mView.resume_pause_img.setImageResource(if (bean.isLoading || bean.isComplete == 1) R.drawable.yy_bf else R.drawable.yy_zt)

                var temp = SelectMusicInfoEvent();
                temp.info = bean;
                EventBusUtil.post(temp);
            }
            mAdapter?.notifyDataSetChanged()
            mView.recycler_view.scrollToPosition(select);
        }

    }

    /**
     * Runs when a completion event arrives. It marks the selected row finished in the list and in
     * currentMusicInfo, then calls nextMusicPlay, which clears isComplete on the next row and
     * posts it. Playback therefore advances, and after the last track it wraps to the first.
     */
    private fun completeMusic() {

        ChatRoomInstance.musicList.forEach { bean ->
            if (bean.isSelectBase) {
                bean.isComplete = 1;
            }
        }
        mAdapter?.notifyDataSetChanged();
        mView.resume_pause_img.setImageResource(R.drawable.yy_bf)

        var musicInfo = ChatRoomInstance.currentMusicInfo
        if (musicInfo != null) {
            musicInfo.isComplete = 1;
        }
        nextMusicPlay()
    }

    /**
     * First load shows the loading state and fetches the list from the start.
     */
    override fun initData() {

        showEmptyLoading()
        requestData(true);
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return;
        }
        isFirstResume = false;
    }

    /**
     * Reloads only when mContext.isNoLoginToLogin() returns true.
     */
    override fun retry() {
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData(true);
        }
    }

    /**
     * isFirst only resets pageNum to 1. roomMusicList() takes no page argument, and the response
     * always replaces the shared list.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1;
        }
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().roomMusicList(), mContext, this,
                object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                        // Drops responses that arrive after the fragment has left its activity,
                        // because the code below touches mView.
                        if (activity == null || !isAdded) {
                            return
                        }
                        BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomMusicListFragment, mView.srl)
                        val data = t.data;
                        // The shared list is cleared before the rebuild, so rows from an earlier
                        // load never survive. A row whose musicId equals a non-zero currentMusicId
                        // gets its pause and finished flags back from currentMusicInfo and is
                        // shown in the info bar.
                        ChatRoomInstance.musicList.clear();
                        var isSelected = false;
                        if (data != null) {
                            data.forEach { bean ->
                                if (ChatRoomInstance.currentMusicId != 0 && bean.musicId == ChatRoomInstance.currentMusicId) {
                                    var musicInfo = ChatRoomInstance.currentMusicInfo
                                    if (musicInfo != null) {
                                        LogUtil.show("musicInfo.isLoading:${musicInfo.isLoading}  musicInfo.isComplete:${musicInfo.isComplete}", "musicInfo");
                                        bean.isLoading = musicInfo.isLoading
                                        bean.isComplete = musicInfo.isComplete
                                    }
                                    bean.isSelectBase = true
                                    isSelected = true;
                                    mView.music_info_layout.visibility = View.VISIBLE;
                                    mView.music_name_text_bot.setText(bean.musicName)
                                    mView.music_author_text_bot.setText(bean.singer)
                                    mView.music_author_text_bot.visibility = if (bean.singer?.isNotEmpty() == true) View.VISIBLE else View.GONE;
                                    mView.resume_pause_img.setImageResource(if (bean.isLoading || bean.isComplete == 1) R.drawable.yy_bf else R.drawable.yy_zt)
                                }
                                ChatRoomInstance.musicList.add(bean)
                            }
                            // If no row matched the playing id, the first row is selected but
                            // marked finished. That shows the play image and lets the resume/pause
                            // button start it through the restart branch.
                            if (!isSelected && ChatRoomInstance.musicList.isNotEmpty()) {
                                var bean = ChatRoomInstance.musicList.get(0)
                                bean.isLoading = false
                                bean.isComplete = 1
                                bean.isSelectBase = true
                                mView.music_info_layout.visibility = View.VISIBLE;
                                mView.music_name_text_bot.setText(bean.musicName)
                                mView.music_author_text_bot.setText(bean.singer)
                                mView.music_author_text_bot.visibility = if (bean.singer?.isNotEmpty() == true) View.VISIBLE else View.GONE;
                                mView.resume_pause_img.setImageResource(if (bean.isLoading || bean.isComplete == 1) R.drawable.yy_bf else R.drawable.yy_zt)
                            }
                        }

                        mAdapter?.notifyDataSetChanged()
                        // An empty or null response leaves the list empty and shows the "no music"
                        // view.
                        if (ChatRoomInstance.musicList.isEmpty()) {
                            showEmptyNoDataView("暂无音乐")
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomMusicListFragment, errorInfo, mView.srl)
                    }
                });
    }

    /**
     * Posted whenever a track should start from the beginning; info is the chosen list bean.
     */
    class SelectMusicInfoEvent {
        var info: DataInfoBean? = null;
    }

    /**
     * Playback report handled by eventInfo. isSuiji and isDanquXunhuan are not read in this file.
     */
    class MusicPlayInfoEvent {
        var progress = 0;
        var max = 0;
        var isComplete = 0;//0 正常播放， 1播放结束
        var isSuiji = 0;//随机播放
        var isDanquXunhuan = 0//单曲循环
    }

    /**
     * Handled on the main thread and ignored until the root layout exists. A non-zero isComplete
     * advances to the next track; otherwise the playback bar is shown and set to the reported max
     * and progress, unless the user is dragging it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(eventInfo: MusicPlayInfoEvent) {
        if (!isInitRoot()) {
            return;
        }
        if (eventInfo.isComplete != 0) {
            completeMusic()
        } else {
            if (!mStartSeek) {
                mView.seekbar_music_play.visibility = View.VISIBLE;
                mView.seekbar_music_play.max = eventInfo.max;
                mView.seekbar_music_play.progress = eventInfo.progress;
            }
        }
    }

    /**
     * Binds each row from its flags. Only the selected row shows the voice icon area. The animated
     * APNG plays only when that row is selected, not paused and not finished; otherwise the still
     * image is shown.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView?, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView?.setClipToPadding(false)
        var mRecyclerViewAdapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.chatroom_item_music_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    var itemV = holder.itemView
                    val bean = list[position]
                    itemV.music_name_text.setText(bean.musicName);
                    // The singer is prefixed with a dash and hidden with INVISIBLE, not GONE, when
                    // empty, so the row keeps its spacing.
                    itemV.music_author_text.setText("-" + bean.singer);
                    itemV.music_author_text.visibility = if (bean.singer?.isNotEmpty() == true) View.VISIBLE else View.INVISIBLE;
                    itemV.add_music_text.visibility = View.INVISIBLE
                    itemV.yuyin_img_layout.visibility = if (bean.isSelectBase) View.VISIBLE else View.GONE
                    itemV.bofang_tip_view.visibility = if (bean.isSelectBase) View.GONE else View.INVISIBLE
                    if (!bean.isSelectBase || bean.isLoading || bean.isComplete != 0) {
                        itemV.yuyin_dongtai_img.visibility = View.INVISIBLE;
                        itemV.yuyin_img.visibility = View.VISIBLE;
                    } else {
                        itemV.yuyin_dongtai_img.visibility = View.VISIBLE;
                        itemV.yuyin_img.visibility = View.INVISIBLE;
                        ApngImageLoader.getInstance().displayApng("assets://apng/yuyin_apng.png",
                                itemV.yuyin_dongtai_img, ApngImageLoader.ApngConfig(0, true));
                    }
                }
            }
        };
        // Tapping the row that is already playing or paused, selected and unfinished, with a
        // musicId matching currentMusicId, toggles pause and resume in place and returns. Any
        // other tap selects that row as a new track.
        mRecyclerViewAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val bean = list[position]
                if (ChatRoomInstance.currentMusicId == bean.musicId && bean.isSelectBase && bean.isComplete == 0) {
                    if (bean.isLoading) {
                        bean.isLoading = false
                        bean.isClickPause = 0
                        ChatRoomInstance.tRTCCloud.audioEffectManager.resumePlayMusic(ChatRoomInstance.currentMusicId);
                    } else {
                        bean.isLoading = true
                        bean.isClickPause = 1
                        ChatRoomInstance.tRTCCloud.audioEffectManager.pausePlayMusic(ChatRoomInstance.currentMusicId);
                    }
                    // Here isComplete is 0, so only the pause state decides the image.
                    mView.resume_pause_img.setImageResource(if (!bean.isLoading) R.drawable.yy_zt else R.drawable.yy_bf)
                    var musicInfo = ChatRoomInstance.currentMusicInfo
                    if (musicInfo != null) {
                        musicInfo.isLoading = bean.isLoading;
                        musicInfo.isComplete = bean.isComplete;
                        musicInfo.isClickPause = bean.isClickPause;
                    }

                    mRecyclerViewAdapter.notifyDataSetChanged()
                    return;
                }

                // Switching tracks clears every row's flags first, so only the tapped row ends up
                // selected, and it starts as playing.
                list.forEach { bean ->
                    bean.isSelectBase = false;
                    bean.isLoading = false;//false 为正在播放   true 为已暂停
                    bean.isComplete = 0
                    bean.isClickPause = 0

                }
                bean.isSelectBase = true;
                mRecyclerViewAdapter.notifyDataSetChanged()
                mView.music_info_layout.visibility = View.VISIBLE;
                mView.music_name_text_bot.setText(bean.musicName)
                mView.music_author_text_bot.setText(bean.singer)
                mView.music_author_text_bot.visibility = if (bean.singer?.isNotEmpty() == true) View.VISIBLE else View.GONE;
                mView.resume_pause_img.setImageResource(if (bean.isLoading || bean.isComplete == 1) R.drawable.yy_bf else R.drawable.yy_zt)
                var temp = SelectMusicInfoEvent();
                temp.info = bean;
                EventBusUtil.post(temp);
            }
        })

        var layoutManager = LinearLayoutManager(mContext);
        layoutManager.orientation = RecyclerView.VERTICAL
        // Change animations are set to zero length; the list is rebound through
        // notifyDataSetChanged on every flag change.
        var itemAnimator = recyclerView?.getItemAnimator()
        if (itemAnimator != null) {
            itemAnimator.setChangeDuration(0);
        }
        recyclerView?.setLayoutManager(layoutManager)
        recyclerView?.adapter = mRecyclerViewAdapter;
        return mRecyclerViewAdapter;
    }

    companion object {
        /**
         * Stores entryType in the arguments bundle, where onCreate reads it back; it defaults to
         * 0.
         */
        fun newInstance(entryType: Int=0): ChatRoomMusicListFragment {
            val args = Bundle()
            val fragment = ChatRoomMusicListFragment()
            args.putInt("entryType",entryType);
            fragment.arguments = args
            return fragment
        }
    }
}
