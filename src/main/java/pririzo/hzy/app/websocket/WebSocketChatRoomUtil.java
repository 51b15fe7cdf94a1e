/*
 * Keeps one shared chat-room WebSocket for the process, built for the stored live-room id only
 * when a user is logged in. Connecting and reconnecting run blocking calls on background executor
 * threads. A heartbeat on the main-thread Handler runs every second: it reconnects a closed
 * client, sends a heartbeat text on an open one, and rebuilds the client when it is null. Incoming
 * text is posted to EventBus, and close or error callbacks reschedule the heartbeat. Background
 * tasks compare their captured client with the current `client` field, so work for a replaced
 * client stops.
 */
package pririzo.hzy.app.websocket;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import hzy.app.networklibrary.base.HttpClient;
import hzy.app.networklibrary.util.EventBusUtil;
import hzy.app.networklibrary.util.ExecutorObj;
import hzy.app.networklibrary.util.LogUtil;
import hzy.app.networklibrary.util.StringUtil;

import java.net.URI;

import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;

/**
 * WebSocket工具类，负责与websocket的连接，以及通信的功能方法
 */
public class WebSocketChatRoomUtil {
    private static final String TAG = WebSocketChatRoomUtil.class.getSimpleName();
    /**
     * Passed to setConnectionLostTimeout, which the library reads as seconds between its own ping
     * checks.
     */
    private static final int connectionLostTimeout = 10;
    private static final int MESSAGE_TIME = 5000;
    /**
     * Replaced by initSocketClient and set to null by closeConnect; callbacks and background tasks
     * compare against it to tell whether they belong to a replaced connection.
     */
    private JWebSocketClient client;
    private String lastZhiboId = "";//记录上一个直播id
    private int lastUserId = 0;//记录上一个用户id,第一次进入恒为0
    /**
     * Reset to 0 on open, on each message, when a client is built, and when the heartbeat finds
     * the socket open.
     */
    private int retryNum = 0;//连接异常的重连次数
    /**
     * Once retryNum reaches this, initSocketClient builds a new client even if the old one is not
     * closed, and the heartbeat stops calling reconnectWs once retryNum goes above it.
     */
    private static final int RETRY_NUM = 1000;//重连次数
    private static final long CLOSE_RECON_TIME = 1000;//连接websocket断开的时候自动重连的时间设置
    private static final long HEART_BEAT_RATE = 1000;//每隔1秒进行一次对长连接的心跳检测
    private long lastMessageTime = 0;//上一次接收到消息的时间
    /**
     * While false, onError does not count failures, so retryNum does not grow and the RETRY_NUM
     * limit is not reached.
     */
    private boolean isLimitRetry = false;//控制是否限制重连次数

    private WebSocketChatRoomUtil() {
    }

    /**
     * The holder class is first loaded here, so the instance is created lazily, and the JVM's
     * class initialisation makes that creation happen once.
     */
    public static WebSocketChatRoomUtil getInstance() {
        return WebSocketHolder.instance;
    }

    /**
     * The id is stored first because the URL is built from lastZhiboId. If a usable client already
     * exists, no new client is built, so the new id only takes effect on the next rebuild.
     */
    public void startWebSocket(String zhiboId) {
        setLastZhiboId(zhiboId);
        initSocketClient();
    }

    public int getLastUserId() {
        return lastUserId;
    }

    public String getLastZhiboId() {
        return lastZhiboId;
    }

    public void setLastZhiboId(String lastZhiboId) {
        this.lastZhiboId = lastZhiboId;
    }

    private void initSocketClient() {
        //聊天室已关闭时不开启socket
        if (StringUtil.INSTANCE.getCloseWebSocketChatRoomFromMainAct()) {
            return;
        }
        // Example: when retryNum has reached 1000, a fresh client replaces the old one even if it
        // is still open.
        if (client == null || client.isClosed() || retryNum >= RETRY_NUM) {
            // Without a logged-in, nonzero user nothing is built and no heartbeat is scheduled.
            if (StringUtil.INSTANCE.getIsLoginOnly() && StringUtil.INSTANCE.getUserId() != 0) {
                retryNum = 0;//启动聊天室的时候重置重连次数
                lastUserId = StringUtil.INSTANCE.getUserId();
                URI uri = URI.create(HttpClient.INSTANCE.getWebSocketChatRoomUrl(lastZhiboId));
                client = new JWebSocketClient(uri) {
                    @Override
                    public void onMessage(String message) {
                        lastMessageTime = System.currentTimeMillis();
                        retryNum = 0;
                        LogUtil.INSTANCE.show("WebSocketUtil收到的消息：" + message, TAG);
                        EventBusUtil.INSTANCE.post(new WebSocketChatRoomEvent(message));
                    }

                    @Override
                    public void onOpen(ServerHandshake handshakedata) {
                        LogUtil.INSTANCE.show("WebSocket 连接成功", TAG);
                        retryNum = 0;
                    }

                    @Override
                    public void onClose(int code, String reason, boolean remote) {
                        LogUtil.INSTANCE.show("onClose() 连接断开_reason：" + reason + "  code:" + code, TAG);
                        // A client that has been replaced, or cleared by closeConnect, ignores its
                        // own close so it does not restart the heartbeat chain for the current
                        // connection.
                        if (WebSocketChatRoomUtil.this.client != this) {
                            return;
                        }
                        // removeCallbacksAndMessages(null) drops every pending post on this
                        // Handler, so only one heartbeat chain remains scheduled.
                        mHandler.removeCallbacks(heartBeatRunnable);
                        mHandler.removeCallbacksAndMessages(null);
                        // Both branches schedule the same one-second heartbeat, which then calls
                        // reconnectWs on the closed client.
                        if (!TextUtils.isEmpty(reason) && reason.contains("404")) {
                            mHandler.postDelayed(heartBeatRunnable, CLOSE_RECON_TIME);
                        } else {
                            //连接完全断开了，需要重连
                            mHandler.postDelayed(heartBeatRunnable, CLOSE_RECON_TIME);
                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                        LogUtil.INSTANCE.show("onError() 连接出错：" + ex.getMessage(), TAG);
                        if (isLimitRetry) {
                            retryNum++;
                        }
                        mHandler.removeCallbacks(heartBeatRunnable);
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.postDelayed(heartBeatRunnable, CLOSE_RECON_TIME);
                    }
                };
                // Connection runs asynchronously; the first heartbeat one second later checks the
                // resulting state.
                connect();
                mHandler.removeCallbacks(heartBeatRunnable);
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);//开启心跳检测
            }
        }
    }

    private void connect() {
        final JWebSocketClient connectClient = client;
        ExecutorObj.INSTANCE.newExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Skips the attempt if the client was replaced before this task ran.
                    if (connectClient != null && connectClient == client) {
                        connectClient.setConnectionLostTimeout(connectionLostTimeout);
                        // NOT_YET_CONNECTED uses connectBlocking and CLOSING or CLOSED uses
                        // reconnectBlocking; an OPEN client is left alone.
                        if (connectClient.getReadyState().equals(ReadyState.NOT_YET_CONNECTED)) {
                            connectClient.connectBlocking();
                        } else if (connectClient.getReadyState().equals(ReadyState.CLOSING) || connectClient.getReadyState().equals(ReadyState.CLOSED)) {
                            connectClient.reconnectBlocking();
                        }
                        // If the client was replaced during the blocking connect, the now-orphaned
                        // connection is closed.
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

    public JWebSocketClient getClient() {
        return client;
    }

    /**
     * Only a null check is made: a send on a socket that is not open throws, and the exception is
     * only printed.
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
     * The heartbeat is cancelled before closing so it cannot rebuild the client. Setting client to
     * null makes the old client's onClose see itself as replaced and return.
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
     * 用来检测心跳机制是否正常运行
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (client != null) {
                // isClosed is true only for CLOSED and isOpen only for OPEN; NOT_YET_CONNECTED and
                // CLOSING fall to the last branch.
                if (client.isClosed()) {
                    if (retryNum <= RETRY_NUM) {
                        reconnectWs();
                    }
                    LogUtil.INSTANCE.show("心跳包检测WebSocket连接状态：已关闭  " + HttpClient.INSTANCE.getWebSocketChatRoomUrl(lastZhiboId), TAG);
                } else if (client.isOpen()) {
                    retryNum = 0;
                    LogUtil.INSTANCE.show("心跳包检测WebSocket连接状态：已连接  " + HttpClient.INSTANCE.getWebSocketChatRoomUrl(lastZhiboId), TAG);
                    //发送心跳
                    sendMsg("聊天室发送心跳");
                } else {
                    LogUtil.INSTANCE.show("心跳包检测WebSocket连接状态：已断开  " + HttpClient.INSTANCE.getWebSocketChatRoomUrl(lastZhiboId), TAG);
                }
                // reconnectWs also clears this Handler, so the next heartbeat must be posted again
                // here.
                mHandler.removeCallbacks(heartBeatRunnable);
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(this, HEART_BEAT_RATE);
            } else {
                //如果client已为空，重新初始化连接
                initSocketClient();
                LogUtil.INSTANCE.show("心跳包检测WebSocket连接状态：client已为空，重新初始化连接", TAG);
            }
        }
    };

    /**
     * 开启重连
     */
    private void reconnectWs() {
        mHandler.removeCallbacks(heartBeatRunnable);
        mHandler.removeCallbacksAndMessages(null);
        if (!StringUtil.INSTANCE.getCloseWebSocketChatRoomFromMainAct()) {
            if (StringUtil.INSTANCE.getIsLoginOnly() && StringUtil.INSTANCE.getUserId() != 0) {
                final JWebSocketClient reconnectClient = client;
                ExecutorObj.INSTANCE.newExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LogUtil.INSTANCE.show("开启重连", TAG);
                            if (reconnectClient != null && reconnectClient == client) {
                                reconnectClient.reconnectBlocking();
                                // Closes a client that was replaced while reconnecting.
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
        }
    }

    private static class WebSocketHolder {
        private static WebSocketChatRoomUtil instance = new WebSocketChatRoomUtil();
    }
}
