// Stand-in for the LiteAV audio effect manager: tracks background-music state and reports onStart/onComplete on the main thread; nothing is heard.
package com.tencent.liteav.audio;

import android.os.Handler;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class TXAudioEffectManager {
    /** Without a decoder the track's length is unknown; a track plays silently for this long unless the param gives a range. */
    private static final long SILENT_PLAY_MS = 1000;

    public enum TXVoiceReverbType {
        TXLiveVoiceReverbType_0, TXLiveVoiceReverbType_1, TXLiveVoiceReverbType_2, TXLiveVoiceReverbType_3,
        TXLiveVoiceReverbType_4, TXLiveVoiceReverbType_5, TXLiveVoiceReverbType_6, TXLiveVoiceReverbType_7,
        TXLiveVoiceReverbType_8, TXLiveVoiceReverbType_9, TXLiveVoiceReverbType_10
    }

    public interface TXMusicPlayObserver {
        void onStart(int id, int errCode);

        /**
         * Never called by this stub, whereas the SDK reports playback progress through it while
         * music plays.
         */
        void onPlayProgress(int id, long curPtsMS, long durationMS);

        void onComplete(int id, int errCode);
    }

    public static class AudioMusicParam {
        public int id;
        public String path;
        public int loopCount;
        public boolean publish;
        public boolean isShortFile;
        public long startTimeMS;
        public long endTimeMS;

        public AudioMusicParam(int id, String path) {
            this.id = id;
            this.path = path;
        }
    }

    private static class Track {
        AudioMusicParam param;
        long remainingMs;
        long resumedAt;
        boolean started;
        boolean paused;
        int loopsLeft;
        Runnable completion;
    }

    private final Handler handler;
    private final Map<Integer, TXMusicPlayObserver> observers = new HashMap<>();
    private final Map<Integer, Track> tracks = new HashMap<>();
    private final Map<Integer, Integer> publishVolumes = new HashMap<>();
    private final Map<Integer, Integer> playoutVolumes = new HashMap<>();
    private TXVoiceReverbType voiceReverbType = TXVoiceReverbType.TXLiveVoiceReverbType_0;

    public TXAudioEffectManager(Handler mainHandler) {
        this.handler = mainHandler;
    }

    public void setMusicObserver(int id, TXMusicPlayObserver observer) {
        if (observer == null) {
            observers.remove(id);
        } else {
            observers.put(id, observer);
        }
    }

    public boolean startPlayMusic(AudioMusicParam param) {
        if (param == null) {
            return false;
        }
        final int id = param.id;
        stopPlayMusic(id);
        final Track track = new Track();
        track.param = param;
        track.loopsLeft = param.loopCount;
        tracks.put(id, track);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (tracks.get(id) != track) {
                    return;
                }
                track.started = true;
                TXMusicPlayObserver o = observers.get(id);
                if (o != null) {
                    // Reports errCode 0 even when the path names no file that can be opened,
                    // unlike the SDK, which reports a failure code when it cannot open the music
                    // file.
                    o.onStart(id, 0);
                }
                startLoop(id, track);
            }
        });
        return true;
    }

    private void startLoop(int id, Track track) {
        AudioMusicParam p = track.param;
        track.remainingMs = p.endTimeMS > p.startTimeMS ? p.endTimeMS - p.startTimeMS : SILENT_PLAY_MS;
        if (!track.paused) {
            schedule(id, track);
        }
    }

    private void schedule(final int id, final Track track) {
        track.resumedAt = SystemClock.uptimeMillis();
        track.completion = new Runnable() {
            @Override
            public void run() {
                if (tracks.get(id) != track) {
                    return;
                }
                if (track.loopsLeft > 0) {
                    track.loopsLeft--;
                    startLoop(id, track);
                    return;
                }
                tracks.remove(id);
                TXMusicPlayObserver o = observers.get(id);
                if (o != null) {
                    o.onComplete(id, 0);
                }
            }
        };
        handler.postDelayed(track.completion, track.remainingMs);
    }

    public void pausePlayMusic(int id) {
        Track track = tracks.get(id);
        if (track == null || track.paused) {
            return;
        }
        track.paused = true;
        if (track.completion != null) {
            handler.removeCallbacks(track.completion);
            track.remainingMs = Math.max(0, track.remainingMs - (SystemClock.uptimeMillis() - track.resumedAt));
            track.completion = null;
        }
    }

    public void resumePlayMusic(int id) {
        Track track = tracks.get(id);
        if (track == null || !track.paused) {
            return;
        }
        track.paused = false;
        if (track.started) {
            schedule(id, track);
        }
    }

    public void stopPlayMusic(int id) {
        Track track = tracks.remove(id);
        if (track != null && track.completion != null) {
            handler.removeCallbacks(track.completion);
        }
    }

    public void stopAllMusic() {
        for (Integer id : tracks.keySet().toArray(new Integer[0])) {
            stopPlayMusic(id);
        }
    }

    public void seekMusicToPosInMS(int id, int pts) {
        Track track = tracks.get(id);
        if (track == null || !track.started) {
            return;
        }
        AudioMusicParam p = track.param;
        long length = p.endTimeMS > p.startTimeMS ? p.endTimeMS - p.startTimeMS : SILENT_PLAY_MS;
        boolean wasPlaying = !track.paused && track.completion != null;
        if (wasPlaying) {
            handler.removeCallbacks(track.completion);
        }
        track.remainingMs = Math.max(0, length - pts);
        if (wasPlaying) {
            schedule(id, track);
        }
    }

    public void setMusicPublishVolume(int id, int volume) {
        // Volumes and the reverb type are only stored and never read, so setting them changes no
        // behaviour here, unlike the SDK.
        publishVolumes.put(id, volume);
    }

    public void setMusicPlayoutVolume(int id, int volume) {
        playoutVolumes.put(id, volume);
    }

    public void setVoiceReverbType(TXVoiceReverbType type) {
        voiceReverbType = type;
    }
}
