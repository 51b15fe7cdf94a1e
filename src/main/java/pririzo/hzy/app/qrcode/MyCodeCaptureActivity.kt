/*
 * Runs a camera QR scanner screen and also decodes a QR code from an image picked in the gallery.
 * The camera side is handed to MyCaptureManager, which is built in onCreate around the layout's
 * scanner view. The activity then forwards its lifecycle, state-saving and permission callbacks to
 * it. The gallery side starts from the header's right-hand text, asks for storage permissions,
 * opens a single-image picker under request code 188 and decodes the chosen file on a background
 * executor. Both decode outcomes return to the UI thread, hide the loading dialog and finish; on
 * that path only a non-empty text is handed back, under the "content" extra.
 */
package pririzo.hzy.app.qrcode

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureConfig
import cn.luck.picture.lib.config.PictureMimeType
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginRelative
import hzy.app.networklibrary.view.LayoutHeader
import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.qrcode.zxing.MyCaptureManager
import pririzo.hzy.app.qrcode.zxing.MyDecoratedBarcodeView
import pririzo.hzy.app.qrcode.zxing.QRCodeUtil
import pririzo.hzy.app.util.ModuleUtil

class MyCodeCaptureActivity : AppBaseActivity() {

    private lateinit var capture: MyCaptureManager
    private lateinit var barcodeScannerView: MyDecoratedBarcodeView

    override fun getLayoutId(): Int {
        return R.layout.qrcode_activity_my_code_capture
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        barcodeScannerView = findViewById(R.id.barcode_scanner)
        // The manager must exist before onResume and the other forwarders run, because they all
        // dereference this lateinit field; it is set up from the launching intent and any saved
        // state, and decode() is called once here.
        capture = MyCaptureManager(this, barcodeScannerView)
        capture.initializeFromIntent(intent, savedInstanceState)
        capture.decode()
    }

    override fun onResume() {
        super.onResume()
        capture.onResume()
    }

    override fun onPause() {
        super.onPause()
        capture.onPause()
        destroyActOnPause()
    }

    override fun isDestroyActOnPause(): Boolean {
        return false
    }

    override fun onDestroyAct() {
        // Teardown goes through the base class's onDestroyAct hook, so the manager's onDestroy
        // runs whenever that hook fires, not from an onDestroy override.
        capture.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        capture.onSaveInstanceState(outState)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Permission results go only to the manager; super is not called.
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The scanner view sees each key first, and default activity handling runs only when it
        // returns false.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("扫描二维码")
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setText("相册")
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.visibility = View.VISIBLE
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setOnClickListener {
            // Taps inside the fast-click window are dropped, so a burst of taps starts only one
            // permission request and picker.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // 188 must match the branch in onActivityResult that reads the picked image.
            initPictureSelector(188)
        }

        AppUtil.setFullScreenImmersion(immersionBar(), getMContext(), true, true)
        val header = findViewById<LayoutHeader>(R.id.layout_header)
        // The header's top margin is set to the status bar height so it sits below the status bar
        // after the full-screen immersion setup.
        viewSetLayoutParamsMarginRelative(header, 0, AppUtil.getStatusHeight(getMContext()), 0, 0)
    }

    private fun initPictureSelector(requestCode: Int) {
        // The picker opens only from grantPermission; both denial callbacks show the same
        // permission dialog and open nothing.
        ModuleUtil.requestPermissions(getMContext(), object : BasePermission {
            override fun grantPermission(permissionName: String) {
                PictureSelector.create(getMContext())//主体
                    .openGallery(PictureMimeType.ofImage())//类型
                    .theme(R.style.picture_QQ_style)//相册主题风格
                    .selectionMode(PictureConfig.SINGLE)//选择模式，多选 or 单选
                    .previewImage(true)//是否预览
                    .imageSpanCount(3)//每行显示个数
                    .isCamera(false)//是否显示拍照按钮
                    .isGif(false)//是否显示gif图片
                    .isZoomAnim(true)//图片列表点击 缩放效果 默认true
                    .enableCrop(false)//是否裁剪
                    .freeStyleCropEnabled(true)//裁剪框是否可拖拽
                    .showCropFrame(true)//是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(false)//是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .compress(false)//是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(requestCode)//结果回调onActivityResult code
            }

            override fun deniedAskPermission(permissionName: String) {
                PermissionUtil.showPermissionDialog(
                    getMContext(),
                    getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }

            override fun deniedNoAskPermission(permissionName: String) {
                PermissionUtil.showPermissionDialog(
                    getMContext(),
                    getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }
        }, "选择图片，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            188 -> if (resultCode == Activity.RESULT_OK) {
                // Only the first entry is read, which fits the single-selection picker.
                val mSelectList = PictureSelector.obtainMultipleResult(data)
                getMContext().showDialogLoading(true)
                // Decoding runs off the main thread, and the loading dialog shown above stays up
                // until a callback hides it on the UI thread.
                ExecutorObj.newExecutorService().execute {
                    QRCodeUtil.analyzeBitmap(
                        mSelectList[0].path,
                        object : QRCodeUtil.AnalyzeCallback {
                            override fun onAnalyzeSuccess(mBitmap: Bitmap?, result: String?) {
                                runOnUiThread {
                                    // A null or empty result is handled like a failure: a toast,
                                    // no setResult call, so the caller gets the default canceled
                                    // result.
                                    if (result == null || result.isEmpty()) {
                                        getMContext().showToast("无法识别二维码")
                                    } else {
                                        val intent = Intent()
                                        intent.putExtra("content", result)
                                        setResult(Activity.RESULT_OK, intent)
                                    }
                                    getMContext().showDialogLoading(false)
                                    // The activity finishes on both branches, so picking an image
                                    // always ends the scanner screen, whether or not a code was
                                    // found.
                                    finish()
                                }
                            }

                            override fun onAnalyzeFailed() {
                                runOnUiThread {
                                    this@MyCodeCaptureActivity.showToast("无法识别二维码")
                                    getMContext().showDialogLoading(false)
                                    finish()
                                }
                            }
                        })
                }
            }
        }
    }

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

}
