package hzy.app.chatlibrary.camera.listener;

import android.graphics.Bitmap;

/**
 * Results of JCameraView: a photo taken, or a video recorded (its file and first frame).
 */
public interface JCameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);
}
