package hzy.app.chatlibrary.camera.listener;

/**
 * A tap on one of JCameraView's buttons.
 */
public interface ClickListener {
    void onClick();
}
