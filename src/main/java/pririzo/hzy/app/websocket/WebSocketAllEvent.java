package pririzo.hzy.app.websocket;

/**
 * Carries one raw socket message, like WebSocketEvent; subscribers decode the type code themselves.
 */
public class WebSocketAllEvent {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public WebSocketAllEvent(String message) {
        this.message = message;
    }
}
