/*
 * Keeps one WebSocket client open for the logged-in user and keeps it alive with a repeating check
 * on the main thread. initSocketClient builds the client, connect opens it on a background
 * executor, and heartBeatRunnable then runs every 5 seconds. Each run rebuilds a missing client,
 * reconnects a closed one through reconnectWs, or sends a text heartbeat on an open one. Every
 * received message is posted to the event bus twice, as WebSocketEvent and as WebSocketAllEvent.
 * client, retryNum and the handler queue are shared by all of these paths, and each place that
 * schedules the heartbeat first clears the whole queue so that a single tick stays pending.
 */
package pririzo.hzy.app.websocket;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import hzy.app.networklibrary.base.App;
import hzy.app.networklibrary.base.HttpClient;
import hzy.app.networklibrary.util.AudioVibratorWushengUtils;
import hzy.app.networklibrary.util.EventBusUtil;
import hzy.app.networklibrary.util.ExecutorObj;
import hzy.app.networklibrary.util.LogUtil;
import hzy.app.networklibrary.util.StringUtil;

import java.net.URI;

import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;

/**
 * WebSocket 连接管理，带心跳检测与断线重连
 */
public class WebSocketUtil {

    private static final String TAG = "WebSocketUtil";

    private JWebSocketClient client;

    private int lastUserId = 0;


    //重连次数
    private int retryNum = 0;
    //最大重连次数
    private static final int RETRY_NUM = 1000;

    private long lastMessageTime = 0;
    private static final int MESSAGE_TIME = 5000;
    //未连接情况，每5秒去重新连接一次
    private static final long CLOSE_RECON_TIME = 5000;
    //是否限制重连次数（出错时累加重连次数）
    private boolean isLimitRetry = false;

    //连接丢失检测超时（秒）
    private static final int connectionLostTimeout = 10;
    //心跳频率
    private static final long HEART_BEAT_RATE = 5 * 1000;

    /**
     * Bound to the main looper, so heartbeat ticks run on the main thread;
     * removeCallbacksAndMessages(null) empties everything queued on this private handler.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public JWebSocketClient getClient() {
        return client;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation happen once.
     */
    private static class WebSocketHolder {

        private static WebSocketUtil instance = new WebSocketUtil();
    }

    public static WebSocketUtil getInstance() {
        return WebSocketHolder.instance;
    }

    /**
     * May return without doing anything, because of the guards in initSocketClient.
     */
    public void startWebSocket() {
        initSocketClient();
    }

    public int getLastUserId() {
        return lastUserId;
    }

    private WebSocketUtil() {
    }

    private void initSocketClient() {

        if (StringUtil.INSTANCE.getCloseWebSocketFromMainAct()) {
            return;
        }

        // A client that is not closed is kept unless retryNum has reached RETRY_NUM; at 1000 it is
        // replaced anyway.
        if (client != null && !client.isClosed() && retryNum < RETRY_NUM) {
            return;
        }

        // 需登录且用户 id 有效才连接
        if (!StringUtil.INSTANCE.getIsLoginOnly() || StringUtil.INSTANCE.getUserId() == 0) {
            return;
        }

        retryNum = 0;

        // Records which user this connection was opened for; closeConnect resets it to 0.
        lastUserId = StringUtil.INSTANCE.getUserId();

        URI uri = URI.create(HttpClient.INSTANCE.getWebSocketUrl());

        // These callbacks run on the socket library's own threads, not on the main thread.
        client = new JWebSocketClient(uri) {
            @Override
            public void onMessage(String message) {

                lastMessageTime = System.currentTimeMillis();

                // Any incoming message proves the link works, so the retry count restarts.
                retryNum = 0;

                LogUtil.INSTANCE.show("WebSocketUtil收到的消息：" + message, TAG);

                // Posted twice so that subscribers of either event type receive the same text.
                EventBusUtil.INSTANCE.post(new WebSocketEvent(message));
                EventBusUtil.INSTANCE.post(new WebSocketAllEvent(message));
            }

            @Override
            public void onOpen(ServerHandshake handshakedata) {
                LogUtil.INSTANCE.show("WebSocket 连接成功", TAG);
                retryNum = 0;
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                LogUtil.INSTANCE.show("onClose() 连接断开_reason：" + reason + "  code:" + code, TAG);
                mHandler.removeCallbacks(heartBeatRunnable);
                mHandler.removeCallbacksAndMessages(null);
                // Both branches post the same delayed tick, so a close reason containing 404 is
                // handled like any other close: the heartbeat runs again after 5 seconds and finds
                // the client closed.
                if (!TextUtils.isEmpty(reason) && reason.contains("404")) {
                    mHandler.postDelayed(heartBeatRunnable, CLOSE_RECON_TIME);
                } else {
                    // 重新连接
                    mHandler.postDelayed(heartBeatRunnable, CLOSE_RECON_TIME);
                }
            }

            @Override
            public void onError(Exception ex) {
                LogUtil.INSTANCE.show("onError() 连接出错：" + ex.getMessage(), TAG);
                // With isLimitRetry false as initialized, errors leave retryNum unchanged.
                if (isLimitRetry) {
                    retryNum++;
                }
                mHandler.removeCallbacks(heartBeatRunnable);
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(heartBeatRunnable, CLOSE_RECON_TIME);
            }
        };

        //连接WebSocket
        connect();

        // Schedules the first tick HEART_BEAT_RATE after the asynchronous connect was started;
        // later ticks reschedule themselves.
        mHandler.removeCallbacks(heartBeatRunnable);
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
    }

    /**
     * 开启重连
     */
    private void reconnectWs() {
        // Clears pending ticks without posting a new one; the calling heartbeat reposts itself
        // after this returns.
        mHandler.removeCallbacks(heartBeatRunnable);
        mHandler.removeCallbacksAndMessages(null);

        //不在登录状态
        if (StringUtil.INSTANCE.getCloseWebSocketFromMainAct() ||
                !StringUtil.INSTANCE.getIsLoginOnly() || StringUtil.INSTANCE.getUserId() == 0) {
            return;
        }

        // Captured so the task can tell whether client was replaced in the meantime: it skips the
        // work if client changed before it ran, and it closes its stale client if client changed
        // while reconnectBlocking was waiting.
        final JWebSocketClient reconnectClient = client;
        ExecutorObj.INSTANCE.newExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.INSTANCE.show("开启重连", TAG);
                    if (reconnectClient != null && reconnectClient == client) {
                        reconnectClient.reconnectBlocking();
                        if (reconnectClient != client) {
                            reconnectClient.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Chooses by ready state: connectBlocking for a never-used client, reconnectBlocking for a
     * closing or closed one, and nothing for an open one.
     */
    private void connect() {
        final JWebSocketClient connectClient = client;
        ExecutorObj.INSTANCE.newExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (connectClient != null && connectClient == client) {
                        // Seconds that the library's ping-based lost-connection check waits before
                        // closing the socket.
                        connectClient.setConnectionLostTimeout(connectionLostTimeout);
                        if (connectClient.getReadyState().equals(ReadyState.NOT_YET_CONNECTED)) {
                            connectClient.connectBlocking();
                        } else if (connectClient.getReadyState().equals(ReadyState.CLOSING)
                                || connectClient.getReadyState().equals(ReadyState.CLOSED)) {
                            connectClient.reconnectBlocking();
                        }
                        if (connectClient != client) {
                            connectClient.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Skipped when there is no client; a send that throws, for example on a socket that is not
     * open, is caught and printed rather than passed to the caller.
     */
    public void sendMsg(String msg) {

        if (client != null) {
            LogUtil.INSTANCE.show("发送的消息：" + msg, TAG);
            try {
                client.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops the tick loop and drops the client even if close throws. If close leads to onClose,
     * that callback posts a tick again; the tick finds client null and calls initSocketClient,
     * whose guards decide whether a new connection follows.
     */
    public void closeConnect() {
        mHandler.removeCallbacks(heartBeatRunnable);
        mHandler.removeCallbacksAndMessages(null);
        try {
            if (client != null) {
                client.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lastUserId = 0;
            client = null;
        }
    }

    /**
     * 心跳检测
     */
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            AudioVibratorWushengUtils.playVoice(App.Companion.instance(), true, 4, false, true);
            // This branch does not repost itself: initSocketClient schedules the next tick only
            // when its guards pass, so the loop stops while they reject.
            if (client == null) {
                initSocketClient();
                LogUtil.INSTANCE.show("心跳包检测WebSocket连接状态：client已为空，重新初始化连接", TAG);
            } else {
                if (client.isClosed()) {

                    if (retryNum <= RETRY_NUM) {
                        reconnectWs();
                    }

                    LogUtil.INSTANCE.show("心跳包检测WebSocket连接状态：已关闭  " + HttpClient.INSTANCE.getWebSocketUrl(), TAG);
                } else if (client.isOpen()) {

                    // An open socket means the reconnection worked, so the count restarts.
                    retryNum = 0;

                    LogUtil.INSTANCE.show("心跳包检测WebSocket连接状态：已连接  " + HttpClient.INSTANCE.getWebSocketUrl(), TAG);

                    sendMsg("IM发送心跳");
                } else {
                    // Neither closed nor open means the socket is not yet connected or is still
                    // closing, so nothing is done until the next tick.
                    LogUtil.INSTANCE.show("心跳包检测WebSocket连接状态：已断开  " + HttpClient.INSTANCE.getWebSocketUrl(), TAG);
                }

                // Clearing before reposting keeps a single pending tick even if onClose or onError
                // queued one in the meantime.
                mHandler.removeCallbacks(heartBeatRunnable);
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(this, HEART_BEAT_RATE);
            }
        }
    };

}
