/*
 * Wraps the app-wide TRTC cloud instance for audio and video calls behind one singleton, and turns
 * the SDK's listener callbacks into ChatCallCloudEvent objects posted on the event bus. Callers
 * set a listener through initTRTCCloud or setTRTCCloudListener, then call enterRoom, which checks
 * login, leaves any different room first, starts microphone capture and joins as an anchor. The
 * object keeps the current room, audio quality, audio route, mute flag and camera side in shared
 * mutable fields. startLocalAudio, setAudioRoute and onSwitchRole read and update these fields.
 * exitRoom resets all of them before leaving the room and tearing down the local and remote video.
 */
package pririzo.hzy.app.chatcall

import android.os.Bundle

import com.tencent.liteav.audio.TXAudioEffectManager
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.tencent.trtc.TRTCStatistics

import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getUserId

import java.util.ArrayList

import pririzo.hzy.app.chatroom.basic.GenerateTestUserSig

/**
 * Holds call state for one room at a time; every method reaches the SDK through getTRTCCloud, so
 * they all act on the same shared instance.
 */
object ChatCallInstance {
    /**
     * Event codes set in ChatCallCloudEvent.eventType; subscribers switch on this value to know
     * which other fields of the event are filled.
     */
    const val EVENT_TYPE_ERROR_TIP = 1//错误提示
    const val EVENT_TYPE_ENTER_ROOM = 2//进入房间回调
    const val EVENT_TYPE_EXIT_ROOM = 3//退出房间回调
    const val EVENT_TYPE_SWITCH_ROLE = 4//切换角色回调

    const val EVENT_TYPE_ENTER_ROOM_ZHUBO = 5//主播进入房间回调

    const val EVENT_TYPE_EXIT_ROOM_ZHUBO = 6//主播退出房间回调

    const val EVENT_TYPE_YINLIANG_BIANHUA = 7//音量变化回调

    const val EVENT_TYPE_EXIT_ROOM_LAST = 8//退出上一个房间回调
    const val EVENT_TYPE_YANGSHENGQI = 9//音频路由变化回调



    const val REASON_TYPE_TICHU_FANGJIAN = 1//被踢出房间
    const val REASON_TYPE_TICHU_FANGJIAN_ZHUBO = 2//被踢出房间 主播

    const val REASON_TYPE_ZHUDONG_TUICHU = 0//主动调用exitRoom
    const val REASON_TYPE_ZHUDONG_TUICHU_ZHUBO = 0//主动调用exitRoom

    const val REASON_TYPE_QIEHUAN_GUANZHONG_ZHUBO = 3//onSwitchRole主动切换为观众
    const val REASON_TYPE_CHAOSHI_TUICHU_ZHUBO = 1//超时  退出房间 主播

    const val REASON_TYPE_FANGJIAN_JIESAN = 2//房间被解散
    /**
     * Audio quality last passed to startLocalAudio; -1 marks that none is applied yet, so the
     * equality check in startLocalAudio cannot skip the next restart.
     */
    var audioQuality = -1
    var audioRoute = TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER//音频路由（即声音的输出设备）
        /**
         * Renaming the JVM getter keeps the generated property getter from clashing with the
         * explicit getAudioRoute() function, which has the same JVM signature.
         */
        @JvmName("audioRouteValue") get

    fun getAudioRoute() = audioRoute
    /**
     * Only mirrors the last value passed to muteLocalAudio so other code can read it; exitRoom
     * sets it back to false without calling the SDK.
     */
    var isMuteLocalAudio = false//是否静音本地音频的采集和上行，补位
    /**
     * Remembered camera side that startLocalPreview reapplies, so a switch made by switchCamera
     * survives a preview restart; exitRoom resets it to front.
     */
    private var isFrontCamera = true
    /**
     * Room currently joined, or empty when none; enterRoom compares against it to decide whether
     * it must leave a previous room first.
     */
    private var lastRoomId = ""

    /**
     * Bound to the application context, not an activity, so the instance outlives any one screen;
     * every wrapper below goes through this call.
     */
    fun getTRTCCloud(): TRTCCloud {
        return TRTCCloud.sharedInstance(App.instance())
    }

    /**
     * After this, the next getTRTCCloud call hands out a fresh shared instance with no listener,
     * so initTRTCCloud must run again before callbacks reach the event bus.
     */
    fun destroyTRTCCloud() {
        return TRTCCloud.destroySharedInstance()
    }

    fun setTRTCCloudListener(listener: TRTCCloudListener) {
        getTRTCCloud().setListener(listener)
    }

    /**
     * 初始化腾讯云视频通话组件
     */
    fun initTRTCCloud(isFromShipin: Boolean = false, listener: TRTCCloudListener = ChatRoomListener()) {
        // Sets the listener only; by default a new ChatRoomListener is made on each call and
        // replaces any earlier one.
        getTRTCCloud().setListener(listener)

    }

    /**
     * Bridges SDK callbacks to the event bus: most callbacks are only logged, and a few become
     * ChatCallCloudEvent posts with just the fields that fit that callback.
     */
    class ChatRoomListener : TRTCCloudListener() {
        override fun onError(errCode: Int, errMsg: String?, extraInfo: Bundle?) {
            LogUtil.show("onError errCode:$errCode   errMsg:$errMsg  ", "请求腾讯云")
            EventBusUtil.post(
                ChatCallCloudEvent().apply {
                    eventType = EVENT_TYPE_ERROR_TIP
                    code = errCode
                    // A null SDK message becomes an empty string, so subscribers never see null in
                    // msg.
                    msg = errMsg ?: ""
                }
            )
        }

        override fun onWarning(warningCode: Int, warningMsg: String?, extraInfo: Bundle?) {
            LogUtil.show("onWarning warningCode:$warningCode   warningMsg:$warningMsg  ", "请求腾讯云")
        }

        override fun onEnterRoom(result: Long) {
            LogUtil.show("onEnterRoom result:$result   ", "请求腾讯云")
            EventBusUtil.post(ChatCallCloudEvent().apply {
                eventType = EVENT_TYPE_ENTER_ROOM
                this.result = result
            })
        }

        override fun onExitRoom(reason: Int) {
            LogUtil.show("onExitRoom reason:$reason   ", "请求腾讯云")
            EventBusUtil.post(ChatCallCloudEvent().apply {
                eventType = EVENT_TYPE_EXIT_ROOM
                this.reason = reason
            })
        }

        /**
         * The event is posted before audio is adjusted, and it is posted even on failure; only
         * errCode 0 changes capture.
         */
        override fun onSwitchRole(errCode: Int, errMsg: String?) {
            LogUtil.show("onSwitchRole errCode:$errCode  errMsg:$errMsg   ", "请求腾讯云")
            EventBusUtil.post(
                ChatCallCloudEvent().apply {
                    eventType = EVENT_TYPE_SWITCH_ROLE
                    code = errCode
                    msg = errMsg ?: ""
                }
            )
            // On success the message text picks the action: empty stops capture; text containing
            // "Anchor" in any case, e.g. "switch to anchor", forces capture to restart; any other
            // text stops it.
            if (errCode == 0) {
                if (errMsg.isNullOrEmpty()) {
                    getTRTCCloud().stopLocalAudio()
                } else {
                    if (errMsg.contains("Anchor", true)) {
                        // Forced so capture restarts even when the computed quality equals
                        // audioQuality.
                        startLocalAudio(true)
                    } else {
                        getTRTCCloud().stopLocalAudio()
                    }
                }
            }
        }

        override fun onSwitchRoom(errCode: Int, errMsg: String?) {
            LogUtil.show("onSwitchRoom errCode:$errCode  errMsg:$errMsg   ", "请求腾讯云")
        }

        override fun onConnectOtherRoom(userId: String?, errCode: Int, errMsg: String?) {
            LogUtil.show("onConnectOtherRoom errCode:$errCode  errMsg:$errMsg  userId:$userId ", "请求腾讯云")
        }

        override fun onDisConnectOtherRoom(errCode: Int, errMsg: String?) {
            LogUtil.show("onDisConnectOtherRoom errCode:$errCode  errMsg:$errMsg  ", "请求腾讯云")
        }

        /**
         * A remote user joining is reported with EVENT_TYPE_ENTER_ROOM_ZHUBO; a null id becomes an
         * empty string.
         */
        override fun onRemoteUserEnterRoom(userId: String?) {
            LogUtil.show("onRemoteUserEnterRoom userId:$userId   ", "请求腾讯云")
            EventBusUtil.post(ChatCallCloudEvent().apply {
                eventType = EVENT_TYPE_ENTER_ROOM_ZHUBO
                this.userId = userId ?: ""
            })
        }

        /**
         * Carries both the user id and the SDK's leave reason, so subscribers can tell why the
         * remote user left.
         */
        override fun onRemoteUserLeaveRoom(userId: String?, reason: Int) {
            LogUtil.show("onRemoteUserLeaveRoom userId:$userId  reason:$reason ", "请求腾讯云")
            EventBusUtil.post(
                ChatCallCloudEvent().apply {
                    eventType = EVENT_TYPE_EXIT_ROOM_ZHUBO
                    this.userId = userId ?: ""
                    this.reason = reason
                }
            )
        }

        override fun onUserVideoAvailable(userId: String?, available: Boolean) {
            LogUtil.show("onUserVideoAvailable userId:$userId  available:$available ", "请求腾讯云")
        }

        //用户直播屏幕视频流
        override fun onUserSubStreamAvailable(userId: String?, available: Boolean) {
            LogUtil.show("onUserSubStreamAvailable userId:$userId  available:$available ", "请求腾讯云")
        }

        override fun onUserAudioAvailable(userId: String?, available: Boolean) {
            LogUtil.show("onUserAudioAvailable userId:$userId  available:$available ", "请求腾讯云")
        }

        override fun onFirstVideoFrame(userId: String?, streamType: Int, width: Int, height: Int) {
            LogUtil.show(
                "onFirstVideoFrame userId:$userId  streamType:$streamType  width:$width  height:$height",
                "请求腾讯云"
            )
        }

        override fun onFirstAudioFrame(userId: String?) {
            LogUtil.show("onFirstAudioFrame userId:$userId ", "请求腾讯云")
        }

        override fun onSendFirstLocalVideoFrame(streamType: Int) {

            LogUtil.show("onSendFirstLocalVideoFrame streamType:$streamType ", "请求腾讯云")
        }

        override fun onSendFirstLocalAudioFrame() {
            LogUtil.show("onSendFirstLocalAudioFrame  ", "请求腾讯云")
        }

        override fun onRemoteVideoStatusUpdated(
            userId: String?,
            streamType: Int,
            status: Int,
            reason: Int,
            extraInfo: Bundle?,
        ) {
            LogUtil.show("onRemoteVideoStatusUpdated  ", "请求腾讯云")
        }

        override fun onSpeedTestResult(result: TRTCCloudDef.TRTCSpeedTestResult?) {
            LogUtil.show("onSpeedTestResult  ", "请求腾讯云")
        }

        override fun onConnectionLost() {
            LogUtil.show("onConnectionLost  ", "请求腾讯云")
        }

        override fun onTryToReconnect() {
            LogUtil.show("onTryToReconnect  ", "请求腾讯云")
        }

        override fun onConnectionRecovery() {
            LogUtil.show("onConnectionRecovery  ", "请求腾讯云")
        }

        override fun onCameraDidReady() {
            LogUtil.show("onCameraDidReady  ", "请求腾讯云")
        }

        override fun onMicDidReady() {
            LogUtil.show("onMicDidReady  ", "请求腾讯云")
        }

        override fun onAudioRouteChanged(newRoute: Int, oldRoute: Int) {
            LogUtil.show("onAudioRouteChanged  oldRoute:$oldRoute  newRoute:$newRoute", "请求腾讯云")
            EventBusUtil.post(
                ChatCallCloudEvent().apply {
                    eventType = EVENT_TYPE_YANGSHENGQI
                    this.oldRoute = oldRoute
                    this.newRoute = newRoute
                }
            )
        }

        /**
         * Not logged, unlike the other callbacks; the list is stored as received, and it may be
         * null.
         */
        override fun onUserVoiceVolume(userVolumes: ArrayList<TRTCCloudDef.TRTCVolumeInfo>?, totalVolume: Int) {
            EventBusUtil.post(ChatCallCloudEvent().apply {
                eventType = EVENT_TYPE_YINLIANG_BIANHUA
                this.totalVolume = totalVolume
                this.userVolumes = userVolumes
            })
        }

        override fun onStatistics(statistics: TRTCStatistics?) {
        }

        override fun onNetworkQuality(localQuality: TRTCCloudDef.TRTCQuality?, remoteQuality: ArrayList<TRTCCloudDef.TRTCQuality>?) {
        }

        override fun onRecvCustomCmdMsg(userId: String?, cmdID: Int, seq: Int, message: ByteArray?) {
            LogUtil.show("onRecvCustomCmdMsg  userId:$userId", "请求腾讯云")
        }

        override fun onMissCustomCmdMsg(userId: String?, cmdID: Int, errCode: Int, missed: Int) {
            LogUtil.show("onMissCustomCmdMsg  userId:$userId", "请求腾讯云")
        }

        override fun onRecvSEIMsg(userId: String?, data: ByteArray?) {
            LogUtil.show("onRecvSEIMsg  userId:$userId", "请求腾讯云")
        }

        override fun onStartPublishing(err: Int, errMsg: String?) {
            LogUtil.show("onStartPublishing", "请求腾讯云")
        }

        override fun onStopPublishing(err: Int, errMsg: String?) {
            LogUtil.show("onStopPublishing", "请求腾讯云")
        }

        override fun onStartPublishCDNStream(err: Int, errMsg: String?) {
            LogUtil.show("onStartPublishCDNStream", "请求腾讯云")
        }

        override fun onStopPublishCDNStream(err: Int, errMsg: String?) {
            LogUtil.show("onStopPublishCDNStream", "请求腾讯云")
        }

        override fun onSetMixTranscodingConfig(err: Int, errMsg: String?) {
            LogUtil.show("onSetMixTranscodingConfig", "请求腾讯云")
        }

        override fun onScreenCaptureStarted() {
            LogUtil.show("onScreenCaptureStarted", "请求腾讯云")
        }

        override fun onScreenCapturePaused() {
            LogUtil.show("onScreenCapturePaused", "请求腾讯云")
        }

        override fun onScreenCaptureResumed() {
            LogUtil.show("onScreenCaptureResumed", "请求腾讯云")
        }

        override fun onScreenCaptureStopped(reason: Int) {
            LogUtil.show("onScreenCaptureStopped", "请求腾讯云")
        }

        override fun onLocalRecordBegin(errCode: Int, storagePath: String?) {
            LogUtil.show("onLocalRecordBegin", "请求腾讯云")
        }

        override fun onLocalRecording(duration: Long, storagePath: String?) {
            LogUtil.show("onLocalRecording", "请求腾讯云")
        }

        override fun onLocalRecordComplete(errCode: Int, storagePath: String?) {
            LogUtil.show("onLocalRecordComplete", "请求腾讯云")
        }

        override fun onUserEnter(userId: String?) {
            LogUtil.show("onUserEnter  userId:$userId", "请求腾讯云")
        }

        override fun onUserExit(userId: String?, reason: Int) {
            LogUtil.show("onUserExit  userId:$userId  reason:$reason", "请求腾讯云")
        }

        override fun onAudioEffectFinished(effectId: Int, code: Int) {
            LogUtil.show("onAudioEffectFinished", "请求腾讯云")
        }

        override fun onSpeedTest(
            currentResult: TRTCCloudDef.TRTCSpeedTestResult?,
            finishedCount: Int,
            totalCount: Int
        ) {
            LogUtil.show("onSpeedTest", "请求腾讯云")
        }
    }

    /**
     * 进入语音房  TRTC_APP_SCENE_AUDIOCALL      适用于1v1/1vN的通话场景，支持高清通话（或不通）、免提切换等功能
     * 视频的话用   TRTC_APP_SCENE_VIDEOCALL
     * @param roomId  房间ID
     * @param isYuyin  是否语音通话
     * @return Unit
     */
    fun enterRoom(mContext: BaseActivity, roomId: String, isYuyin: Boolean) {
        // Silently returns when the user is not logged in or has no user id (0), so no event tells
        // the caller that nothing happened.
        if (! mContext.isLoginOnly()) {
            return
        }
        if (getUserId(mContext) == 0) {
            return
        }
        // Switching rooms takes two calls: with room "100" joined, enterRoom("200") only posts
        // EXIT_ROOM_LAST and leaves. exitRoom clears lastRoomId, so a second enterRoom("200") then
        // joins. Calling again with the same id skips this branch and enters again.
        if (lastRoomId.isNotEmpty() && roomId != lastRoomId) {
            EventBusUtil.post(
                ChatCallCloudEvent().apply {
                    eventType = ChatCallInstance.EVENT_TYPE_EXIT_ROOM_LAST
                }
            )
            LogUtil.show("退出上一个语音房   lastRoomId:$lastRoomId  ", "请求腾讯云")
            exitRoom(mContext)
            return
        }
        // Clears any reverb left by earlier use, so every room starts with no voice effect.
        getTRTCCloud().audioEffectManager.setVoiceReverbType(TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_0)//非空间音效，清除混响
        LogUtil.show("语音房   roomId:$roomId  ", "请求腾讯云")
        val param = TRTCCloudDef.TRTCParams()
        // Always joins as anchor, so the user can send audio at once; switchRole changes this
        // later.
        param.role = TRTCCloudDef.TRTCRoleAnchor
        // Forced restart so the quality matches the current route even when audioQuality already
        // holds that value.
        startLocalAudio(true)
        param.strRoomId = roomId
        // Recorded before the SDK's enterRoom call, so the room counts as current even if entry
        // later fails; onEnterRoom reports the outcome.
        lastRoomId = roomId
        param.sdkAppId = 0//腾讯云控制台的 SDKAppID
        param.userId = "${getUserId(mContext)}"
        // The signature is built from the same user id string as param.userId; the two must match
        // for the SDK to accept it.
        param.userSig = GenerateTestUserSig.genTestUserSig("${getUserId(mContext)}")
        // isYuyin true picks the audio-call scene; false picks the video-call scene.
        getTRTCCloud().enterRoom(param, if (isYuyin) TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL else TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL)

    }

    /**
     * Restarts microphone capture only when the quality must change, unless isForce is set.
     */
    fun startLocalAudio(isForce: Boolean = false) {
        //有线耳机或扬声器时用音乐音质，否则用语音音质
        var temp = if (AppUtilJava.checkIsWired() || audioRoute == TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER) {
            TRTCCloudDef.TRTC_AUDIO_QUALITY_MUSIC
        } else {
            TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH
        }
        if (! isForce && temp == audioQuality) {
            return
        }
        // Capture is stopped before it is started, so the SDK begins again with the new quality
        // rather than keeping the old one.
        getTRTCCloud().stopLocalAudio()
        audioQuality = temp
        getTRTCCloud().startLocalAudio(audioQuality)
    }

    /**
     * 退出语音房
     */
    fun exitRoom(mContext: BaseActivity? = null) {
        // Local state is reset before the SDK calls, so a following enterRoom sees no previous
        // room and startLocalAudio always applies a quality.
        lastRoomId = ""
        audioQuality = - 1
        audioRoute = TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER//音频路由（即声音的输出设备）
        // The speaker route is pushed to the SDK as well as stored, so the next call does not
        // inherit the earpiece.
        getTRTCCloud().setAudioRoute(audioRoute)
        isMuteLocalAudio = false
        isFrontCamera = true

        getTRTCCloud().exitRoom()
        // Video teardown follows exitRoom; it runs for audio-only rooms too.
        stopLocalPreview(mContext)
        stopAllRemoteView(mContext)
    }

    fun switchRole(mContext: BaseActivity?, role: Int) {
        // The result arrives later in onSwitchRole, which starts or stops microphone capture based
        // on the message.
        getTRTCCloud().switchRole(role)
    }

    /**
     * 是否静音本地音频的采集和上行
     * @param mContext BaseActivity   false 有声音
     * @return Unit
     */
    fun muteLocalAudio(mContext: BaseActivity?, mute: Boolean) {
        isMuteLocalAudio = mute
        getTRTCCloud().muteLocalAudio(mute)
    }

    /**
     * 设置音频路由
     *
     * @param route
     * TRTC_AUDIO_ROUTE_SPEAKER:扬声器
     * TRTC_AUDIO_ROUTE_EARPIECE:听筒
     */
    fun setAudioRoute(mContext: BaseActivity?, route: Int) {
        // The route is stored before startLocalAudio runs, because startLocalAudio reads
        // audioRoute to choose the quality.
        audioRoute = route//音频路由（即声音的输出设备）

        getTRTCCloud().setAudioRoute(audioRoute)
        // Not forced, so capture restarts only when the quality changes. For example, speaker to
        // earpiece with nothing wired goes from MUSIC to SPEECH and restarts; with wired output it
        // stays MUSIC and does not restart.
        startLocalAudio(false)
    }

    /**
     * 是否静音某一个用户的声音
     */
    fun muteRemoteAudio(mContext: BaseActivity?, userId: String, mute: Boolean) {
        getTRTCCloud().muteRemoteAudio(userId, mute)
    }

    /**
     * 设置视频通话中某个userId的音量大小
     */
    fun setRemoteAudioVolume(mContext: BaseActivity?, userId: String, volume: Int) {
        getTRTCCloud().setRemoteAudioVolume(userId, volume)
    }

    /**
     * 开始显示远端视频画面
     */
    fun startRemoteView(mContext: BaseActivity?, userId: String, videoView: TXCloudVideoView) {
        // All remote video wrappers act on the big (main) stream type only.
        getTRTCCloud().startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, videoView)
    }

    /**
     * 停止显示远端视频画面
     */
    fun stopRemoteView(mContext: BaseActivity?, userId: String) {
        getTRTCCloud().stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG)
    }

    /**
     * 关闭房间的所有远端视频画面
     */
    fun stopAllRemoteView(mContext: BaseActivity?) {
        getTRTCCloud().stopAllRemoteView()
    }

    /**
     * 停止接收指定的远端视频流
     */
    fun muteRemoteVideoStream(mContext: BaseActivity?, userId: String, mute: Boolean) {
        getTRTCCloud().muteRemoteVideoStream(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, mute)
    }

    /**
     * 停止接收所有远端视频流
     */
    fun muteAllRemoteVideoStreams(mContext: BaseActivity?, mute: Boolean) {
        getTRTCCloud().muteAllRemoteVideoStreams(mute)
    }

    /**
     * trtc渲染
     */
    fun updateRemoteView(mContext: BaseActivity?, userId: String, videoView: TXCloudVideoView) {
        getTRTCCloud().updateRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, videoView)
    }

    /**
     * 设置远端图像的渲染模式：填充，自动镜像
     *
     * @param mContext
     * @param userId
     * @return Unit
     */
    fun setRemoteRenderParams(
        mContext: BaseActivity?,
        userId: String,
    ) {
        val trtcParams = TRTCCloudDef.TRTCRenderParams()
        // Fill mode with auto mirroring, the same settings startLocalPreview uses for the local
        // view.
        trtcParams.fillMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL
        trtcParams.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_AUTO
        getTRTCCloud().setRemoteRenderParams(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, trtcParams)
    }

    /**
     * 启用本地摄像头采集并预览
     *
     *  @param mContext BaseActivity
     * @param videoView TXCloudVideoView
     * @return Unit
     */
    fun startLocalPreview(mContext: BaseActivity?, videoView: TXCloudVideoView) {
        val trtcParams = TRTCCloudDef.TRTCRenderParams()
        trtcParams.fillMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL
        trtcParams.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_AUTO
        getTRTCCloud().setLocalRenderParams(trtcParams)

        // 管理摄像头
        val mTXDeviceManager = getTRTCCloud().deviceManager
        // Autofocus is turned on only when the device manager reports that it is supported.
        if (mTXDeviceManager.isAutoFocusEnabled) {
            //开启摄像头自动对焦
            mTXDeviceManager.enableCameraAutoFocus(true)
        }
        // Reapplies the remembered side before preview starts, so the last side chosen in
        // switchCamera is kept.
        if (isFrontCamera) {
            mTXDeviceManager.switchCamera(true)
        } else {
            mTXDeviceManager.switchCamera(false)
        }
        // Keeps the torch off each time preview starts.
        mTXDeviceManager.enableCameraTorch(false)
        getTRTCCloud().startLocalPreview(true, videoView)
    }

    /**
     * 是否静音本地视频的采集和上行
     * @param mContext BaseActivity
     * @param mute Boolean  false 有画面
     * @return Unit
     */
    fun muteLocalVideo(mContext: BaseActivity?, mute: Boolean) {
        getTRTCCloud()?.muteLocalVideo(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, mute)

    }

    /**
     * 切换摄像头
     */
    fun switchCamera(mContext: BaseActivity?) {
        val deviceManager = getTRTCCloud().deviceManager
        // Reads the side from the device manager rather than isFrontCamera, flips it, and records
        // the new side for startLocalPreview.
        if (deviceManager.isFrontCamera) {
            isFrontCamera = false
            deviceManager.switchCamera(false)
        } else {
            isFrontCamera = true
            deviceManager.switchCamera(true)
        }
    }

    /**
     * 更新本地摄像头的预览画面
     *
     *  @param mContext
     * @param videoView  渲染的容器
     */
    fun updateLocalView(mContext: BaseActivity?, videoView: TXCloudVideoView) {
        getTRTCCloud().updateLocalView(videoView)
    }

    /**
     * 停止本地视频采集及预览
     */
    fun stopLocalPreview(mContext: BaseActivity? = null) {
        getTRTCCloud().stopLocalPreview()
    }

    /**
     * One mutable event shape for every event type. Only the fields that fit eventType are set:
     * code and msg for error and role switch, result for entry, reason for exit, userId for remote
     * join, userId and reason for remote leave, routes for audio route, volumes for volume, none
     * for EXIT_ROOM_LAST. The rest keep their defaults.
     */
    class ChatCallCloudEvent {
        var eventType: Int = 0
        var code: Int = 0
        var msg: String = ""
        var userId: String = ""
        var result: Long = 0L
        var reason: Int = 0
        var oldRoute: Int = 0
        var newRoute: Int = 0

        var totalVolume: Int = 0
        /**
         * Null unless eventType is the volume-change event, and may still be null then.
         */
        var userVolumes:  ArrayList<TRTCCloudDef.TRTCVolumeInfo>? = null
    }
}
