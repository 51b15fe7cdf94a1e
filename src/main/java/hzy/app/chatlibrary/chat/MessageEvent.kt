package hzy.app.chatlibrary.chat

/**
 * Posted when a conversation changes; isDelete when it (or the friendship behind it) was removed.
 */
class MessageEvent {
    var isDelete: Boolean = false
}
