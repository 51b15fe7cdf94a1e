package pririzo.hzy.app.qrcode.zxing

import android.app.Activity
import com.journeyapps.barcodescanner.CaptureManager

/**
 * The scan controller of MyCodeCaptureActivity: zxing's CaptureManager on the app's scanner view,
 * returning the result the way IntentIntegrator reads it.
 */
class MyCaptureManager(activity: Activity, barcodeView: MyDecoratedBarcodeView) :
    CaptureManager(activity, barcodeView)
