/*
 * Glide helpers for image views. The object adds a resize query builder, a gif loader that takes
 * either a URL or a numeric resource id, and thin wrappers over package-level functions and
 * ImageView extensions. Gif resources are loaded only when contextIsActAndNoFinish accepts the
 * view's context.
 */
package hzy.app.networklibrary.util.image

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.AppUtil

/**
 * glide 加载图片
 */
object ImageUtil {

    /**
     * Builds a resize query string to append to an image URL. For example, width 720 gives
     * "?x-oss-process=image/resize,w_720,m_lfit". The default width comes from AppUtil.displayW.
     */
    fun getOssPhotoThumbForJava(width: Int = AppUtil.displayW): String {
        return "?x-oss-process=image/resize,w_$width,m_lfit"
    }

    fun setImageUrlGif(imageView: ImageView, url: String?, isOriginal: Boolean = false) {
        if (TextUtils.isEmpty(url)) return
        var urlI = 0
        try {
            // A string that parses as a non-zero int is treated as a resource id. Anything else
            // leaves urlI at 0 and is loaded as a URL.
            urlI = url!!.toInt()
        } catch (e: Exception) {
        }
        if (urlI == 0) {
            imageView.setImageURLGif(url, isOriginal)
        } else {
            val context = imageView.context ?: return
            if (contextIsActAndNoFinish(context)) {
                // The loaded image is cached on disk in every form, and the crossfade transition
                // is turned off.
                var requestOptions = RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                if (isOriginal) {
                    // 加载原图
                    requestOptions = requestOptions.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                }
                // asGif decodes every frame; gif animation is re-enabled here since dontAnimate turns it off.
                Glide.with(context).asGif().load(urlI).apply(requestOptions.set(GifOptions.DISABLE_ANIMATION, false)).into(imageView)
            }
        }
    }

    fun getProxyUrl(context: Context, url: String?, isUseOriginal: Boolean): String? {
        // The name is fully qualified so that the package-level function is called, rather than
        // this member calling itself.
        return hzy.app.networklibrary.util.image.getProxyUrl(context, url, isUseOriginal)
    }

    fun setImageURLRound(
        imageView: ImageView,
        url: String?,
        radius: Int = 0,
        isCenterCrop: Boolean = true,
        overrideWidth: Int = 0,
        overrideHeight: Int = 0,
        placeholder: Int = R.drawable.default_placeholder,
        cornerType: RoundedCornersTransformation2.CornerType = RoundedCornersTransformation2.CornerType.ALL,
        skipCache: Boolean = false
    ) {
        // Passes every argument unchanged to the ImageView extension of the same name.
        imageView.setImageURLRound(
            url,
            radius,
            isCenterCrop,
            overrideWidth,
            overrideHeight,
            placeholder,
            cornerType,
            skipCache
        )
    }

}
