// Stand-in for the Tencent TRTC SDK: keeps room, role and mute state and reports the SDK's callbacks on the main thread; no audio or video.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TRTCCloud {
    private static TRTCCloud sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TXAudioEffectManager audioEffectManager = new TXAudioEffectManager(mainHandler);
    private final TXDeviceManager deviceManager = new TXDeviceManager();
    private TRTCCloudListener listener;

    private TRTCCloudDef.TRTCParams roomParams;
    private int appScene;
    private int role = TRTCCloudDef.TRTCRoleAnchor;
    private boolean entering;
    private boolean inRoom;
    private int roomGeneration;

    private boolean localAudioStarted;
    private int audioQuality;
    private boolean localAudioMuted;
    private int audioCaptureVolume = 100;
    private int audioRoute = TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER;
    private final Set<String> mutedRemoteAudio = new HashSet<>();
    private final Map<String, Integer> remoteAudioVolume = new HashMap<>();

    private int volumeIntervalMs;
    private final Runnable volumeTask = new Runnable() {
        @Override
        public void run() {
            reportVolumes();
        }
    };

    private TXCloudVideoView localView;
    private boolean localVideoMuted;
    private TRTCCloudDef.TRTCRenderParams localRenderParams;
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private final Map<String, TRTCCloudDef.TRTCRenderParams> remoteRenderParams = new HashMap<>();
    private final Set<String> mutedRemoteVideo = new HashSet<>();
    private boolean allRemoteVideoMuted;

    protected TRTCCloud(Context context) {
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud(context);
        }
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        if (sInstance != null) {
            sInstance.release();
            sInstance = null;
        }
    }

    private void release() {
        roomGeneration++;
        inRoom = false;
        entering = false;
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
        audioEffectManager.stopAllMusic();
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    private void post(final Callback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                TRTCCloudListener l = listener;
                if (l != null) {
                    callback.call(l);
                }
            }
        });
    }

    private interface Callback {
        void call(TRTCCloudListener l);
    }

    /**
     * Entering always succeeds after one main-thread hop, with no check of sdkAppId, userSig or
     * room id. The SDK instead reports a negative error code to onEnterRoom when entering fails.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        roomParams = params;
        appScene = scene;
        if (params != null) {
            role = params.role;
        }
        entering = true;
        final int generation = ++roomGeneration;
        final long start = SystemClock.elapsedRealtime();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (generation != roomGeneration) {
                    return;
                }
                entering = false;
                inRoom = true;
                long elapsed = Math.max(1, SystemClock.elapsedRealtime() - start);
                TRTCCloudListener l = listener;
                if (l != null) {
                    l.onEnterRoom(elapsed);
                }
                scheduleVolumes();
            }
        });
    }

    public void exitRoom() {
        if (!inRoom && !entering) {
            return;
        }
        roomGeneration++;
        inRoom = false;
        entering = false;
        roomParams = null;
        mainHandler.removeCallbacks(volumeTask);
        post(new Callback() {
            @Override
            public void call(TRTCCloudListener l) {
                l.onExitRoom(0);
            }
        });
    }

    public void switchRole(final int role) {
        this.role = role;
        final String msg = "switch role to " + (role == TRTCCloudDef.TRTCRoleAnchor ? "TRTCRoleAnchor" : "TRTCRoleAudience");
        post(new Callback() {
            @Override
            public void call(TRTCCloudListener l) {
                l.onSwitchRole(0, msg);
            }
        });
    }

    /**
     * No microphone opens here, so onMicDidReady never follows as it does in the SDK.
     */
    public void startLocalAudio(int quality) {
        localAudioStarted = true;
        audioQuality = quality;
    }

    public void stopLocalAudio() {
        localAudioStarted = false;
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    public void muteRemoteAudio(String userId, boolean mute) {
        if (mute) {
            mutedRemoteAudio.add(userId);
        } else {
            mutedRemoteAudio.remove(userId);
        }
    }

    public void setRemoteAudioVolume(String userId, int volume) {
        remoteAudioVolume.put(userId, volume);
    }

    public void setAudioCaptureVolume(int volume) {
        audioCaptureVolume = volume;
    }

    public void setAudioRoute(final int route) {
        final int oldRoute = audioRoute;
        audioRoute = route;
        if (route != oldRoute) {
            post(new Callback() {
                @Override
                public void call(TRTCCloudListener l) {
                    l.onAudioRouteChanged(route, oldRoute);
                }
            });
        }
    }

    /** Reports onUserVoiceVolume every intervalMs while in a room; 0 turns the reports off. */
    public void enableAudioVolumeEvaluation(int intervalMs) {
        volumeIntervalMs = intervalMs <= 0 ? 0 : Math.max(100, intervalMs);
        mainHandler.removeCallbacks(volumeTask);
        scheduleVolumes();
    }

    private void scheduleVolumes() {
        if (inRoom && volumeIntervalMs > 0) {
            mainHandler.removeCallbacks(volumeTask);
            mainHandler.postDelayed(volumeTask, volumeIntervalMs);
        }
    }

    /**
     * Unlike the SDK, remote users never appear in these reports, the local entry is always 0, and
     * totalVolume is always 0.
     */
    private void reportVolumes() {
        if (!inRoom || volumeIntervalMs <= 0) {
            return;
        }
        ArrayList<TRTCCloudDef.TRTCVolumeInfo> volumes = new ArrayList<>();
        if (localAudioStarted && role == TRTCCloudDef.TRTCRoleAnchor) {
            TRTCCloudDef.TRTCVolumeInfo local = new TRTCCloudDef.TRTCVolumeInfo();
            local.userId = "";
            local.volume = 0; // nothing is captured here, so the local user is silent
            volumes.add(local);
        }
        TRTCCloudListener l = listener;
        if (l != null) {
            l.onUserVoiceVolume(volumes, 0);
        }
        scheduleVolumes();
    }

    /**
     * No camera opens here, so onCameraDidReady never follows as it does in the SDK.
     */
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        deviceManager.switchCamera(frontCamera);
        localView = view;
    }

    public void updateLocalView(TXCloudVideoView view) {
        localView = view;
    }

    public void stopLocalPreview() {
        localView = null;
    }

    public void muteLocalVideo(int streamType, boolean mute) {
        localVideoMuted = mute;
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        remoteViews.put(userId, view);
    }

    public void updateRemoteView(String userId, int streamType, TXCloudVideoView view) {
        remoteViews.put(userId, view);
    }

    public void stopRemoteView(String userId, int streamType) {
        remoteViews.remove(userId);
    }

    public void stopAllRemoteView() {
        remoteViews.clear();
    }

    public void muteRemoteVideoStream(String userId, int streamType, boolean mute) {
        if (mute) {
            mutedRemoteVideo.add(userId);
        } else {
            mutedRemoteVideo.remove(userId);
        }
    }

    public void muteAllRemoteVideoStreams(boolean mute) {
        allRemoteVideoMuted = mute;
    }

    public void setLocalRenderParams(TRTCCloudDef.TRTCRenderParams params) {
        localRenderParams = params;
    }

    public void setRemoteRenderParams(String userId, int streamType, TRTCCloudDef.TRTCRenderParams params) {
        remoteRenderParams.put(userId, params);
    }

    public TXAudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }

    public TXDeviceManager getDeviceManager() {
        return deviceManager;
    }
}
