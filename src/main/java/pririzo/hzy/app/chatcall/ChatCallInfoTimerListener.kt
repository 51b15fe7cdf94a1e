/*
 * Timer callback that calls `ChatCallInstance.startLocalAudio` on each `TimerUtil` period.
 */
package pririzo.hzy.app.chatcall

import hzy.app.networklibrary.util.TimerUtil

class ChatCallInfoTimerListener : TimerUtil.TimerListener {
    override fun periodTime() {
        ChatCallInstance.startLocalAudio()
    }

}
