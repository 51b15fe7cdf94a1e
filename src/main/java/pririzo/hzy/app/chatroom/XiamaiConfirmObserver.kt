/*
 * Handles the reply to a request from ChatRoomFragment. Success goes through
 * BaseRequestUtil.nextInfoCommon, shows 下麦成功 and stops any music tracked in the shared
 * ChatRoomInstance. Failure goes to errorInfoCommon.
 */
package pririzo.hzy.app.chatroom

import android.app.Activity

import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

class XiamaiConfirmObserver(
    private val fragment: ChatRoomFragment,
    baseContext: BaseActivity
) : HttpObserver<JPushBean>(baseContext) {
    override fun next(t: BaseResponse<JPushBean>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        (mContext as Activity).showToastCenterText("下麦成功")

        // 下麦后停止正在播放的音乐
        if (ChatRoomInstance.currentMusicId != 0 && ChatRoomInstance.currentMusicInfo != null) {
            ChatRoomInstance.tRTCCloud.audioEffectManager.stopPlayMusic(ChatRoomInstance.currentMusicId)
            ChatRoomInstance.currentMusicId = 0
            ChatRoomInstance.currentMusicInfo = null
        }
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }
}
