/*
 * A WebSocket client on the Java-WebSocket library, fixed to the RFC 6455 protocol draft, whose
 * open, message, close and error callbacks do nothing, so users subclass it and override the ones
 * they need.
 */
package pririzo.hzy.app.websocket;

import java.net.URI;

import javax.net.ssl.SSLParameters;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

/**
 * WebSocket客户端
 */
public class JWebSocketClient extends WebSocketClient {
    public JWebSocketClient(URI serverUri) {
        super(serverUri, new Draft_6455());
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
    }

    @Override
    public void onError(Exception ex) {
    }

    @Override
    protected void onSetSSLParameters(SSLParameters sslParameters) {
        // Keeps the library's default SSL parameter setup unchanged.
        super.onSetSSLParameters(sslParameters);
    }
}
