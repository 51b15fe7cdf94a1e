/*
 * Handles the response to confirming leaving the mic. Success and error both go to
 * BaseRequestUtil's common handlers with the room fragment and code 1. Success also shows a
 * centered toast and stops any music the chat-room instance is playing.
 */
package pririzo.hzy.app.zhibo

import android.app.Activity

import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

import pririzo.hzy.app.chatroom.ChatRoomInstance

/**
 * 下麦确认
 */
class ZhiboRoomFragmentXiamaiConfirmObserver(val roomFragment: ZhiboRoomFragment, activity: BaseActivity) : HttpObserver<JPushBean>(activity) {
    override fun next(t: BaseResponse<JPushBean>) {
        BaseRequestUtil.nextInfoCommon(mContext, roomFragment, null, 1)

        (mContext as Activity).showToastCenterText("下麦成功")

        // Music is stopped only when an id is nonzero and its info is set; both are then reset so
        // later checks see that nothing is playing.
        if (ChatRoomInstance.currentMusicId != 0 && ChatRoomInstance.currentMusicInfo != null) {
            ChatRoomInstance.getTRTCCloud().audioEffectManager.stopPlayMusic(ChatRoomInstance.currentMusicId)
            ChatRoomInstance.currentMusicId = 0
            ChatRoomInstance.currentMusicInfo = null
        }
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, roomFragment, errorInfo, null, 1)
    }
}
