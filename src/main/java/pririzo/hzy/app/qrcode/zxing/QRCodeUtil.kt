package pririzo.hzy.app.qrcode.zxing

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeWriter
import java.util.EnumMap

/**
 * Makes QR code pictures and reads codes out of saved pictures (zxing core).
 */
object QRCodeUtil {

    interface AnalyzeCallback {
        fun onAnalyzeSuccess(mBitmap: Bitmap?, result: String?)
        fun onAnalyzeFailed()
    }

    /** A black-on-white QR code of [content], [width] pixels square. */
    fun createQRCodeBitmap(content: String, width: Int): Bitmap {
        val hints = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)
        hints[EncodeHintType.CHARACTER_SET] = "UTF-8"
        hints[EncodeHintType.MARGIN] = 1
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, width, hints)
        val pixels = IntArray(width * width)
        for (y in 0 until width) {
            for (x in 0 until width) {
                pixels[y * width + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        return Bitmap.createBitmap(pixels, width, width, Bitmap.Config.ARGB_8888)
    }

    /** Reads the code in the picture at [path]; the callback gets the text or the failure. */
    fun analyzeBitmap(path: String?, callback: AnalyzeCallback) {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        // Large photos are read at most about 800 pixels wide, which is enough for a code.
        options.inSampleSize = maxOf(1, maxOf(options.outWidth, options.outHeight) / 800)
        options.inJustDecodeBounds = false
        val bitmap = BitmapFactory.decodeFile(path, options)
        if (bitmap == null) {
            callback.onAnalyzeFailed()
            return
        }
        try {
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
            val hints = EnumMap<DecodeHintType, Any>(DecodeHintType::class.java)
            hints[DecodeHintType.TRY_HARDER] = true
            hints[DecodeHintType.CHARACTER_SET] = "UTF-8"
            val result = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source)), hints)
            callback.onAnalyzeSuccess(bitmap, result.text)
        } catch (e: Exception) {
            callback.onAnalyzeFailed()
        }
    }
}
