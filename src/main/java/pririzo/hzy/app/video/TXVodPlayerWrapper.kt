/*
 * Wraps one TXVodPlayer and keeps its own playback status, because the player is started with
 * auto-play off for preloading and resumed later on demand. preStartPlay begins loading and sets
 * LOADING. The SDK's PREPARED event then either parks the player at PREPARED or, if resumePlay was
 * called in the meantime, resumes it straight away through the mStartOnPrepare flag. pausePlay and
 * stopPlay clear that flag, which cancels a pending start. Every SDK event updates the status
 * before it is forwarded to the single current listener.
 */
package pririzo.hzy.app.video

import android.content.Context
import android.os.Bundle
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import hzy.app.networklibrary.util.LogUtil

/**
 * 对 TXVodPlayer 的封装：记录播放状态，预加载（不自动播放），把播放事件转给当前监听者。
 */
class TXVodPlayerWrapper(context: Context) : ITXVodPlayListener {

    val vodPlayer: TXVodPlayer = TXVodPlayer(context)
    var url: String? = null
        private set
    /**
     * Changed only inside this class, by the calls below and by SDK events in onPlayEvent.
     */
    var status = TxVodStatus.TX_VIDEO_PLAYER_STATUS_UNLOAD
        private set
    /**
     * Set when playback is asked for before the stream is ready; the PREPARED event consumes and
     * clears it.
     */
    private var mStartOnPrepare = false
    private var mStatusListener: ITxVodPlayStatusListener? = null

    init {
        vodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION)
        vodPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT)
        // Playback loops, and this wrapper registers itself as the SDK listener so it sees every
        // event.
        vodPlayer.setLoop(true)
        vodPlayer.setVodListener(this)
    }

    enum class TxVodStatus {
        TX_VIDEO_PLAYER_STATUS_UNLOAD,
        TX_VIDEO_PLAYER_STATUS_PREPARED,
        TX_VIDEO_PLAYER_STATUS_LOADING,
        TX_VIDEO_PLAYER_STATUS_PLAYING,
        TX_VIDEO_PLAYER_STATUS_PAUSED,
        TX_VIDEO_PLAYER_STATUS_ENDED
    }

    interface ITxVodPlayStatusListener {
        fun onPlayEvent(vodPlayer: TXVodPlayer?, event: Int, param: Bundle?)
        fun onNetStatus(vodPlayer: TXVodPlayer?, netInfo: Bundle?)
    }

    fun setVodStatusListener(listener: ITxVodPlayStatusListener?) {
        mStatusListener = listener
    }

    fun setPlayerView(view: TXCloudVideoView?) {
        vodPlayer.setPlayerView(view)
    }

    /**
     * 预加载：开始拉流但不播放，准备好后停在 PREPARED
     */
    fun preStartPlay(url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }
        this.url = url
        mStartOnPrepare = false
        // Any earlier stream is stopped before the new URL starts, so a recycled player does not
        // keep showing the old video.
        vodPlayer.stopPlay(true)
        vodPlayer.setAutoPlay(false)
        status = TxVodStatus.TX_VIDEO_PLAYER_STATUS_LOADING
        vodPlayer.startPlay(url)
    }

    fun resumePlay() {
        LogUtil.show("resumePlay status:$status url:$url", "TXVodPlayerWrapper")
        when (status) {
            TxVodStatus.TX_VIDEO_PLAYER_STATUS_UNLOAD -> {
                // Reloads the stored URL and then asks to start on prepare. If no URL was ever
                // stored, preStartPlay returns at once and only the flag is set.
                preStartPlay(url)
                mStartOnPrepare = true
            }
            TxVodStatus.TX_VIDEO_PLAYER_STATUS_LOADING -> mStartOnPrepare = true
            TxVodStatus.TX_VIDEO_PLAYER_STATUS_PREPARED, TxVodStatus.TX_VIDEO_PLAYER_STATUS_PAUSED -> {
                vodPlayer.resume()
                status = TxVodStatus.TX_VIDEO_PLAYER_STATUS_PLAYING
            }
            // Restarts the same URL with auto-play on, and also flags a start on prepare.
            TxVodStatus.TX_VIDEO_PLAYER_STATUS_ENDED -> {
                mStartOnPrepare = true
                vodPlayer.setAutoPlay(true)
                status = TxVodStatus.TX_VIDEO_PLAYER_STATUS_LOADING
                url?.let { vodPlayer.startPlay(it) }
            }
            TxVodStatus.TX_VIDEO_PLAYER_STATUS_PLAYING -> {
            }
        }
    }

    fun pausePlay() {
        mStartOnPrepare = false
        // Pausing while LOADING pauses the SDK player but keeps LOADING. Because the flag was
        // cleared above, the later PREPARED event leaves the player at PREPARED instead of playing
        // it.
        if (status == TxVodStatus.TX_VIDEO_PLAYER_STATUS_PLAYING || status == TxVodStatus.TX_VIDEO_PLAYER_STATUS_LOADING) {
            vodPlayer.pause()
            if (status == TxVodStatus.TX_VIDEO_PLAYER_STATUS_PLAYING) {
                status = TxVodStatus.TX_VIDEO_PLAYER_STATUS_PAUSED
            }
        }
    }

    fun stopPlay() {
        mStartOnPrepare = false
        vodPlayer.stopPlay(true)
        status = TxVodStatus.TX_VIDEO_PLAYER_STATUS_UNLOAD
    }

    fun seek(seconds: Int) {
        vodPlayer.seek(seconds)
    }

    override fun onPlayEvent(player: TXVodPlayer?, event: Int, param: Bundle?) {
        when (event) {
            TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED -> {
                status = TxVodStatus.TX_VIDEO_PLAYER_STATUS_PREPARED
                if (mStartOnPrepare) {
                    vodPlayer.resume()
                    status = TxVodStatus.TX_VIDEO_PLAYER_STATUS_PLAYING
                    mStartOnPrepare = false
                }
            }
            TXLiveConstants.PLAY_EVT_PLAY_BEGIN -> {
                // A PLAY_BEGIN that arrives after pausePlay does not overwrite PAUSED.
                if (status != TxVodStatus.TX_VIDEO_PLAYER_STATUS_PAUSED) {
                    status = TxVodStatus.TX_VIDEO_PLAYER_STATUS_PLAYING
                }
            }
            TXLiveConstants.PLAY_EVT_PLAY_END -> status = TxVodStatus.TX_VIDEO_PLAYER_STATUS_ENDED
        }
        mStatusListener?.onPlayEvent(player, event, param)
    }

    override fun onNetStatus(player: TXVodPlayer?, status: Bundle?) {
        mStatusListener?.onNetStatus(player, status)
    }
}
