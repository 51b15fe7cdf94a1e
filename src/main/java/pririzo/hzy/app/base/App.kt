package pririzo.hzy.app.base

import hzy.app.networklibrary.util.getFirstResumeApp
import hzy.app.networklibrary.util.getUserId
import pririzo.hzy.app.websocket.WebSocketUtil

/**
 * The app's Application. The library's init() runs here on every launch after the first one; on
 * the first launch SplashActivity calls it once the privacy dialog is confirmed.
 */
class App : hzy.app.networklibrary.base.App() {

    /**
     * The private-letter WebSocket, set by startWebSocketService. Kotlin callers use both
     * `webSocketUtil` and `getWebSocketUtil()`.
     */
    @get:JvmName("webSocketUtilOrNull")
    var webSocketUtil: WebSocketUtil? = null
        private set

    fun getWebSocketUtil(): WebSocketUtil? = webSocketUtil

    override fun onCreate() {
        super.onCreate()
        if (!getFirstResumeApp()) {
            init()
        }
    }

    override fun init() {
        super.init()
    }

    /**
     * Pushes reach this app through the private-letter WebSocket (startWebSocketService); no push
     * SDK is part of the build, so there is nothing more to register here.
     */
    fun initJpush() {
    }

    /**
     * Opens the private-letter WebSocket for the signed-in user. WebSocketUtil itself does nothing
     * while nobody is signed in or the close flag is set; a socket still open for another account
     * is closed first.
     */
    fun startWebSocketService() {
        val util = WebSocketUtil.getInstance()
        if (util.lastUserId != 0 && util.lastUserId != getUserId()) {
            util.closeConnect()
        }
        webSocketUtil = util
        util.startWebSocket()
    }
}
