package pririzo.hzy.app.html

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import hzy.app.networklibrary.base.BaseActivity

/**
 * Loads each `<img>` of the HTML with Glide and puts it into the text once it arrives, scaled
 * down to the TextView's width.
 */
open class MyImageGetter(private val context: BaseActivity, private val textView: TextView) : Html.ImageGetter {

    override fun getDrawable(source: String?): Drawable {
        val holder = UrlDrawable()
        if (source.isNullOrEmpty()) return holder
        Glide.with(context).asBitmap().load(source).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val drawable = BitmapDrawable(context.resources, resource)
                var w = resource.width
                var h = resource.height
                val maxWidth = textView.width - textView.paddingLeft - textView.paddingRight
                if (maxWidth in 1 until w) {
                    h = h * maxWidth / w
                    w = maxWidth
                }
                drawable.setBounds(0, 0, w, h)
                holder.drawable = drawable
                holder.setBounds(0, 0, w, h)
                // Setting the text again lays it out with the new image size.
                textView.text = textView.text
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
        return holder
    }

    /** Stands in the text until the picture is loaded. */
    class UrlDrawable : Drawable() {
        var drawable: Drawable? = null

        override fun draw(canvas: Canvas) {
            drawable?.draw(canvas)
        }

        override fun setAlpha(alpha: Int) {
            drawable?.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            drawable?.colorFilter = colorFilter
        }

        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
