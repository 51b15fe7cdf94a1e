// Stand-in for the LiteAV device manager: keeps the camera settings the app makes; there is no camera.
package com.tencent.liteav.device;

public class TXDeviceManager {
    private boolean frontCamera = true;
    private boolean autoFocus;
    private boolean torch;

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public int switchCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
        return 0;
    }

    /** No camera here, so none can focus by itself. */
    public boolean isAutoFocusEnabled() {
        return false;
    }

    public int enableCameraAutoFocus(boolean enable) {
        autoFocus = enable;
        return 0;
    }

    public boolean enableCameraTorch(boolean enable) {
        torch = enable;
        return true;
    }
}
