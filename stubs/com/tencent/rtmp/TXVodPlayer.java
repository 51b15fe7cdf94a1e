// Stand-in for the LiteAV VOD player: accepts a source and reports prepared/begin events on the main thread; there is no decoder, so nothing is shown or heard.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener listener;
    private TXCloudVideoView playerView;
    private String url;
    private boolean autoPlay = true;
    private boolean loop;
    private boolean mute;
    private int renderMode;
    private int renderRotation;
    private boolean prepared;
    private boolean playing;
    private int generation;

    public TXVodPlayer(Context context) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    public int startPlay(String playUrl) {
        if (playUrl == null || playUrl.isEmpty()) {
            return -1;
        }
        url = playUrl;
        prepared = false;
        playing = false;
        final int gen = ++generation;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gen != generation) {
                    return;
                }
                prepared = true;
                event(TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED);
                if (autoPlay && gen == generation && !playing) {
                    playing = true;
                    event(TXLiveConstants.PLAY_EVT_PLAY_BEGIN);
                }
            }
        });
        return 0;
    }

    public void resume() {
        if (prepared && !playing) {
            playing = true;
            final int gen = generation;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gen == generation && playing) {
                        event(TXLiveConstants.PLAY_EVT_PLAY_BEGIN);
                    }
                }
            });
        }
    }

    public void pause() {
        playing = false;
    }

    public int stopPlay(boolean clearLastFrame) {
        generation++;
        prepared = false;
        playing = false;
        url = null;
        return 0;
    }

    /**
     * Does nothing here, while the LiteAV player jumps to the given second.
     */
    public void seek(int seconds) {
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Always 0 here, unlike the LiteAV player, which returns the current position and the length
     * in seconds.
     */
    public float getCurrentPlaybackTime() {
        return 0f;
    }

    public float getDuration() {
        return 0f;
    }

    /**
     * Progress and duration are always 0, and PLAY_EVT_PLAY_PROGRESS and PLAY_EVT_PLAY_END are
     * never sent. Looping therefore never restarts anything, as it would in the LiteAV player.
     */
    private void event(int code) {
        ITXVodPlayListener l = listener;
        if (l != null) {
            Bundle param = new Bundle();
            param.putInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS, 0);
            param.putInt(TXLiveConstants.EVT_PLAY_DURATION_MS, 0);
            l.onPlayEvent(this, code, param);
        }
    }
}
