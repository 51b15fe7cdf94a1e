/*
 * Builds a camera screen in code (preview surface, tip text, shutter, back and switch buttons) and
 * drives the legacy android.hardware.Camera and MediaRecorder. The camera opens only after the
 * host has called onResume and the surface exists, and it is released when either goes away, so
 * the host must forward onResume and onPause. Shutter touches choose between takePicture and
 * startRecord by mFeatures and by how long the press lasts. stopRecord and releaseRecorder give
 * the camera back to the preview. Results go to the JCameraListener, and back taps go to the
 * ClickListener.
 */
package hzy.app.chatlibrary.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import hzy.app.chatlibrary.camera.listener.ClickListener;
import hzy.app.chatlibrary.camera.listener.JCameraListener;

/**
 * A camera screen: live preview, a round shutter (tap for a photo, hold for a video, by the
 * features set), a back button on the left and a camera switch at the top right.
 */
public class JCameraView extends FrameLayout implements SurfaceHolder.Callback {

    /**
     * These are the values for setFeatures: photo only, video only, or both (tap for a photo, hold
     * for a video).
     */
    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;
    public static final int BUTTON_STATE_BOTH = 0x103;

    /**
     * When both modes are on, a hold longer than this starts recording.
     */
    private static final long LONG_PRESS_MS = 400;
    /**
     * A recording shorter than this is deleted instead of delivered.
     */
    private static final long MIN_RECORD_MS = 1500;

    private final SurfaceView mSurfaceView;
    private final TextView mTipView;
    private final View mShutter;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * This is null whenever no camera is held. openCamera and releaseCamera keep that rule, and
     * each use of the camera checks it first.
     */
    private Camera mCamera;
    private int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * This flag and mResumed together gate openCamera, which needs both to be true.
     */
    private boolean mSurfaceReady;
    private boolean mResumed;
    private MediaRecorder mMediaRecorder;
    private String mVideoPath;
    private long mRecordStart;
    private boolean mRecording;
    private boolean mPressed;
    /**
     * Set once a recording has started during the current press, so releasing that press never
     * also takes a photo.
     */
    private boolean mRecordedThisPress;

    private String mSaveVideoPath;
    /**
     * The video bit rate in bits per second, written into the camcorder profile. 1600000 is 1.6
     * Mbit/s.
     */
    private int mMediaQuality = 1600000;
    /**
     * The longest recording in milliseconds, passed to MediaRecorder.setMaxDuration.
     */
    private int mDuration = 10000;
    private int mFeatures = BUTTON_STATE_BOTH;
    private JCameraListener mJCameraListener;
    private ClickListener mLeftClickListener;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        float density = getResources().getDisplayMetrics().density;
        // Videos go to the app cache directory unless setSaveVideoPath changes it.
        mSaveVideoPath = context.getCacheDir().getAbsolutePath();

        mSurfaceView = new SurfaceView(context);
        // The surface callbacks set mSurfaceReady, which openCamera needs.
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mTipView = new TextView(context);
        mTipView.setTextColor(Color.WHITE);
        mTipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams tipLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        tipLp.bottomMargin = (int) (150 * density);
        addView(mTipView, tipLp);

        mShutter = new View(context);
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setColor(Color.WHITE);
        ring.setStroke((int) (6 * density), 0x88ffffff);
        mShutter.setBackground(ring);
        int size = (int) (72 * density);
        LayoutParams shutterLp = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        shutterLp.bottomMargin = (int) (60 * density);
        addView(mShutter, shutterLp);
        // The shutter takes raw touches rather than clicks, so the press and the release can be
        // timed apart.
        mShutter.setOnTouchListener((v, event) -> onShutterTouch(event));

        TextView back = new TextView(context);
        back.setText("返回");
        back.setTextColor(Color.WHITE);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int pad = (int) (12 * density);
        back.setPadding(pad, pad, pad, pad);
        LayoutParams backLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START);
        backLp.leftMargin = (int) (40 * density);
        backLp.bottomMargin = (int) (76 * density);
        addView(back, backLp);
        back.setOnClickListener(v -> {
            if (mLeftClickListener != null) mLeftClickListener.onClick();
        });

        TextView switchCamera = new TextView(context);
        switchCamera.setText("切换");
        switchCamera.setTextColor(Color.WHITE);
        switchCamera.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        switchCamera.setPadding(pad, pad, pad, pad);
        LayoutParams switchLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END);
        switchLp.topMargin = (int) (30 * density);
        switchLp.rightMargin = pad;
        addView(switchCamera, switchLp);
        switchCamera.setOnClickListener(v -> switchCamera());
    }

    // ---- settings ----

    public void setSaveVideoPath(String path) {
        // Read on each startRecord, which creates the directory if it is missing.
        mSaveVideoPath = path;
    }

    public void setMediaQuality(int bitRate) {
        // Takes effect on the next recording and replaces the profile's own video bit rate.
        mMediaQuality = bitRate;
    }

    public void setDuration(int durationMs) {
        mDuration = durationMs;
    }

    /**
     * Expects one of the BUTTON_STATE constants. The checks compare only against ONLY_CAPTURE and
     * ONLY_RECORDER, so any other value behaves like BOTH.
     */
    public void setFeatures(int features) {
        mFeatures = features;
    }

    public void setTip(String tip) {
        mTipView.setText(tip);
    }

    public void setJCameraLisenter(JCameraListener listener) {
        mJCameraListener = listener;
    }

    public void setLeftClickListener(ClickListener listener) {
        mLeftClickListener = listener;
    }

    // ---- lifecycle ----

    public void onResume() {
        // The camera opens now if the surface already exists; otherwise it opens in
        // surfaceCreated.
        mResumed = true;
        openCamera();
    }

    public void onPause() {
        mResumed = false;
        // A recording still running at pause is stopped and its file deleted before the camera is
        // released.
        if (mRecording) stopRecord(true);
        releaseCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        releaseCamera();
    }

    private void openCamera() {
        // Opens only when the host is resumed, the surface is ready and no camera is held. The
        // repeated calls from onResume and surfaceCreated therefore open a single camera.
        if (!mResumed || !mSurfaceReady || mCamera != null) return;
        try {
            mCamera = Camera.open(mCameraId);
            mCamera.setDisplayOrientation(displayRotation());
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous picture focus is set only when the camera supports it; otherwise the
            // default parameters stay.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure, the half-opened camera is released so mCamera returns to null and a
            // later call can try again.
            releaseCamera();
            mTipView.setText("无法打开相机");
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            try {
                // stopPreview can throw if the preview never started; release still runs
                // afterwards.
                mCamera.stopPreview();
            } catch (Exception ignored) {
            }
            mCamera.release();
            mCamera = null;
        }
    }

    private void switchCamera() {
        // Switching is ignored while recording, because the recorder holds the unlocked camera. It
        // is also ignored on devices with one camera.
        if (mRecording || Camera.getNumberOfCameras() < 2) return;
        // The facing constants (back 0, front 1) are used directly as camera ids for Camera.open.
        mCameraId = mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        releaseCamera();
        openCamera();
    }

    /** Degrees the preview and pictures turn for a portrait screen. */
    private int displayRotation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front preview is mirrored, so the sensor angle is negated. An orientation of 270
            // gives (360 - 270) % 360 = 90, and 0 gives 360 % 360 = 0.
            return (360 - info.orientation % 360) % 360;
        }
        return info.orientation % 360;
    }

    private int pictureRotation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        // Unlike displayRotation, this uses the raw sensor angle for both cameras; the front image
        // is flipped separately in takePicture.
        return info.orientation % 360;
    }

    // ---- shutter ----

    private final Runnable mLongPress = () -> {
        // Starts a recording only if the finger is still down and photo-only mode is not set.
        if (mPressed && mFeatures != BUTTON_STATE_ONLY_CAPTURE) startRecord();
    };

    private boolean onShutterTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPressed = true;
                mRecordedThisPress = false;
                // In video-only mode, recording starts on touch-down with no delay.
                if (mFeatures == BUTTON_STATE_ONLY_RECORDER) {
                    startRecord();
                } else {
                    mHandler.postDelayed(mLongPress, LONG_PRESS_MS);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPressed = false;
                // Removing the pending long-press means a release within 400 ms never starts a
                // recording.
                mHandler.removeCallbacks(mLongPress);
                // A release stops a running recording. Otherwise only a real ACTION_UP (not a
                // cancel) takes a photo, and only if nothing was recorded during this press.
                if (mRecording) {
                    stopRecord(false);
                } else if (event.getAction() == MotionEvent.ACTION_UP && !mRecordedThisPress
                        && mFeatures != BUTTON_STATE_ONLY_RECORDER) {
                    takePicture();
                }
                return true;
            default:
                return true;
        }
    }

    private void takePicture() {
        if (mCamera == null) return;
        try {
            // The JPEG callback decodes, rotates and, for the front camera, flips the image. It
            // then restarts the preview, which stops after takePicture.
            mCamera.takePicture(null, null, (data, camera) -> {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(pictureRotation());
                    if (mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) matrix.postScale(-1, 1);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                try {
                    camera.startPreview();
                } catch (Exception ignored) {
                }
                // The listener receives null when the data could not be decoded.
                if (mJCameraListener != null) mJCameraListener.captureSuccess(bitmap);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startRecord() {
        // Needs an open camera; a second start while recording is ignored.
        if (mCamera == null || mRecording) return;
        try {
            File dir = new File(mSaveVideoPath);
            if (!dir.exists()) dir.mkdirs();
            // Each recording gets a new file name in the save directory, built from the current
            // time.
            mVideoPath = new File(dir, "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
            // The camera must be unlocked before MediaRecorder can take it; releaseRecorder locks
            // it again.
            mCamera.unlock();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setCamera(mCamera);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // Uses the 720p profile where the camera offers it, or the device's high profile
            // otherwise. mMediaQuality then replaces the profile's bit rate.
            CamcorderProfile profile = CamcorderProfile.hasProfile(mCameraId, CamcorderProfile.QUALITY_720P)
                    ? CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_720P)
                    : CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_HIGH);
            profile.videoBitRate = mMediaQuality;
            mMediaRecorder.setProfile(profile);
            // Tags the file with the sensor angle so players can show it upright.
            mMediaRecorder.setOrientationHint(pictureRotation());
            mMediaRecorder.setMaxDuration(mDuration);
            mMediaRecorder.setOnInfoListener((mr, what, extra) -> {
                // Reaching mDuration ends the recording as if the finger had lifted, so the file
                // is delivered.
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) stopRecord(false);
            });
            mMediaRecorder.setOutputFile(mVideoPath);
            mMediaRecorder.setPreviewDisplay(mSurfaceView.getHolder().getSurface());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            mRecording = true;
            mRecordedThisPress = true;
            mRecordStart = SystemClock.elapsedRealtime();
            mShutter.setScaleX(1.2f);
            mShutter.setScaleY(1.2f);
        } catch (Exception e) {
            e.printStackTrace();
            // releaseRecorder also relocks the camera and restarts the preview, so a failed start
            // leaves the preview usable.
            releaseRecorder();
            mTipView.setText("无法录像");
        }
    }

    private void stopRecord(boolean discard) {
        if (!mRecording) return;
        // Cleared first, so a second call (for example the max-duration stop and then the finger
        // lift) returns at once.
        mRecording = false;
        mShutter.setScaleX(1f);
        mShutter.setScaleY(1f);
        boolean ok = true;
        try {
            // stop throws when no valid data was written, and that counts as a failed recording.
            mMediaRecorder.stop();
        } catch (Exception e) {
            ok = false;
        }
        releaseRecorder();
        // The length is measured from the start. For example, a 1.2 s hold gives 1200 < 1500, so
        // the file is deleted and the too-short tip is shown.
        long length = SystemClock.elapsedRealtime() - mRecordStart;
        if (discard || !ok || length < MIN_RECORD_MS) {
            if (mVideoPath != null) new File(mVideoPath).delete();
            // Only the pause path, where discard is true, deletes the file without showing a tip.
            if (!discard) mTipView.setText("录制时间过短");
            return;
        }
        Bitmap firstFrame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mVideoPath);
            // The frame at time 0 serves as the thumbnail. If extraction fails it stays null, and
            // the listener still gets the path.
            firstFrame = retriever.getFrameAtTime(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        if (mJCameraListener != null) mJCameraListener.recordSuccess(mVideoPath, firstFrame);
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        if (mCamera != null) {
            try {
                // Relocking and restarting the preview gives the camera back to this view after
                // MediaRecorder held it.
                mCamera.lock();
                mCamera.startPreview();
            } catch (Exception ignored) {
            }
        }
    }
}
