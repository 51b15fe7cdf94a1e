/*
 * Composite view for one short-video item. It inflates a layout holding the video surface, cover,
 * pause icon, seek bar, time label and loading indicator, and drives them from a
 * TXVodPlayerWrapper bound through setTXVodPlayer. Binding makes this view the wrapper's status
 * listener. Player events first update the cover and icons here, then go on to the optional outer
 * listener set with setVodStatusListener. Tapping the surface toggles play and pause, and letting
 * go of the seek bar seeks the bound player. Every player call goes through a nullable reference,
 * so the controls do nothing until a player is bound.
 */
package pririzo.hzy.app.video

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import pririzo.hzy.app.R
import java.util.Locale

/**
 * 短视频条目里的播放器视图：画面、封面、暂停图标、进度条、加载动画。
 * 播放器由 PlayerManager 分配后通过 setTXVodPlayer 绑定。
 */
class TXVideoBaseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener, SeekBar.OnSeekBarChangeListener,
    TXVodPlayerWrapper.ITxVodPlayStatusListener {

    private val mVideoView: TXCloudVideoView
    private val mIvCover: ImageView
    private val mIvPause: ImageView
    private val mSeekBar: SeekBar
    private val mProgressTime: TextView
    private val mLoadingView: View
    private var mPlayerWrapper: TXVodPlayerWrapper? = null
    private var mStatusListener: TXVodPlayerWrapper.ITxVodPlayStatusListener? = null

    /** 是否正在拖动进度条 */
    var mStartSeek = false
    /** 上次拖动结束的时间 */
    var mTrackingTouchTS = 0L
    /** 点击画面时是否由本视图切换播放/暂停 */
    var isInvokeClick = true

    init {
        LayoutInflater.from(context).inflate(R.layout.video_layout_txvideo_base_view, this, true)
        mVideoView = findViewById(R.id.tcv_video_view)
        mIvCover = findViewById(R.id.iv_cover)
        mIvPause = findViewById(R.id.iv_pause)
        mSeekBar = findViewById(R.id.seekbar_short_video)
        mProgressTime = findViewById(R.id.tv_progress_time)
        mLoadingView = findViewById(R.id.loading_tip_view)
        mVideoView.setOnClickListener(this)
        mSeekBar.setOnSeekBarChangeListener(this)
    }

    val vodPlayer: TXVodPlayer?
        get() = mPlayerWrapper?.vodPlayer

    val currentVodStatus: TXVodPlayerWrapper.TxVodStatus?
        get() = mPlayerWrapper?.status

    fun setTXVodPlayer(playerWrapper: TXVodPlayerWrapper?) {
        // The old wrapper's listener is cleared first, so a player that has been handed to another
        // item stops updating this view.
        mPlayerWrapper?.setVodStatusListener(null)
        mPlayerWrapper = playerWrapper
        playerWrapper?.setPlayerView(mVideoView)
        playerWrapper?.setVodStatusListener(this)
        mIvPause.visibility = View.GONE
        mIvCover.visibility = View.VISIBLE
        // The cover stays visible unless the newly bound player is already PLAYING, for example
        // when the same running player is bound again.
        if (playerWrapper?.status == TXVodPlayerWrapper.TxVodStatus.TX_VIDEO_PLAYER_STATUS_PLAYING) {
            mIvCover.visibility = View.GONE
        }
    }

    fun setVodStatusListener(listener: TXVodPlayerWrapper.ITxVodPlayStatusListener?) {
        mStatusListener = listener
    }

    fun resumePlay() {
        mIvPause.visibility = View.GONE
        mPlayerWrapper?.resumePlay()
    }

    fun pausePlayer() {
        mPlayerWrapper?.pausePlay()
        mIvPause.visibility = View.VISIBLE
        stopLoadingAnim()
    }

    fun stopPlayer() {
        mPlayerWrapper?.stopPlay()
        mIvPause.visibility = View.GONE
        mIvCover.visibility = View.VISIBLE
        stopLoadingAnim()
    }

    fun startLoadingAnim() {
        mLoadingView.visibility = View.VISIBLE
        // Opacity swings between 0.3 and 1 over 500 ms, reversing on each repeat, and runs until
        // stopLoadingAnim clears it.
        val anim = AlphaAnimation(0.3f, 1f)
        anim.duration = 500
        anim.repeatCount = Animation.INFINITE
        anim.repeatMode = Animation.REVERSE
        mLoadingView.startAnimation(anim)
    }

    fun stopLoadingAnim() {
        mLoadingView.clearAnimation()
        mLoadingView.visibility = View.GONE
    }

    override fun onClick(v: View?) {
        if (!isInvokeClick) {
            return
        }
        // Any status other than PLAYING resumes, including null when no player is bound, in which
        // case resumePlay only hides the pause icon.
        if (currentVodStatus == TXVodPlayerWrapper.TxVodStatus.TX_VIDEO_PLAYER_STATUS_PLAYING) {
            pausePlayer()
        } else {
            resumePlay()
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Only user drags update the label, and only when max is above 0. Progress and max are
        // read as milliseconds: progress 125000 with max 300000 gives 125 s and 300 s, shown as
        // 02:05/05:00.
        if (fromUser && seekBar != null && seekBar.max > 0) {
            mProgressTime.text = String.format(Locale.CHINA, "%02d:%02d/%02d:%02d",
                progress / 1000 / 60, progress / 1000 % 60, seekBar.max / 1000 / 60, seekBar.max / 1000 % 60)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        mStartSeek = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // Progress is cut down to whole seconds, so 125900 seeks to 125; a null bar seeks to 0.
        mPlayerWrapper?.seek((seekBar?.progress ?: 0) / 1000)
        // This view only writes mTrackingTouchTS and mStartSeek; they are public for callers to
        // read.
        mTrackingTouchTS = System.currentTimeMillis()
        mStartSeek = false
    }

    override fun onPlayEvent(vodPlayer: TXVodPlayer?, event: Int, param: Bundle?) {
        // PLAY_BEGIN hides the cover and pause icon and stops the loading animation. A network
        // disconnect only stops the animation. Every event, handled or not, is then passed to the
        // outer listener.
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            stopLoadingAnim()
            mIvCover.visibility = View.GONE
            mIvPause.visibility = View.GONE
        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
            stopLoadingAnim()
        }
        mStatusListener?.onPlayEvent(vodPlayer, event, param)
    }

    override fun onNetStatus(vodPlayer: TXVodPlayer?, netInfo: Bundle?) {
        mStatusListener?.onNetStatus(vodPlayer, netInfo)
    }
}
