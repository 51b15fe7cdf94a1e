package pririzo.hzy.app.qrcode.zxing

import android.content.Context
import android.util.AttributeSet
import com.journeyapps.barcodescanner.DecoratedBarcodeView

/**
 * The camera preview with viewfinder and prompt used by MyCodeCaptureActivity.
 */
class MyDecoratedBarcodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    DecoratedBarcodeView(context, attrs, defStyleAttr)
