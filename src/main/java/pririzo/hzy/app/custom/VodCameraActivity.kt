/*
 * Opens a full-screen JCameraView that can take a photo, record a video, or both, and hands the
 * result back through EventBus before closing. Callers go through newInstance, which asks for
 * camera, storage and microphone permission and passes the mode and maximum length as intent
 * extras. onCreate reads those extras, configures the view and installs a listener. A finished
 * recording is measured with getLocalVideoDuration and posted as a VideoEventBean. A photo is
 * saved to the gallery and posted as a TakePhotoEvent. The view is resumed and paused together
 * with the activity, and the activity stays registered with AppManager from creation until it
 * finishes.
 */
package pririzo.hzy.app.custom

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Environment

import androidx.appcompat.app.AppCompatActivity

import hzy.app.chatlibrary.camera.JCameraView
import hzy.app.chatlibrary.camera.listener.JCameraListener
import hzy.app.networklibrary.basbean.TakePhotoEvent
import hzy.app.networklibrary.basbean.VideoEventBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.ImageDownloadUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil

import java.io.File

import org.greenrobot.eventbus.EventBus

import pririzo.hzy.app.R
import pririzo.hzy.app.util.ModuleUtil

class VodCameraActivity : AppCompatActivity() {
    // 257: 仅拍照, 258: 仅录像, 259: 拍照和录像
    private var type: Int = 259
    /**
     * Recording limit used when the intent carries no "duration" extra; onCreate overwrites it
     * with the extra plus 1000.
     */
    private var duration: Int = 1000 * 15

    companion object {
        fun newInstance(
            activity: BaseActivity,
            type: Int = 259,
            duration: Int = 1000 * 15,
        ) {
            // Through this helper the activity is started only from grantPermission. Both denial
            // paths show the same explanatory dialog and launch nothing.
            ModuleUtil.requestPermissions(
                activity,
                object : BasePermission {
                    override fun grantPermission(name: String) {
                        activity.startActivity(
                            Intent(activity, VodCameraActivity::class.java)
                                .putExtra("type", type)
                                .putExtra("duration", duration)
                        )
                    }

                    override fun deniedAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(
                            activity,
                            activity.getString(R.string.duxie_camera_luyin_quxian_jujue_tip_text)
                        )
                    }

                    override fun deniedNoAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(
                            activity,
                            activity.getString(R.string.duxie_camera_luyin_quxian_jujue_tip_text)
                        )
                    }
                },
                "拍摄图片和视频，需要访问 \"摄像头、手机存储和麦克风权限\"",
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
            )
        }
    }

    // 使用MediaMetadataRetriever来获取本地视频时长
    fun getLocalVideoDuration(videoPath: String): Int {
        // Stays 0 if the file cannot be opened or has no usable duration, because any exception
        // from setDataSource or the parse is caught below.
        var duration = 0
        val metadataRetriever = MediaMetadataRetriever()
        try {
            metadataRetriever.setDataSource(videoPath)
            // The retriever reports the length as a string of milliseconds, which is parsed to Int
            // here.
            duration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Released in finally, so the retriever is freed whether or not reading succeeded.
            metadataRetriever.release()
        }
        return duration
    }

    private val mContext: Context by lazy {
        this@VodCameraActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        type = intent.getIntExtra("type", 259)
        // One second is added to the requested limit, so the default 15000 becomes 16000 before it
        // reaches setDuration. A missing extra falls back to the field's current 15000.
        duration = intent.getIntExtra("duration", duration).plus(1000)
        AppManager.addActivity(this)
        setContentView(R.layout.custom_video_activity_vod_camera)
        // Recordings are written under DCIM/CAMERA on external storage.
        findViewById<JCameraView>(R.id.cameraView).setSaveVideoPath(
            Environment.getExternalStorageDirectory().absolutePath
                    + File.separator
                    + "DCIM/CAMERA"
        )

        findViewById<JCameraView>(R.id.cameraView).setMediaQuality(
            2000000
        )

        findViewById<JCameraView>(R.id.cameraView).setDuration(duration)

        // Each known mode passes the same code to setFeatures and sets a matching hint. Any other
        // value skips both calls, so features and hint are not set here.
        when (type) {
            257 -> {
                findViewById<JCameraView>(R.id.cameraView).setFeatures(257)
                findViewById<JCameraView>(R.id.cameraView).setTip("轻触拍照")
            }

            258 -> {
                findViewById<JCameraView>(R.id.cameraView).setFeatures(258)
                findViewById<JCameraView>(R.id.cameraView).setTip("长按摄像")
            }

            259 -> {
                findViewById<JCameraView>(R.id.cameraView).setFeatures(259)
                findViewById<JCameraView>(R.id.cameraView).setTip("轻触拍照，长按摄像")
            }

            else -> {

            }
        }

        findViewById<JCameraView>(R.id.cameraView).setJCameraLisenter(object : JCameraListener {
            override fun recordSuccess(
                url: String?,
                firstFrame: Bitmap?
            ) {
                LogUtil.show(
                    "===视频=====url:${url}" +
                            "===firstFrame:${firstFrame}", "camera"
                )
                // Both the path and the first frame must be present. Otherwise nothing is posted
                // and the screen stays open.
                if (url != null && firstFrame != null) {
                    // This local shadows the duration field, so the bean gets the measured length
                    // of the saved file rather than the configured limit.
                    val duration = getLocalVideoDuration(url)
                    val bean = VideoEventBean().apply {
                        this.duration = duration
                        this.path = url
                    }

                    LogUtil.show(
                        "getLocalVideoDuration======duration:${duration}" +
                                "" +
                                "" +
                                "===url:$url", "camera"
                    )
                    // The result is posted before finish, so subscribers receive it in the same
                    // callback that closes the screen.
                    EventBus.getDefault().post(bean)
                    finish()
                }
            }

            override fun captureSuccess(bitmap: Bitmap?) {
                LogUtil.show("============拍照", "camera")
                // A null bitmap is ignored and the screen stays open. Otherwise the image is saved
                // through mContext, and the path returned by that save is what the event carries.
                if (bitmap != null) {
                    val thumb = ImageDownloadUtil
                        .saveImageToGallery(mContext, bitmap)
                    LogUtil.show("============thumb:$thumb", "camera")
                    EventBus.getDefault()
                        .post(TakePhotoEvent()
                            .apply {
                                this.path = thumb
                            })
                    finish()
                }
            }

        })
        // The left button closes the screen without posting any event.
        findViewById<JCameraView>(R.id.cameraView).setLeftClickListener {
            LogUtil.show("============左边按钮", "camera")
            finish()
        }

    }

    override fun onStart() {
        super.onStart()
        AppUtilJava.setFullScreen(this)
    }

    override fun onResume() {
        super.onResume()
        findViewById<JCameraView>(R.id.cameraView).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<JCameraView>(R.id.cameraView).onPause()
        // The activity is removed from AppManager only when it is actually finishing, so it stays
        // registered across ordinary pauses.
        if (isFinishing) {
            AppManager.clearCurrentActivity(this)
        }
    }
}
