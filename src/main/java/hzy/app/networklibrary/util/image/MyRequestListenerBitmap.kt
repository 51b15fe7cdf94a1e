/*
 * A Glide bitmap request listener that retries a failed load once through a fresh request with the
 * same options. It keeps only a weak reference to the target ImageView, so a pending request does
 * not keep the view alive. When the view or its context is gone, the failure is simply swallowed.
 * The retry builder attaches no listener of its own, so a second failure does not loop back here.
 */
package hzy.app.networklibrary.util.image

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import java.lang.ref.WeakReference
import java.net.URL

/**
 * 加载图片失败后重新加载
 */
internal class MyRequestListenerBitmap : RequestListener<Bitmap> {

    private val weakReference: WeakReference<ImageView>
    val url: String?
    val requestOptions: RequestOptions

    constructor(imageView: ImageView, url: String?, requestOptions: RequestOptions) {
        weakReference = WeakReference(imageView)
        this@MyRequestListenerBitmap.url = url
        this@MyRequestListenerBitmap.requestOptions = requestOptions
    }

    override fun onResourceReady(
        resource: Bitmap?,
        model: Any?,
        target: Target<Bitmap>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        // Returning false lets Glide put the bitmap into the target as usual.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Bitmap>?,
        isFirstResource: Boolean
    ): Boolean {
        // 加载失败重新设置请求效应
        val imageView = weakReference.get() ?: return true
        val context = imageView.context ?: return true
        // Posting defers the retry to the view's UI thread, after the current failure callback has
        // returned.
        imageView.post {
            if (contextIsActAndNoFinish(context)) {
                try {
                    // 加载失败重新设置请求效应
                    val requestBuilder = Glide.with(context).asBitmap().apply(requestOptions)
                    if (url.isNullOrEmpty())
                        return@post
                    // The string is wrapped in java.net.URL, so a malformed address throws here
                    // and is caught below.
                    requestBuilder.load(URL(url)).into(imageView)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
        // Returning true marks the failure as handled, so Glide does not pass it on to the target,
        // for example to show an error image.
        return true
    }
}
