/*
 * Wraps the shared TRTC voice instance as one app-wide object that holds chat-room state, enters
 * and leaves rooms, switches roles and sets volumes. enterRoom picks the caller's role from the
 * owner id and a seat flag, and starts or stops local audio to match. It reads the room id, user
 * id and signature from build flags and helpers, then enters in the voice-chat-room scene.
 * ChatRoomListener turns the SDK callbacks into ChatRoomCloudEvent objects and posts them through
 * EventBusUtil, so subscribers learn of room changes from those events. lastRoomId and
 * requestedRole are private state: the entry and role methods write them, and the guard and role
 * callback read them.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle

import com.tencent.liteav.audio.TXAudioEffectManager
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.tencent.trtc.TRTCStatistics

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getHttpUrlLocal
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.getYinxiaoPos

import java.util.ArrayList

import pririzo.hzy.app.chatroom.basic.GenerateTestUserSig

/**
 * A Kotlin object, so every field here, including the music lists and flags, is one process-wide
 * copy shared by all screens.
 */
object ChatRoomInstance {

    /**
     * TRTC SDKAppID，需替换为实际值
     */
    private const val TRTC_SDK_APP_ID = 0

    /**
     * Each call asks the SDK for its shared instance, so all methods here work on the same one
     * until destroyTRTCCloud releases it.
     */
    fun getTRTCCloud(): TRTCCloud {
        return com.tencent.trtc.TRTCCloud.sharedInstance(App.instance())
    }
    /**
     * Both properties would compile to a JVM getter named getTRTCCloud and clash with the function
     * above, so each gets its own JVM name; both just delegate to getTRTCCloud().
     */
    @get:JvmName("tRTCCloudProp") val tRTCCloud: TRTCCloud get() = getTRTCCloud()
    @get:JvmName("TRTCCloudProp") val TRTCCloud: TRTCCloud get() = getTRTCCloud()

    /**
     * After this, the next getTRTCCloud() call gets a fresh shared instance, and the listener and
     * volume evaluation set by initTRTCCloud are not on it, so initTRTCCloud must run again before
     * use.
     */
    fun destroyTRTCCloud() {
        com.tencent.trtc.TRTCCloud.destroySharedInstance()
    }

    /**
     * Replaces whatever listener the shared instance had; only one listener is active at a time.
     */
    fun setTRTCCloudListener(listener: TRTCCloudListener) {
        getTRTCCloud().setListener(listener)
    }

    /**
     * With the default ChatRoomListener, SDK callbacks become EventBus posts. Any other listener
     * passed here replaces that path, and no ChatRoomCloudEvent is posted unless it posts its own.
     */
    fun initTRTCCloud(listener: TRTCCloudListener = ChatRoomListener()) {
        setTRTCCloudListener(listener)
        // Turns on periodic volume reports with the interval value 100. Without this,
        // onUserVoiceVolume does not fire, and no EVENT_TYPE_YINLIANG_BIANHUA events reach
        // subscribers.
        getTRTCCloud().enableAudioVolumeEvaluation(100)
    }

    /**
     * 当前播放的音乐
     */
    @set:JvmName("currentMusicInfoProp") var currentMusicInfo: DataInfoBean? = null
    /**
     * The property's setter is renamed on the JVM because this function already takes the name
     * setCurrentMusicInfo.
     */
    fun setCurrentMusicInfo(info: DataInfoBean?) { currentMusicInfo = info }
    /**
     * 当前播放的音乐ID
     */
    @get:JvmName("currentMusicIdProp") @set:JvmName("currentMusicIdProp") var currentMusicId = 0
    /**
     * Getter and setter of currentMusicId are both renamed on the JVM, so these two functions can
     * keep the plain get/set names.
     */
    fun getCurrentMusicId() = currentMusicId
    fun setCurrentMusicId(id: Int) { currentMusicId = id }
    /**
     * 上次进入的语音房
     */
    private var lastRoomId = 0
    /**
     * 最近一次请求切换的角色
     */
    private var requestedRole = TRTCCloudDef.TRTCRoleAudience
    /**
     * 音乐弹窗是否正在显示
     */
    @set:JvmName("musicFragmentIsShowingProp") var musicFragmentIsShowing = false
    /**
     * Same JVM-name workaround as setCurrentMusicInfo; the property and this function write the
     * same field.
     */
    fun setMusicFragmentIsShowing(isShowing: Boolean) { musicFragmentIsShowing = isShowing }
    /**
     * 打开音乐弹窗的类型
     */
    @set:JvmName("musicFragmentTypeProp") var musicFragmentType = 0
    fun setMusicFragmentType(type: Int) { musicFragmentType = type }
    /**
     * 当前音乐音量
     */
    var currentMusicVolume = 50

    /**
     * 音乐列表
     */
    private val mListMusic: ArrayList<DataInfoBean> = arrayListOf()

    /**
     * The same list object as mListMusic, not a copy, so adding or clearing through musicList
     * changes the private list too.
     */
    val musicList: ArrayList<DataInfoBean> = mListMusic

    /**
     * 个人音乐列表
     */
    private val mListMusicPerson: ArrayList<DataInfoBean> = arrayListOf()

    /**
     * Like musicList, this points at mListMusicPerson itself, so both names see the same contents.
     */
    val musicListPerson: ArrayList<DataInfoBean> = mListMusicPerson

    /**
     * Values stored in ChatRoomCloudEvent.eventType. Each ChatRoomListener callback and enterRoom
     * set exactly one of them, and subscribers switch on it.
     */
    const val EVENT_TYPE_ERROR_TIP = 1           //错误回调
    const val EVENT_TYPE_ENTER_ROOM = 2          //进入房间
    const val EVENT_TYPE_EXIT_ROOM = 3           //退出房间
    const val EVENT_TYPE_SWITCH_ROLE = 4         //切换角色

    /**
     * Posted by onRemoteUserEnterRoom and onRemoteUserLeaveRoom. Both fire for any remote user
     * that entered by enterRoom, whatever the name suggests.
     */
    const val EVENT_TYPE_ENTER_ROOM_ZHUBO = 5    //有新的主播进入讨论组
    const val EVENT_TYPE_EXIT_ROOM_ZHUBO = 6     //有主播离开了讨论组
    const val EVENT_TYPE_YINLIANG_BIANHUA = 7     //音量动态变化
    const val EVENT_TYPE_EXIT_ROOM_LAST = 8     //退出上一个语音房
    const val EVENT_TYPE_CONNECT_OTHER_ROOM = 9     //连接跨房
    const val EVENT_TYPE_DISCONNECT_OTHER_ROOM = 10       //断开跨房

    /**
     * Posted on every onNetworkQuality callback, without logging.
     */
    const val EVENT_TYPE_NETWORK_QUALITY = 11       //网络状态回调


    /**
     * Reasons for a remote user leaving, matched against the reason carried by
     * EVENT_TYPE_EXIT_ROOM_ZHUBO. The values are not in numeric order, so compare against the
     * names, not the positions.
     */
    const val REASON_TYPE_ZHUDONG_TUICHU_ZHUBO = 0       //主动退出讨论组
    const val REASON_TYPE_TICHU_FANGJIAN_ZHUBO = 2       //被踢出房间
    const val REASON_TYPE_CHAOSHI_TUICHU_ZHUBO = 1       //超时退出讨论组
    const val REASON_TYPE_QIEHUAN_GUANZHONG_ZHUBO = 3     //主播切换为观众
    /**
     * Reasons for this client's own exit, carried by EVENT_TYPE_EXIT_ROOM. Values overlap with the
     * group above (0 in both), so a subscriber must check eventType first.
     */
    const val REASON_TYPE_ZHUDONG_TUICHU = 0       //主动退出
    const val REASON_TYPE_TICHU_FANGJIAN = 1       //被踢出房间
    const val REASON_TYPE_FANGJIAN_JIESAN = 2       //房间解散


    /**
     * 语音房回调
     * 名称按官方回调
     */
    class ChatRoomCloudEvent {
        /**
         * One mutable carrier for every event type. Each poster fills only the fields its event
         * uses, and the rest keep their defaults of 0, "" or null.
         */
        var eventType: Int = 0
        var code = 0
        var msg: String = ""

        var userId: String = ""

        var reason = 0
        var result = 0L
        var totalVolume = 0

        /**
         * Null unless eventType is EVENT_TYPE_NETWORK_QUALITY, and even then it can be null, since
         * the SDK list is passed through unchecked.
         */
        var remoteQuality: ArrayList<TRTCCloudDef.TRTCQuality>? = null
        var localQuality: TRTCCloudDef.TRTCQuality? = null

        /**
         * Set only for EVENT_TYPE_YINLIANG_BIANHUA. It is the SDK's list object as received and
         * may be null.
         */
        var userVolumes: ArrayList<TRTCCloudDef.TRTCVolumeInfo>? = null
    }

    /**
     * 进入房间前设置混响效果
     */
    fun setVoiceReverbType(type: TXAudioEffectManager.TXVoiceReverbType) {
        // Applies at once to the SDK's audio effect manager but does not save anything, so
        // getVoiceReverbType(), which reads the stored position, can return something else
        // afterwards.
        getTRTCCloud().audioEffectManager.setVoiceReverbType(type)
    }

    /**
     * 获取混响效果
     */
    @get:JvmName("voiceReverbTypeProp") @set:JvmName("voiceReverbTypeProp")
    var voiceReverbType: TXAudioEffectManager.TXVoiceReverbType
        get() = getVoiceReverbType()
        set(value) = setVoiceReverbType(value)

    /**
     * Maps the stored reverb position to the enum: position 4 gives TXLiveVoiceReverbType_4. A
     * position outside 0–10, such as 11 or -1, matches no branch and keeps the default
     * TXLiveVoiceReverbType_0.
     */
    fun getVoiceReverbType(): TXAudioEffectManager.TXVoiceReverbType {
        var type = TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_0
        when (App.instance().getYinxiaoPos()) {
            0 -> type = TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_0
            1 -> type = TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_1
            2 -> type = TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_2
            3 -> type = TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_3
            4 -> type = TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_4
            5 -> type = TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_5
            6 -> type = TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_6
            7 -> type = TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_7
            8 -> type = TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_8
            9 -> type = TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_9
            10 -> type = TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_10
        }
        // The property voiceReverbType reads through here, so its getter reflects the saved
        // position, not the last value its setter pushed to the SDK.
        return type
    }

    /**
     * 进入房间
     */
    fun enterRoom(mContext: BaseActivity, roomId: Int, ownerId: Int, isHasShangmai: Int) {
        // When the user is not logged in or has id 0, the call does nothing and posts no event, so
        // callers get no feedback.
        if (mContext.isLoginOnly() && getUserId(mContext) != 0) {
            // Entering a different room while one is recorded only leaves the old room. Example:
            // lastRoomId 12, roomId 34 posts EVENT_TYPE_EXIT_ROOM_LAST, exitRoom resets lastRoomId
            // to 0, and the method returns without entering 34. A second call with 34 then passes
            // this check.
            if (lastRoomId != 0 && roomId != lastRoomId) {
                val event = ChatRoomCloudEvent()
                event.eventType = EVENT_TYPE_EXIT_ROOM_LAST
                EventBusUtil.post(event)
                LogUtil.show("退出上一个语音房   lastRoomId:$lastRoomId  ", "请求腾讯云")
                exitRoom(mContext)
                return
            }
            // Pushes the saved reverb choice to the SDK before entry, so each entry uses the
            // current preference.
            setVoiceReverbType(getVoiceReverbType())
            val params = TRTCCloudDef.TRTCParams()
            /**
             * 角色，有主播（TRTCRoleAnchor）和观众（TRTCRoleAudience）两种角色
             * 只有主播才能说话，加入房间后的默认角色是观众
             */
            params.role = if ((ownerId != 0 && ownerId == getUserId(mContext)) || isHasShangmai != 0) {
                // Anchor when the caller owns the room (a non-zero owner id equal to the user id)
                // or the seat flag is non-zero. Example: ownerId 0 and isHasShangmai 0 give
                // audience. Owner id 0 never matches, even for a user id of 0, which the guard
                // already rejects.
                TRTCCloudDef.TRTCRoleAnchor
            } else {
                TRTCCloudDef.TRTCRoleAudience
            }

            /**
             * 主播开启本地音频采集，观众关闭本地音频采集
             */
            if (params.role == TRTCCloudDef.TRTCRoleAnchor) {
                // Capture starts with the same quality value 3 that onSwitchRole uses when a
                // switch to anchor succeeds, so both paths capture alike.
                getTRTCCloud().startLocalAudio(3)
            } else {
                getTRTCCloud().stopLocalAudio()
            }
            /**
             * 不同环境的进房参数
             */
            if (LogUtil.TEST_APP) {
                // Only one of strRoomId and roomId is filled per call: the string form for test
                // builds and for debug builds on the local URL, the numeric form otherwise.
                params.strRoomId = roomId.toString()
            } else {
                if (LogUtil.DEBUG) {
                    if (App.instance().getHttpUrlLocal()) {
                        params.strRoomId = roomId.toString()
                    } else {
                        params.roomId = roomId
                    }
                } else {
                    params.roomId = roomId
                }
            }
            // Recorded before the SDK reports success, so a failed entry (onEnterRoom result <= 0)
            // still leaves lastRoomId set. The next call with another id then goes through the
            // exit branch first.
            lastRoomId = roomId
            params.sdkAppId = TRTC_SDK_APP_ID
            //设置用户ID参与音视频通话，用户ID只允许使用大小写字母、数字、链接符和下划线
            params.userId = getUserId(mContext).toString()
            //设置用户签名将userSig设置为GenerateTestUserSig.genTestUserSig(userId)生成的值
            params.userSig = GenerateTestUserSig.genTestUserSig(getUserId(mContext).toString())
            //以语音聊天室场景进房
            getTRTCCloud().enterRoom(params, TRTCCloudDef.TRTCAppSceneVoiceChatRoom)
        }
    }

    /**
     * 退出房间
     */
    fun exitRoom(mContext: BaseActivity? = null) {
        // Clears lastRoomId before the SDK finishes leaving, so an enterRoom call right after this
        // passes the room-change check at once.
        LogUtil.show("退出语音房   lastRoomId:$lastRoomId  ", "请求腾讯云")
        lastRoomId = 0
        getTRTCCloud().exitRoom()
    }

    /**
     * 切换角色（主、观众）
     */
    fun switchRole(mContext: BaseActivity, role: Int) {
        // Saved so onSwitchRole knows which role was asked for when the async result arrives.
        // enterRoom does not update it, so it holds the last value passed here, initially
        // audience.
        requestedRole = role
        getTRTCCloud().switchRole(role)
    }

    /**
     * 静音自己
     */
    fun muteLocalAudio(mContext: BaseActivity, mute: Boolean) {
        // Mutes by setting capture volume to 0 instead of stopping capture, so the microphone
        // stays open. Unmuting restores 100, not any earlier custom level.
        getTRTCCloud().setAudioCaptureVolume(if (mute) 0 else 100)
    }

    /**
     * 静音别人
     */
    fun muteRemoteAudio(mContext: BaseActivity, userId: String, mute: Boolean) {
        // Mutes the stream and also zeroes its playback volume. Unmuting sets the volume to 100,
        // which overwrites any level set by setRemoteAudioVolume.
        getTRTCCloud().muteRemoteAudio(userId, mute)
        getTRTCCloud().setRemoteAudioVolume(userId, if (mute) 0 else 100)
    }

    /**
     * 设置别人的音量大小
     */
    fun setRemoteAudioVolume(mContext: BaseActivity, userId: String, volume: Int) {
        // Sets only the playback volume for that user and leaves the mute state from
        // muteRemoteAudio unchanged.
        getTRTCCloud().setRemoteAudioVolume(userId, volume)
    }

    /**
     * Default listener from initTRTCCloud. It turns room, role, remote-user, cross-room, volume
     * and network callbacks into posted events, and most others are only logged.
     */
    class ChatRoomListener : TRTCCloudListener() {

        /**
         * 1. 错误回调，SDK 不可恢复的错误，一定要监听，并分情况给用户适当的界面提示。
         */
        override fun onError(errCode: Int, errMsg: String?, extraInfo: Bundle?) {
            LogUtil.show("onError errCode:$errCode   errMsg:$errMsg  ", "请求腾讯云")
            val event = ChatRoomCloudEvent()
            event.eventType = EVENT_TYPE_ERROR_TIP
            event.code = errCode
            // A null SDK message becomes "", so subscribers never see null in msg.
            event.msg = errMsg ?: ""
            EventBusUtil.post(event)
        }

        /**
         * ２. 警告回调：部分错误码不影响功能，当返回这部分error code的时候，SDK 会给出相应的警告，告知APP，便于对某些具体问题作针对处理。
         */
        override fun onWarning(warningCode: Int, warningMsg: String?, extraInfo: Bundle?) {
            LogUtil.show("onWarning warningCode:$warningCode   warningMsg:$warningMsg  ", "请求腾讯云")
        }

        /**
         * 3. 已加入房间的回调：
         * 调用 enterRoom() API 执行进房操作后，会收到来自 TRTCCloudDelegate 中的 onEnterRoom() 回调。
         * 3.1 onEnterRoom(result > 0) 代表加入房间成功，具体数值代表加入房间的耗时，单位是毫秒(ms)。
         * 3.2 onEnterRoom(result <= 0) 代表加入房间失败，具体数值代表进房失败的[错误码]。
         */
        override fun onEnterRoom(result: Long) {
            // result is passed through unchanged: per the note above, a positive value is the
            // entry time and zero or less is an error code, so subscribers must test the sign.
            LogUtil.show("onEnterRoom result:$result   ", "请求腾讯云")
            val event = ChatRoomCloudEvent()
            event.eventType = EVENT_TYPE_ENTER_ROOM
            event.result = result
            EventBusUtil.post(event)
        }

        /**
         * 4. 已离开房间的回调：
         * 调用 exitRoom() 接口会执行退出房间的相关逻辑，例如释放音视频设备资源和编解码器资源等。待资源释放完毕，SDK 会通过 onExitRoom() 回调通知到您。
         * 如果您要再次调用 enterRoom() 或者切换到其他的音视频 SDK，请等待 onExitRoom() 回调到来后再执行相关操作。否则可能会遇到如摄像头、麦克风设备被强占等各种异常问题。
         * reason表示离开房间的原因， 0：主动调用 exitRoom() 退房； 1：被服务器踢出当前房间；2：当前房间整个被解散
         */
        override fun onExitRoom(reason: Int) {
            // lastRoomId is already 0 here when exitRoom started the exit. A kick or dissolve
            // (reason 1 or 2) does not go through exitRoom, so lastRoomId keeps its value.
            LogUtil.show("onExitRoom reason:$reason   ", "请求腾讯云")
            val event = ChatRoomCloudEvent()
            event.eventType = EVENT_TYPE_EXIT_ROOM
            event.reason = reason
            EventBusUtil.post(event)
        }

        /**
         * 5. 切换角色的回调：
         * 切换角色（switchRole） 会有一定的耗时，如果要对时间敏感的场景，您就可以通过监听到此事件回调。
         * errCode为ERR_NULL代表切换成功，errMsg为相关的提示信息。
         */
        override fun onSwitchRole(errCode: Int, errMsg: String?) {
            LogUtil.show("onSwitchRole errCode:$errCode  errMsg:$errMsg   ", "请求腾讯云")
            val event = ChatRoomCloudEvent()
            event.eventType = EVENT_TYPE_SWITCH_ROLE
            event.code = errCode
            event.msg = errMsg ?: ""
            EventBusUtil.post(event)
            // Capture changes only on success, and only after the event is posted, so subscribers
            // run before audio starts or stops. A failed switch leaves capture as it was.
            if (errCode == 0) {
                // Any requested role other than anchor stops capture. Example: switchRole(anchor)
                // followed by errCode 0 calls startLocalAudio(3).
                if (requestedRole != TRTCCloudDef.TRTCRoleAnchor) {
                    getTRTCCloud().stopLocalAudio()
                } else {
                    getTRTCCloud().startLocalAudio(3)
                }
            }
        }

        /**
         * 6. 切换房间的回调
         */
        override fun onSwitchRoom(errCode: Int, errMsg: String?) {
            LogUtil.show("onSwitchRoom errCode:$errCode  errMsg:$errMsg   ", "请求腾讯云")
        }

        /**
         * 7. 连接其他房间的回调：主要用于主播相关功能
         * errCode < 0：服务器错误码；
         * errCode == 0：连接跨房间视频通话成功；
         * errCode > 0：跨房间视频通话请求错误码，你可以通过对应 errMsg 错误描述查看详情；
         */
        override fun onConnectOtherRoom(userId: String?, errCode: Int, errMsg: String?) {
            // userId and msg fall back to "" when null, so code that checks only the event cannot
            // tell a null id from an empty one.
            LogUtil.show("onConnectOtherRoom errCode:$errCode  errMsg:$errMsg  userId:$userId ", "请求腾讯云")
            val event = ChatRoomCloudEvent()
            event.eventType = EVENT_TYPE_CONNECT_OTHER_ROOM
            event.code = errCode
            event.msg = errMsg ?: ""
            event.userId = userId ?: ""
            EventBusUtil.post(event)
        }

        /**
         * 8. 断开其他房间的回调：主要用于主播相关功能
         * errCode = 0:表示断开跨房通话成功;
         * errCode !=  0:表示断开跨房通话失败;
         */
        override fun onDisConnectOtherRoom(errCode: Int, errMsg: String?) {
            // The event carries code and msg only; userId stays "".
            LogUtil.show("onDisConnectOtherRoom errCode:$errCode  errMsg:$errMsg  ", "请求腾讯云")
            val event = ChatRoomCloudEvent()
            event.eventType = EVENT_TYPE_DISCONNECT_OTHER_ROOM
            event.code = errCode
            event.msg = errMsg ?: ""
            EventBusUtil.post(event)
        }

        /**
         * 跨房通话过程中改变画面合成模式的回调
         */
        override fun onUpdateOtherRoomForwardMode(errCode: Int, errMsg: String?) {
            LogUtil.show("onUpdateOtherRoomForwardMode errCode:$errCode  errMsg:$errMsg  ", "请求腾讯云")
        }

        /**
         * 9. 其他用户进房的回调：
         * 由于 enterRoom() 进房和 switchRole() 切换主播都可以达到主播的效果，所以当其他用户观察到有用户加入时，会产生两种不同的通知。
         * 9.1 如果是 enterRoom 进房的用户，会收到 onRemoteUserEnterRoom()
         * 9.2 如果是 switchRole 切换为主播的用户，会收到 onUserVideoAvailable() + onUserAudioAvailable()
         */
        override fun onRemoteUserEnterRoom(userId: String?) {
            // Users who become anchors through switchRole do not reach this callback (see note
            // 9.2), so they produce no EVENT_TYPE_ENTER_ROOM_ZHUBO event.
            LogUtil.show("onRemoteUserEnterRoom userId:$userId   ", "请求腾讯云")
            val event = ChatRoomCloudEvent()
            event.eventType = EVENT_TYPE_ENTER_ROOM_ZHUBO
            event.userId = userId ?: ""
            EventBusUtil.post(event)
        }

        /**
         * 10. 其他用户离开的回调
         */
        override fun onRemoteUserLeaveRoom(userId: String?, reason: Int) {
            // reason is passed through as the SDK gives it, to be matched against the
            // REASON_TYPE_*_ZHUBO values.
            LogUtil.show("onRemoteUserLeaveRoom userId:$userId  reason:$reason ", "请求腾讯云")
            val event = ChatRoomCloudEvent()
            event.eventType = EVENT_TYPE_EXIT_ROOM_ZHUBO
            event.userId = userId ?: ""
            event.reason = reason
            EventBusUtil.post(event)
        }

        /**
         * 11. 有用户开启了摄像头的通知： 在 onRemoteUserEnterRoom() 之后收到表示该用户是 TRTCRoleAnchor，否则是 TRTCRoleAudience。
         */
        override fun onUserVideoAvailable(userId: String?, available: Boolean) {
            // This and the following video, sub-stream and audio callbacks are only logged. No
            // event is posted, so the UI cannot react to them without changes here.
            LogUtil.show("onUserVideoAvailable userId:$userId  available:$available ", "请求腾讯云")
        }

        /**
         * 11. 有用户开启了辅路（屏幕分享）的通知：
         * 只有在 appScene 为 TRTCAppSceneVideoCall 或 TRTCAppSceneLIVE(需要主播身份) 的情况下，才收到有人分享辅路画面。
         */
        override fun onUserSubStreamAvailable(userId: String?, available: Boolean) {
            LogUtil.show("onUserSubStreamAvailable userId:$userId  available:$available ", "请求腾讯云")
        }

        /**
         * 12. 有用户音频可用状态变化的通知
         */
        override fun onUserAudioAvailable(userId: String?, available: Boolean) {
            LogUtil.show("onUserAudioAvailable userId:$userId  available:$available ", "请求腾讯云")
        }

        /**
         * 13. 首帧视频画面渲染完成的通知
         * 这时您可以去除新上来主播的 Loading 图标，以免无聊的等待让用户失去耐心（播放首帧之后，预加载会继续加速以保证流畅度）。
         * streamType 有两种类型 TRTCVideoStreamTypeBig（大路画面） 和 TRTCVideoStreamTypeSub（辅路画面）
         */
        override fun onFirstVideoFrame(userId: String?, streamType: Int, width: Int, height: Int) {
            LogUtil.show("onFirstVideoFrame userId:$userId  streamType:$streamType  width:$width  height:$height", "请求腾讯云")
        }

        /**
         * 14. 首帧音频播放的通知
         */
        override fun onFirstAudioFrame(userId: String?) {
            LogUtil.show("onFirstAudioFrame userId:$userId ", "请求腾讯云")
        }

        /**
         * Android限定事件
         * 3.3.1 第一帧本地视频发送的回调
         */
        override fun onSendFirstLocalVideoFrame(streamType: Int) {
            LogUtil.show("onSendFirstLocalVideoFrame streamType:$streamType ", "请求腾讯云")
        }

        /**
         * Android限定事件
         * 3.3.2 第一帧音频发送状态回调 ，意指音频开启后，上报给服务器的第一帧音频数据包。
         */
        override fun onSendFirstLocalAudioFrame() {
            LogUtil.show("onSendFirstLocalAudioFrame  ", "请求腾讯云")
        }

        /**
         * 3.3.3 远端视频状态回调
         * 在iOS/Android端可以用来实现view的隐藏和显示，在electron上可以用来停止view的渲染，优化性能。
         * streamType 有两种类型 TRTCVideoStreamTypeBig（大路画面） 和 TRTCVideoStreamTypeSub（辅路画面）
         * reason:
         * iOS/Android
         * TRTCVideoStreamTypeBig：
         * TRTCVideoRemoteStateStopped        主播停止采集或通过 muteRemoteVideoStream 暂停了您视频数据的接收
         * TRTCVideoRemoteStateStarting       暂不支持
         * TRTCVideoRemoteStatePlaying        视频流已在播放中
         * TRTCVideoRemoteStateLoading        视频流正在缓冲中便于平滑卡顿
         * TRTCVideoStreamTypeSub：
         * TRTCVideoRemoteStateParentStateStopped       主路视频停止，造成辅路暂停
         * TRTCVideoRemoteStateParentStatePlaying       主路视频恢复，造成辅路恢复
         */
        override fun onRemoteVideoStatusUpdated(userId: String?, streamType: Int, status: Int, reason: Int, extraInfo: Bundle?) {
            LogUtil.show("onRemoteVideoStatusUpdated  ", "请求腾讯云")
        }

        /**
         * Statistics are dropped with no log and no event.
         */
        override fun onStatistics(statistics: TRTCStatistics?) {
        }

        /**
         * ５. 网络质量的回调：
         * localQuality 为本地网络质量，remoteQuality 为远端用户的网络质量。
         */
        override fun onNetworkQuality(localQuality: TRTCCloudDef.TRTCQuality?, remoteQuality: ArrayList<TRTCCloudDef.TRTCQuality>?) {
            // Posted on every report without logging; both qualities may be null and are passed as
            // is.
            val event = ChatRoomCloudEvent()
            event.eventType = EVENT_TYPE_NETWORK_QUALITY
            event.localQuality = localQuality
            event.remoteQuality = remoteQuality
            EventBusUtil.post(event)
        }

        /**
         * SDK 还提供了一个用来检测和 TRTC 服务器的链接质量的方法，这个方法可以在通话前使用。
         * 测试结果会包含详细的上下行 质量，检测之后最好给用户一个弹窗提示，并由用户选择是否进入视频通话。
         */
        override fun onSpeedTestResult(result: TRTCCloudDef.TRTCSpeedTestResult?) {
            LogUtil.show("onSpeedTestResult  ", "请求腾讯云")
        }

        /**
         * 15. SDK 跟服务器的连接断开 （当 SDK 跟服务器失去连接后，SDK会自动重试，不需要客户干预）
         */
        override fun onConnectionLost() {
            // Connection loss, retry and recovery are only logged, so subscribers get no event
            // while the SDK reconnects.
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
            LogUtil.show("onAudioRouteChanged  ", "请求腾讯云")
        }

        /**
         * 16 麦克风音量大小的回调
         */
        override fun onUserVoiceVolume(userVolumes: ArrayList<TRTCCloudDef.TRTCVolumeInfo>?, totalVolume: Int) {
            // Fires at the interval set in initTRTCCloud. Each report posts a new event without
            // logging.
            val event = ChatRoomCloudEvent()
            event.eventType = EVENT_TYPE_YINLIANG_BIANHUA
            event.totalVolume = totalVolume
            event.userVolumes = userVolumes
            EventBusUtil.post(event)
        }

        /**
         * 17 接收 CMD 通道数据的回调
         */
        override fun onRecvCustomCmdMsg(userId: String?, cmdID: Int, seq: Int, message: ByteArray?) {
            // Custom command and SEI payloads are not read; only the sender id is logged.
            LogUtil.show("onRecvCustomCmdMsg  userId:$userId", "请求腾讯云")
        }

        override fun onMissCustomCmdMsg(userId: String?, cmdID: Int, errCode: Int, missed: Int) {
            LogUtil.show("onMissCustomCmdMsg  userId:$userId", "请求腾讯云")
        }

        /**
         * 18 接收 SEI 消息的回调
         */
        override fun onRecvSEIMsg(userId: String?, data: ByteArray?) {
            LogUtil.show("onRecvSEIMsg  userId:$userId", "请求腾讯云")
        }

        /**
         * 19、默认是不开启旁路直播的
         * 开启旁路直播之后，需要通过 setMixTranscodingConfig 在后台完成混流转码的详细配置。混流转码完成后当前用户的音视频数据就会上传到直播 CDN，然后世界各地的观众就可以直接通过直播 CDN 收看当前用户主播的低延时直播视频流。
         */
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

        /**
         * 20、屏幕分享开始的回调
         */
        override fun onScreenCaptureStarted() {
            LogUtil.show("onScreenCaptureStarted", "请求腾讯云")
        }

        /**
         * 屏幕分享暂停的回调
         */
        override fun onScreenCapturePaused() {
            LogUtil.show("onScreenCapturePaused", "请求腾讯云")
        }

        override fun onScreenCaptureResumed() {
            LogUtil.show("onScreenCaptureResumed", "请求腾讯云")
        }

        /**
         * SDK 未授权屏幕录制，reason = -1；
         * App 切换到后台导致 SDK 采集停止，reason = -2。
         */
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

        /**
         * 音效播放结束的回调
         */
        override fun onAudioEffectFinished(effectId: Int, code: Int) {
            LogUtil.show("onAudioEffectFinished", "请求腾讯云")
        }

        /**
         * 测速回调
         */
        override fun onSpeedTest(currentResult: TRTCCloudDef.TRTCSpeedTestResult?, finishedCount: Int, totalCount: Int) {
            LogUtil.show("onSpeedTest", "请求腾讯云")
        }
    }

}
