/*
 * Loads a URL, Uri, File or resource id into an ImageView with Glide, adding an optional
 * placeholder and an optional fixed target size.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish

/**
 * Glide 加载图片
 */
object GlideUtil {

    /**
     * 加载图片（url、Uri、File、资源id），可指定占位图和目标尺寸
     */
    @JvmStatic
    fun displayImage(context: Context, model: Any?, imageView: ImageView, placeholder: Int = 0,
                     targetW: Int = 0, targetH: Int = 0) {
        // Returns without starting a load whenever contextIsActAndNoFinish(context) is false.
        if (!contextIsActAndNoFinish(context)) return
        var request = Glide.with(context).load(model)
        // 0 means no placeholder. Any other id is used both while loading and when the load fails.
        if (placeholder != 0) {
            request = request.placeholder(placeholder).error(placeholder)
        }
        // The override applies only when both sizes are positive, so a call with a width but a
        // height of 0 loads at the view's size.
        if (targetW > 0 && targetH > 0) {
            request = request.override(targetW, targetH)
        }
        request.into(imageView)
    }
}
