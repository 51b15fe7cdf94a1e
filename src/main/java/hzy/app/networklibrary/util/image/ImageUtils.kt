/*
 * Extension functions and helpers that route images into views and callbacks through Glide, taking
 * a remote or local URL string, a drawable resource id or a Bitmap. Each view loader first
 * requires a live Activity via contextIsActAndNoFinish, then builds RequestOptions for crop mode,
 * rounded or circle corners, blur, cache policy and placeholder. String URLs are loaded through
 * getProxyUrl, which rewrites the http media-bucket prefix to https and returns local file paths
 * unchanged. The string loaders that take a listener get it from getRequestListenerBitmap or
 * getRequestListenerDrawable, which receive the same URL and options. The callback helpers isGif,
 * getIsGifWH and getPhotoPathByUrl look for a local file or a copy from getCacheFile and
 * getUrlCached first, and only otherwise fetch with Glide on the UI thread.
 */
package hzy.app.networklibrary.util.image

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.danikula.videocache.HttpProxyCacheServer
import com.danikula.videocache.file.Md5FileNameGenerator

import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.FileUtils
import hzy.app.networklibrary.util.LogUtil

import java.io.File

import jp.wasabeef.glide.transformations.BlurTransformation

//加载矩形图片
fun ImageView.setImageURL(url: String?, placeholder: Int = R.drawable.default_placeholder) {
    // Delegates with radius 0, FitCenter (isCenterCrop false), no size override and caching on, so
    // unlike the setImageURLRound default the picture is fitted inside the view rather than
    // cropped to fill it.
    this.setImageURLRound(
        url, 0,
        false, 0, 0, placeholder, RoundedCornersTransformation2.CornerType.ALL,
        false
    )
}

/*------------------------------------加载gif----------------------------------------------------------*/
/**
 * 加载Gif-不截取图像
 */
fun ImageView.setImageURLGif(
    url: String?, isOriginal: Boolean = false,
    placeholder: Int = 0
) {
    val context: Context = this.context ?: return
    // A null or empty URL returns without touching the view, so whatever it showed before stays
    // visible.
    if (TextUtils.isEmpty(url)) {
        return
    }

    var url: String = url!!
    if (url.contains("https://media-bucket.example/")) {
        LogUtil.show("之前：url:$url", "proxy")
        url = url.replace(
            "https://media-bucket.example/",
            "https://media-bucket.example/",
            true,
        )
        LogUtil.show("替换CDN之后：url:$url", "proxy")
    }
    // Case-insensitive rewrite of the http media-bucket prefix to https; getProxyUrl applies the
    // same rewrite, so the URL given to the listener and the one actually loaded agree.
    if (!url.isNullOrEmpty() && url.contains("http://media-bucket.example/")) {
        LogUtil.show("之前：url:$url", "proxy")
        url = url.replace(
            "http://media-bucket.example/",
            "https://media-bucket.example/",
            true,
        )
        LogUtil.show("替换CDN之后：url:$url", "proxy")
    }

    // Nothing loads unless the context is an Activity that is neither finishing nor destroyed; a
    // view whose context is not an Activity never gets an image from this function.
    if (contextIsActAndNoFinish(context)) {
        // Disk caching is off, so each load fetches the source again unless Glide's memory cache
        // still holds it, and HIGH priority moves the request ahead of normal-priority ones.
        var options: RequestOptions = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .priority(Priority.HIGH)

        // A placeholder of 0 sets neither a placeholder nor an error image, so the view is left
        // empty while loading and after a failure.
        if (placeholder != 0) {
            options = options.placeholder(placeholder)
                .error(placeholder)
        }

        // SIZE_ORIGINAL stops Glide from downsampling to the view's measured size, so a large GIF
        // is decoded at full resolution and costs more memory.
        if (isOriginal) {
            options = options.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        }
        // asDrawable rather than asGif lets a URL that is not a GIF still load as a still image,
        // while an animated GIF plays.
        Glide.with(context).asDrawable().apply(options)
            .listener(
                getRequestListenerDrawable(
                    this,
                    url,
                    options
                )
            )
            .load(getProxyUrl(context, url))
            .into(this)
    }
}

fun ImageView.setImageURLGif(
    resource: Int?, isOriginal: Boolean = false,
    placeholder: Int = 0
) {
    val context: Context = this.context ?: return
    if (contextIsActAndNoFinish(context)) {
        var options: RequestOptions = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .priority(Priority.HIGH)
        if (placeholder != 0) {
            options = options.placeholder(placeholder)
                .error(placeholder)
        }
        if (isOriginal) {
            options = options.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        }
        // Resource-id variant: asGif means a resource that is not a GIF fails the load and shows
        // the error image, if a non-zero placeholder was given.
        Glide.with(context)
            .asGif()
            .apply(options)
            .load(resource)
            .into(this)
    }
}


/**
 * 加载Gif-指定加载次数
 */
fun ImageView.setImageURLGifLoopCount(
    resource: Int?, loopCount: Int,
    isOriginal: Boolean = false,
    placeholder: Int = 0,
) {
    val context: Context = this.context ?: return
    if (contextIsActAndNoFinish(context)) {
        var options: RequestOptions = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .priority(Priority.HIGH)

        if (placeholder != 0) {
            options = options.placeholder(placeholder)
                .error(placeholder)
        }
        if (isOriginal) {
            options = options.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        }
        // The anonymous target only overrides onResourceReady, so placeholder and error images
        // from the options never reach the view, and the request is not stored on the ImageView,
        // so a later load into the same view does not cancel it.
        Glide.with(context)
            .asGif()
            .apply(options)
            .load(resource)
            .into(object : SimpleTarget<GifDrawable>() {
                override fun onResourceReady(
                    resource: GifDrawable,
                    transition: Transition<in GifDrawable>?,
                ) {
                    // The loop count is set on the decoded drawable before it is attached and
                    // started, so playback begins with the requested number of repeats.
                    resource.setLoopCount(loopCount)
                    this@setImageURLGifLoopCount.setImageDrawable(resource)
                    resource.start()
                }
            })

    }
}

/**
 * 加载Gif-指定加载次数-String
 */
fun ImageView.setImageURLGifLoopCountStr(
    resource: String?, loopCount: Int,
    isOriginal: Boolean = false,
    placeholder: Int = 0,
) {
    // A null or empty string returns before any work is done.
    if (resource.isNullOrEmpty()) return


    val context: Context = this.context ?: return
    if (contextIsActAndNoFinish(context)) {
        var options: RequestOptions = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .priority(Priority.HIGH)

        if (placeholder != 0) {
            options = options.placeholder(placeholder)
                .error(placeholder)
        }
        if (isOriginal) {
            options = options.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        }
        // Same flow as setImageURLGifLoopCount, but the string goes to Glide directly, without
        // getProxyUrl, so no http-to-https rewrite or local-path check happens here.
        Glide.with(context)
            .asGif()
            .apply(options)
            .load(resource)
            .into(object : SimpleTarget<GifDrawable>() {
                override fun onResourceReady(
                    resource: GifDrawable,
                    transition: Transition<in GifDrawable>?,
                ) {
                    resource.setLoopCount(loopCount)
                    this@setImageURLGifLoopCountStr.setImageDrawable(resource)
                    resource.start()
                }
            })

    }
}


/*------------------------------------加载矩形图片----------------------------------------------------------*/
/**
 * 加载矩形图片-不截取
 */
fun ImageView.setImageURL(resource: Int, placeholder: Int = R.drawable.default_placeholder) {
    val context: Context = this.context ?: return

    // The try only catches exceptions thrown while building or starting the request; load failures
    // arrive later inside Glide and show the error placeholder instead.
    try {
        if (contextIsActAndNoFinish(context)) {

            // Resources are cached on disk with DiskCacheStrategy.ALL and dontAnimate skips the
            // crossfade, so the image appears at once when ready.
            var options: RequestOptions = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
            if (placeholder != 0) {
                options = options.placeholder(placeholder)
                    .error(placeholder)
            }

            // asBitmap means an animated resource shows only its first frame.
            Glide.with(context)
                .asBitmap()
                .load(resource)
                .apply(options)
                .into(this)
        }

    } catch (e: Exception) {
        e.printStackTrace()
    }

}

/**
 * 加载高斯图片-设置高斯模糊值
 */
fun ImageView.setImageURLGs(
    resource: Int,
    default_placeholder: Int = R.drawable.default_placeholder,
    radius: Int = 24,
) {
    val context: Context = this.context ?: return
    try {
        if (contextIsActAndNoFinish(context)) {
            // BlurTransformation(radius, 3) blurs with the given radius (24 by default) after
            // sampling the bitmap down by a factor of 3; no crop or fit is added in this overload.
            Glide.with(context)
                .asBitmap()
                .load(resource)
                .apply(
                    RequestOptions()
                        .placeholder(default_placeholder)
                        .error(default_placeholder)
                        .transforms(BlurTransformation(radius, 3))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                )
                .into(this)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

}


/**
 * 加载高斯图片
 */
fun ImageView.setImageURLGs(
    url: String?,
    default_placeholder: Int = R.drawable.default_placeholder,
    isCenterCrop: Boolean = true,
    radiusImage: Int = 0,
    radius: Int = 24,
) {
    val context: Context = this.context ?: return
    // A null or empty URL returns and leaves the view unchanged.
    if (TextUtils.isEmpty(url)) {
        return
    }

    var url: String = url!!
    if (url.contains("https://media-bucket.example/")) {
        LogUtil.show("之前：url:$url", "proxy")
        url = url.replace(
            "https://media-bucket.example/",
            "https://media-bucket.example/",
            true,
        )
        LogUtil.show("替换CDN之后：url:$url", "proxy")
    }
    // Same case-insensitive http-to-https rewrite as in setImageURLGif.
    if (!url.isNullOrEmpty() && url.contains("http://media-bucket.example/")) {
        LogUtil.show("之前：url:$url", "proxy")
        url = url.replace(
            "http://media-bucket.example/",
            "https://media-bucket.example/",
            true,
        )
        LogUtil.show("替换CDN之后：url:$url", "proxy")
    }
    if (contextIsActAndNoFinish(context)) {
        // Transformations run in the listed order: crop or fit, then corner rounding with
        // radiusImage (0 by default), then the blur, so the blur works on the already sized and
        // rounded bitmap.
        val options: RequestOptions =
            RequestOptions().placeholder(default_placeholder).error(default_placeholder)
                .transforms(
                    if (isCenterCrop) CenterCrop() else FitCenter(),
                    RoundedCornersTransformation2(
                        radiusImage, 0,
                        RoundedCornersTransformation2.CornerType.ALL
                    ),
                    BlurTransformation(radius, 3)
                )
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()

        // The listener receives the rewritten url and these options, and the load itself goes
        // through getProxyUrl.
        Glide.with(context)
            .asBitmap()
            .listener(
                getRequestListenerBitmap(
                    this, url,
                    options
                )
            )
            .apply(options)
            .load(getProxyUrl(context, url))
            .into(this)
    }

}

/**
 * 设置背景图
 */

fun ViewGroup.setBackgroundUrl(url: String?, placeholder: Int = 0) {
    // A null or empty URL returns without touching the current background.
    if (url.isNullOrEmpty()) return
    val context = this.context ?: return
    if (contextIsActAndNoFinish(context)) {
        var options: RequestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()
        if (placeholder != 0) {
            options = options.placeholder(placeholder)
                .error(placeholder)
        }

        // The target only overrides onResourceReady, so the placeholder and error drawables in the
        // options are not applied, and a failed load leaves the previous background in place.
        Glide.with(context)
            .asDrawable()
            .apply(options)
            .load(getProxyUrl(context, url))
            .into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?,
                ) {
                    // background is the ViewGroup's own property, replaced when the drawable
                    // arrives.
                    background = resource
                }
            })
    }

}


/**
 * 加载圆角矩形图片
 */

fun ImageView.setImageURLRound(
    url: String?,
    radius: Int = 0,
    isCenterCrop: Boolean = true,
    overrideWidth: Int = 0,
    overrideHeight: Int = 0,
    placeholder: Int = R.drawable.default_placeholder,
    cornerType: RoundedCornersTransformation2.CornerType = RoundedCornersTransformation2.CornerType.ALL,
    skipCache: Boolean = false,
) {
    val context: Context = this.context ?: return
    // An empty URL loads the placeholder resource itself through the Int overload, keeping radius,
    // crop mode and override size but always using CornerType.ALL whatever cornerType was passed;
    // skipCache is not forwarded.
    if (TextUtils.isEmpty(url)) {
        setImageURLRound(
            placeholder,
            radius,
            isCenterCrop,
            overrideWidth,
            overrideHeight,
            placeholder,
            RoundedCornersTransformation2.CornerType.ALL
        )
        return
    }

    var url: String = url!!
    if (url.contains("https://media-bucket.example/")) {
        LogUtil.show("之前：url:$url", "proxy")
        url = url.replace(
            "https://media-bucket.example/",
            "https://media-bucket.example/",
            true,
        )
        LogUtil.show("替换CDN之后：url:$url", "proxy")
    }
    // Same case-insensitive http-to-https rewrite as in setImageURLGif.
    if (!url.isNullOrEmpty() && url.contains("http://media-bucket.example/")) {
        LogUtil.show("之前：url:$url", "proxy")
        url = url.replace(
            "http://media-bucket.example/",
            "https://media-bucket.example/",
            true,
        )
        LogUtil.show("替换CDN之后：url:$url", "proxy")
    }
    if (contextIsActAndNoFinish(context)) {
        // Crop or fit runs before RoundedCornersTransformation2, so the corners are cut on the
        // bitmap already sized to the target.
        var options: RequestOptions = RequestOptions().transforms(
            if (isCenterCrop) CenterCrop() else FitCenter(),
            RoundedCornersTransformation2(
                radius, 0,
                cornerType
            )
        )
            .placeholder(placeholder)
            .error(
                placeholder
            )
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()
        // The override applies only when both sides are non-zero; for example 200 by 0 is ignored
        // and Glide sizes the image to the view.
        if (overrideWidth != 0 && overrideHeight != 0) {
            options = options.override(overrideWidth, overrideHeight)
        }
        // skipCache turns off both disk and memory caching, so the URL is fetched again on every
        // call.
        if (skipCache) {
            options =
                options.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
        }

        // asBitmap shows only the first frame of a GIF; setImageURLRoundGif uses asDrawable to
        // keep animation.
        Glide.with(context)
            .asBitmap()
            .listener(
                getRequestListenerBitmap(
                    this, url,
                    options
                )
            )
            .apply(options)
            .load(getProxyUrl(context, url))
            .into(this)
    }

}


/**
 * 加载圆角矩形图片
 */

fun ImageView.setImageURLRoundGif(
    url: String?,
    radius: Int = 0,
    isCenterCrop: Boolean = true,
    overrideWidth: Int = 0,
    overrideHeight: Int = 0,
    placeholder: Int = 0,
    cornerType: RoundedCornersTransformation2.CornerType = RoundedCornersTransformation2.CornerType.ALL,
    skipCache: Boolean = false,
) {
    val context: Context = this.context ?: return
    // An empty URL shows the placeholder resource through the Int overload, as setImageURLRound
    // does.
    if (TextUtils.isEmpty(url)) {
        setImageURLRound(
            placeholder,
            radius,
            isCenterCrop,
            overrideWidth,
            overrideHeight,
            placeholder,
            RoundedCornersTransformation2.CornerType.ALL,
        )
        return
    }

    var url: String = url!!
    if (url.contains("https://media-bucket.example/")) {
        LogUtil.show("之前：url:$url", "proxy")
        url = url.replace(
            "https://media-bucket.example/",
            "https://media-bucket.example/",
            true,
        )
        LogUtil.show("替换CDN之后：url:$url", "proxy")
    }
    if (!url.isNullOrEmpty() && url.contains("http://media-bucket.example/")) {
        LogUtil.show("之前：url:$url", "proxy")
        url = url.replace(
            "http://media-bucket.example/",
            "https://media-bucket.example/",
            true,
        )
        LogUtil.show("替换CDN之后：url:$url", "proxy")
    }
    if (contextIsActAndNoFinish(context)) {
        // Disk caching is NONE here even when skipCache is false, with HIGH priority as in the
        // other GIF loaders; skipCache additionally bypasses the memory cache.
        var options: RequestOptions =
            RequestOptions().transforms(
                if (isCenterCrop) CenterCrop() else FitCenter(),
                RoundedCornersTransformation2(radius, 0, cornerType)
            )
                .placeholder(placeholder).error(placeholder).diskCacheStrategy(
                    DiskCacheStrategy.NONE
                )
                .priority(Priority.HIGH)

        if (overrideWidth != 0 && overrideHeight != 0) {
            options = options.override(overrideWidth, overrideHeight)
        }

        if (skipCache) {
            options =
                options.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
        }
        // asDrawable keeps GIFs animated, and Glide applies the bitmap transformations to each GIF
        // frame as well.
        Glide.with(context)
            .asDrawable()
            .apply(options)
            .listener(
                getRequestListenerDrawable(
                    this, url,
                    options
                )
            )
            .load(getProxyUrl(context, url))
            .into(this)
    }

}


/**
 * 加载圆角矩形图片
 */

fun ImageView.setImageURLRound(
    url: Int,
    radius: Int = AppUtil.dp2px(6F),
    isCenterCrop: Boolean = true,
    overrideWidth: Int = 0,
    overrideHeight: Int = 0,
    placeholder: Int = R.drawable.default_placeholder,
    cornerType: RoundedCornersTransformation2.CornerType = RoundedCornersTransformation2.CornerType.ALL
) {
    // The default radius here is dp2px(6F), while the String overload defaults to 0; the empty-URL
    // fallbacks pass their radius explicitly, so they are not affected by this default.
    val context: Context = this.context ?: return
    if (contextIsActAndNoFinish(context)) {
        var options: RequestOptions = RequestOptions().transforms(
            if (isCenterCrop) CenterCrop() else FitCenter(),
            RoundedCornersTransformation2(radius, 0, cornerType)
        )
            .placeholder(placeholder).error(
                placeholder
            ).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
        if (overrideWidth != 0 && overrideHeight != 0) {
            options = options.override(overrideWidth, overrideHeight)
        }

        Glide.with(context)
            .asBitmap()
            .load(url)
            .apply(options)
            .into(this)
    }
}

/**
 * 加载圆角矩形图片
 */
fun ImageView.setImageURLRound(
    resource: Bitmap?,
    radius: Int = AppUtil.dp2px(6F),
    isCenterCrop: Boolean = true,
    placeholder: Int = R.drawable.default_placeholder,
    cornerType: RoundedCornersTransformation2.CornerType = RoundedCornersTransformation2.CornerType.ALL ,
    overrideWidth: Int = 0,
    overrideHeight: Int = 0,
) {

    // Parameter order differs from the Int and String overloads (placeholder before cornerType,
    // override size last), so positional calls must follow this order; a null bitmap returns
    // without touching the view.
    val context: Context = this.context ?: return
    if (resource == null) {
        return
    }

    if (contextIsActAndNoFinish(context)) {
        var options: RequestOptions = RequestOptions().transforms(
            if (isCenterCrop) CenterCrop() else FitCenter(),
            RoundedCornersTransformation2(radius, 0, cornerType)
        )
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()
        // A placeholder of 0 leaves both placeholder and error unset, matching the GIF loaders.
        if (placeholder != 0) {
            options = options.placeholder(placeholder)
                .error(placeholder)
        }
        if (overrideWidth != 0 && overrideHeight != 0) {
            options = options.override(overrideWidth, overrideHeight)
        }
        Glide.with(context).asBitmap().load(resource).apply(options).into(this)

    }
}

//默认土外加载图片为本地bitmap需要手动setimagescaletype
fun ImageView.setImageURLRoundNoScaleType(
    resource: Bitmap?,
    radius: Int = AppUtil.dp2px(6F),
    cornerType: RoundedCornersTransformation2.CornerType = RoundedCornersTransformation2.CornerType.ALL,
) {
    val context: Context = this.context ?: return

    if (resource == null) {
        return
    }

    if (contextIsActAndNoFinish(context)) {
        // Only the corner transformation is applied, with no CenterCrop or FitCenter, so the
        // bitmap keeps its own size and the ImageView's scaleType decides how it fits; placeholder
        // and error are fixed to default_placeholder.
        Glide.with(context).asBitmap().load(resource).apply(
            RequestOptions()
                .placeholder(R.drawable.default_placeholder)
                .error(
                    R.drawable.default_placeholder
                )
                .transforms(RoundedCornersTransformation2(radius, 0, cornerType))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
        ).into(this)

    }
}


/**
 * 加载圆角矩形图片
 */
fun ImageView.setImageURLRoundTop(
    url: String?,
    radius: Int = AppUtil.dp2px(6F),
    isCenterCrop: Boolean = true,
) {
    val context: Context = this.context ?: return
    // An empty URL returns and leaves the view unchanged, unlike setImageURLRound, which shows the
    // placeholder.
    if (TextUtils.isEmpty(url)) {
        return
    }

    if (contextIsActAndNoFinish(context)) {
        // Only the top corners are rounded (CornerType.TOP), after crop or fit.
        val options: RequestOptions =
            RequestOptions().transforms(
                if (isCenterCrop) CenterCrop() else FitCenter(),
                RoundedCornersTransformation2(
                    radius, 0
                    , RoundedCornersTransformation2.CornerType.TOP
                )
            )
                .placeholder(R.drawable.default_placeholder).error(
                    R.drawable.default_placeholder
                ).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()

        Glide.with(context)
            .asBitmap()
            .listener(
                getRequestListenerBitmap(
                    this, url,
                    options
                )
            )
            .apply(options)
            .load(getProxyUrl(context, url))
            .into(this)
    }

}

/**
 * 加载圆角矩形图片
 */
fun ImageView.setImageURLRoundLeft(
    url: String?,
    radius: Int = AppUtil.dp2px(6F),
    isCenterCrop: Boolean = true,
) {
    val context: Context = this.context ?: return
    // An empty URL returns and leaves the view unchanged.
    if (TextUtils.isEmpty(url)) {
        return
    }

    if (contextIsActAndNoFinish(context)) {
        // Only the left corners are rounded (CornerType.LEFT), after crop or fit.
        val options: RequestOptions =
            RequestOptions().transforms(
                if (isCenterCrop) CenterCrop() else FitCenter(),
                RoundedCornersTransformation2(
                    radius, 0, RoundedCornersTransformation2.CornerType.LEFT
                )
            )
                .placeholder(R.drawable.default_placeholder).error(
                    R.drawable.default_placeholder
                ).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()

        Glide.with(context)
            .asBitmap()
            .listener(
                getRequestListenerBitmap(
                    this,
                    url, options
                )
            )
            .apply(
                options
            )
            .load(getProxyUrl(context, url))
            .into(this)
    }

}

/**
 * 加载圆角矩形图片
 */
fun ImageView.setImageURLRoundBottom(
    url: String?,
    radius: Int = AppUtil.dp2px(6F),
    isCenterCrop: Boolean = true,
) {

    val context: Context = this.context ?: return
    // Of the three String edge-rounding loaders, only this one wraps its work in a try block; like
    // the others, an empty URL leaves the view unchanged.
    try {
        if (TextUtils.isEmpty(url)) {
            return
        }

        if (contextIsActAndNoFinish(context)) {
            // Only the bottom corners are rounded (CornerType.BOTTOM), after crop or fit.
            val options: RequestOptions =
                RequestOptions().transforms(
                    if (isCenterCrop) CenterCrop() else FitCenter(),
                    RoundedCornersTransformation2(
                        radius, 0, RoundedCornersTransformation2.CornerType.BOTTOM
                    )
                )
                    .placeholder(R.drawable.default_placeholder).error(
                        R.drawable.default_placeholder
                    ).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()

            Glide.with(context)
                .asBitmap()
                .listener(
                    getRequestListenerBitmap(
                        this,
                        url, options
                    )
                )
                .apply(
                    options
                )
                .load(getProxyUrl(context, url))
                .into(this)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

}


/**
 * 加载圆角矩形图片
 */
fun ImageView.setImageURLRoundTop(
    url: Int,
    radius: Int = AppUtil.dp2px(6F),
    isCenterCrop: Boolean = true
) {

    val context: Context = this.context ?: return
    try {
        // Same options as the String setImageURLRoundTop, loaded from a resource id without a
        // listener.
        if (contextIsActAndNoFinish(context)) {
            Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(
                    RequestOptions().transforms(
                        if (isCenterCrop) CenterCrop() else FitCenter(),
                        RoundedCornersTransformation2(
                            radius, 0, RoundedCornersTransformation2.CornerType.TOP
                        )
                    )
                        .placeholder(R.drawable.default_placeholder).error(
                            R.drawable.default_placeholder
                        ).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                )
                .into(this)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }


}

/**
 * 加载圆角矩形图片
 */
fun ImageView.setImageURLRoundLeft(
    url: Int,
    radius: Int = AppUtil.dp2px(6F),
    isCenterCrop: Boolean = true,
) {
    val context: Context = this.context ?: return
    try {
        // Same options as the String setImageURLRoundLeft, loaded from a resource id without a
        // listener.
        if (contextIsActAndNoFinish(context)) {
            Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(
                    RequestOptions().transforms(
                        if (isCenterCrop) CenterCrop() else FitCenter(),
                        RoundedCornersTransformation2(
                            radius, 0, RoundedCornersTransformation2.CornerType.LEFT
                        )
                    )
                        .placeholder(R.drawable.default_placeholder)
                        .error(
                            R.drawable.default_placeholder
                        )
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                )
                .into(this)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }


}

/**
 * 加载圆角矩形图片
 */
fun ImageView.setImageURLRoundBottom(
    url: Int,
    radius: Int = AppUtil.dp2px(6F),
    isCenterCrop: Boolean = true
) {
    val context: Context = this.context ?: return
    try {
        // Same options as the String setImageURLRoundBottom, loaded from a resource id without a
        // listener.
        if (contextIsActAndNoFinish(context)) {
            Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(
                    RequestOptions().transforms(
                        if (isCenterCrop) CenterCrop() else FitCenter(),
                        RoundedCornersTransformation2(
                            radius, 0, RoundedCornersTransformation2.CornerType.BOTTOM
                        )
                    )
                        .placeholder(R.drawable.default_placeholder).error(
                            R.drawable.default_placeholder
                        ).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                )
                .into(this)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

}


/**
 * 加载圆形图片
 */

fun ImageView.setCircleImageUrl(
    urlEmpty: String?,
    defaultHolder: Int = R.drawable.morentouxiang
) {
    val context: Context = this.context ?: return
    // An empty URL loads defaultHolder as the image itself through the Int overload.
    if (TextUtils.isEmpty(urlEmpty)) {
        setImageURLRound(
            defaultHolder, 0, true, 0, 0,
            defaultHolder, RoundedCornersTransformation2.CornerType.ALL
        )
        return
    }

    if (contextIsActAndNoFinish(context)) {
        var url = urlEmpty!!
        // Delegates with radius 0, CenterCrop and CornerType.ALL; a URL containing the host
        // checked here is first passed through AppUtil.getWxHeaderUrl.
        setImageURLRound(
            if (url.contains("thirdwx.qlogo.cn")) AppUtil.getWxHeaderUrl(url) else url,
            0,
            true,
            0,
            0,
            defaultHolder,
            RoundedCornersTransformation2.CornerType.ALL
        )
    }
}

/*
加载gif圆形头像
 */
fun ImageView.setCircleImageUrlGif(
    urlEmpty: String?,
    defaultHolder: Int = R.drawable.morentouxiang
) {
    val context: Context = this.context ?: return
    // An empty url shows defaultHolder, as in setCircleImageUrl.
    if (TextUtils.isEmpty(urlEmpty)) {
        setImageURLRound(
            defaultHolder, 0, true, 0, 0,
            defaultHolder, RoundedCornersTransformation2.CornerType.ALL
        )
        return
    }
    if (contextIsActAndNoFinish(context)) {
        var url = urlEmpty!!
        // Same host check and AppUtil.getWxHeaderUrl call as setCircleImageUrl.
        url = if (url.contains("thirdwx.qlogo.cn")) AppUtil.getWxHeaderUrl(url) else url

        // Glide's circleCropTransform gives the circular shape here, unlike setCircleImageUrl,
        // which goes through RoundedCornersTransformation2; disk caching is off and priority HIGH,
        // as in the other GIF loaders.
        var options = RequestOptions.circleCropTransform()
            .placeholder(defaultHolder)
            .error(defaultHolder)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .priority(Priority.HIGH)


        // asDrawable keeps animated avatars playing, with the circle crop applied to each frame.
        Glide.with(context)
            .asDrawable()
            .apply(options)
            .listener(
                getRequestListenerDrawable(
                    this, url,
                    options
                )
            )
            .load(getProxyUrl(context, url))
            .into(this)
    }
}

/**
 * 加载圆形图片-本地资源
 */
fun ImageView.setCircleImageUrl(
    resource: Int,
    defaultHolder: Int = R.drawable.morentouxiang
) {
    val context: Context = this.context ?: return
    if (contextIsActAndNoFinish(context)) {
        // Delegates to the Int setImageURLRound with radius 0 and CenterCrop, which checks the
        // Activity again.
        setImageURLRound(
            resource, 0, true, 0, 0,
            defaultHolder, RoundedCornersTransformation2.CornerType.ALL
        )
    }
}


/**
 * @Description: 创建替换CDN地址后的Drawable加载监听
 */
fun getRequestListenerDrawable(
    imageView: ImageView, url: String?,
    requestOptions: RequestOptions
): RequestListener<Drawable>? {
    // Returns null when the view has no context; callers pass the result straight to listener().
    if (imageView.context == null) {
        return null
    }

    var url: String? = url
    if (!url.isNullOrEmpty() && url.contains("https://media-bucket.example/")) {
        LogUtil.show("之前：url:$url", "proxy")
        url = url.replace(
            "https://media-bucket.example/",
            "https://media-bucket.example/",
            true
        )
        LogUtil.show("替换CDN之后：url:$url", "proxy")
    }
    // Same case-insensitive http-to-https rewrite as getProxyUrl, so the listener holds the URL
    // that is actually loaded.
    if (!url.isNullOrEmpty() && url.contains("http://media-bucket.example/")) {
        LogUtil.show("之前：url:$url", "proxy")
        url = url.replace(
            "http://media-bucket.example/",
            "https://media-bucket.example/",
            true
        )
        LogUtil.show("替换CDN之后：url:$url", "proxy")
    }
    // MyRequestListenerDrawable receives the view, the adjusted URL and the same options the
    // request uses.
    return MyRequestListenerDrawable(imageView, url, requestOptions)
}


/**
 * @Description: 创建替换CDN地址后的Bitmap加载监听
 */
fun getRequestListenerBitmap(
    imageView: ImageView, url: String?,
    requestOptions: RequestOptions
): RequestListener<Bitmap>? {
    // Returns null when the view has no context; callers pass the result straight to listener().
    if (imageView.context == null) {
        return null
    }
    var url: String? = url

    if (!url.isNullOrEmpty() && url.contains("https://media-bucket.example/")) {
        LogUtil.show("之前：url:$url", "proxy")
        url = url.replace(
            "https://media-bucket.example/",
            "https://media-bucket.example/",
            true
        )
        LogUtil.show("替换CDN之后：url:$url", "proxy")
    }
    // Same case-insensitive http-to-https rewrite as getProxyUrl, so the listener holds the URL
    // that is actually loaded.
    if (!url.isNullOrEmpty() && url.contains("http://media-bucket.example/")) {
        LogUtil.show("之前：url:$url", "proxy")
        url = url.replace(
            "http://media-bucket.example/",
            "https://media-bucket.example/",
            true
        )
        LogUtil.show("替换CDN之后：url:$url", "proxy")
    }

    // MyRequestListenerBitmap receives the view, the adjusted URL and the same options the request
    // uses.
    return MyRequestListenerBitmap(imageView, url, requestOptions)
}

/**
 * @Description: 判断一个url是否是gif文件
 */
fun isGif(context: Context, url: String): Boolean {
    // The result stays false on any exception or when neither a local file nor a cached copy
    // exists; no network request is made.
    var result = false
    var bm: Bitmap? = null
    try {
        // inJustDecodeBounds makes decodeFile read only the header: it fills outMimeType, outWidth
        // and outHeight and returns null, so no pixel memory is allocated.
        val options: BitmapFactory.Options = BitmapFactory.Options().apply {
            this.inJustDecodeBounds = true
        }
        // A plain file path is read directly; otherwise the cached copy is used only if
        // getUrlCached confirms it, and that check also deletes a leftover .download file for
        // uncached URLs.
        if (FileUtils.isFileExists(url)) {
            bm = BitmapFactory.decodeFile(File(url).absolutePath, options)
        } else if (getUrlCached(context, url)) {
            val cacheFile: File? = getCacheFile(context, url)
            if (cacheFile != null && cacheFile.exists()) {
                bm = BitmapFactory.decodeFile(cacheFile.absolutePath, options)
            }
        }
        // Worked example: outMimeType "image/gif" gives true, "image/png" gives false, and a null
        // type, when nothing was decoded, gives false.
        result = options.outMimeType?.contains("gif", true) ?: false
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        // With bounds-only decoding bm is normally null; this only recycles a bitmap if one was
        // actually returned.
        if (bm != null && !bm.isRecycled) {
            bm.recycle()
        }
    }
    return result
}

/**
 * @Description: 判断一个url是否是gif文件
 */
fun getIsGifWH(context: Context, url: String?, callBack: GifCallBack) {
    // A null or empty URL returns without calling callBack, so a caller waiting on it gets no
    // answer.
    if (url == null) {
        return
    }
    if (url.isEmpty()) {
        return
    }
    var bm: Bitmap? = null
    // This bounds-only options object is also used by the asynchronous download branch below.
    val options: BitmapFactory.Options = BitmapFactory.Options().apply {
        this.inJustDecodeBounds = true
    }

    try {
        // Local path: type and size come from the file header and callBack runs before this
        // function returns.
        if (FileUtils.isFileExists(url)) {
            bm = BitmapFactory.decodeFile(File(url).absolutePath, options)
            val type = options.outMimeType
            val result = type?.contains("gif", true) ?: false
            callBack.gifCallback(result, options.outWidth, options.outHeight)
        } else {
            val cacheFile: File? = getCacheFile(context, url)
            // Cache branch, also answered before returning; getCacheFile is resolved first, and
            // getUrlCached may delete a partial .download file when the URL is not cached.
            if (getUrlCached(context, url) && cacheFile != null && cacheFile.exists()) {
                bm = BitmapFactory.decodeFile(cacheFile.absolutePath, options)
                val type = options.outMimeType
                val result = type?.contains("gif", true) ?: false
                callBack.gifCallback(result, options.outWidth, options.outHeight)
            } else {
                // The file is downloaded only with a live Activity; otherwise callBack is never
                // called.
                if (contextIsActAndNoFinish(context)) {
                    (context as Activity).runOnUiThread {
                        // runOnUiThread starts the Glide request on the main thread, at once when
                        // already there, and the answer arrives later, after this function has
                        // returned.
                        Glide.with(context as Activity)
                            .asFile()
                            .load(getProxyUrl(context, url))
                            .into(object :
                                SimpleTarget<File>() {
                                override fun onResourceReady(
                                    resource: File,
                                    transition: Transition<in File>?,
                                ) {
                                    var bm: Bitmap? = null
                                    try {
                                        // Only the header of the downloaded file is decoded; for
                                        // example a 320 by 240 GIF yields gifCallback(true, 320,
                                        // 240).
                                        bm = BitmapFactory.decodeFile(resource.absolutePath, options)
                                        val result = options.outMimeType?.contains("gif", true)
                                            ?: false
                                        callBack.gifCallback(
                                            result, options.outWidth, options.outHeight
                                        )
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        callBack.gifCallback(false, 0, 0)
                                    } finally {
                                        bm?.let { if (!it.isRecycled) it.recycle() }
                                    }
                                }

                                // A failed download reports not-a-GIF with zero width and height.
                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    callBack.gifCallback(false, 0, 0)
                                }
                            })
                    }
                }
            }
        }
    } catch (e: Exception) {
        // Exceptions in the branches that run before returning report false, 0, 0.
        e.printStackTrace()
        callBack.gifCallback(false, 0, 0)
    } finally {
        bm?.let { if (!it.isRecycled) it.recycle() }
    }
}

/**
 * @Description: 获取url对应的本地图片路径
 */
fun getPhotoPathByUrl(context: Context, url: String?, callBack: PhotoPathCallBack) {
    // A null or empty URL returns without calling callBack.
    if (url == null) {
        return
    }
    if (url.isEmpty()) {
        return
    }

    try {
        val cacheFile: File? = getCacheFile(context, url)
        // A cached copy is reported by path at once; for a local file path getUrlCached is true
        // and getCacheFile returns that same file.
        if (getUrlCached(context, url) && cacheFile != null && cacheFile.exists()) {
            callBack.photoPathCallback(cacheFile.absolutePath)
        } else {
            // Without a live Activity no download starts and callBack is not called.
            if (contextIsActAndNoFinish(context)) {
                (context as Activity).runOnUiThread {
                    Glide.with(context as Activity)
                        .asFile()
                        .load(getProxyUrl(context, url))
                        .into(object :
                            SimpleTarget<File>() {
                            override fun onResourceReady(
                                resource: File,
                                transition: Transition<in File>?,
                            ) {
                                // An empty string reports that the downloaded file is missing; a
                                // failed load reports the same.
                                if (FileUtils.isFileExists(resource.absolutePath)) {
                                    callBack.photoPathCallback(resource.absolutePath)
                                } else {
                                    callBack.photoPathCallback("")
                                }
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                callBack.photoPathCallback("")
                            }
                        })
                }
            }
        }
    } catch (e: Exception) {
        // Exceptions raised before the download starts report an empty path.
        e.printStackTrace()
        callBack.photoPathCallback("")
    }
}

/**
 * @Description: 加载drawable
 */
fun getDrawableByUrl(context: Context, url: String?, callBack: PhotoPathCallBack) {
    // A null or empty URL returns without calling callBack.
    if (url == null) {
        return
    }
    if (url.isEmpty()) {
        return
    }

    if (contextIsActAndNoFinish(context)) {
        (context as Activity).runOnUiThread {
            // loadUrl is the rewritten URL, and it is what callBack receives, so it can differ
            // from the url that was passed in.
            val loadUrl = getProxyUrl(context, url)
            Glide.with(context as Activity)
                .asDrawable()
                .load(loadUrl)
                .into(object :
                    SimpleTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?,
                    ) {
                        callBack.photoDrawableCallback(loadUrl, resource)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // A null drawable signals failure, paired with the same loadUrl.
                        callBack.photoDrawableCallback(loadUrl, null)
                    }
                })
        }
    }
}

/**
 * @Description: 加载Bitmap
 */
fun getBitmapByUrl(context: Context, url: String?, callBack: PhotoPathCallBack) {
    // A null or empty URL returns without calling callBack.
    if (url == null) {
        return
    }
    if (url.isEmpty()) {
        return
    }

    if (contextIsActAndNoFinish(context)) {
        (context as Activity).runOnUiThread {
            // loadUrl is the rewritten URL, and it is what callBack receives, so it can differ
            // from the url that was passed in.
            val loadUrl = getProxyUrl(context, url)
            Glide.with(context as Activity)
                .asBitmap()
                .load(loadUrl)
                .into(object :
                    SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?,
                    ) {
                        callBack.photoBitmapCallback(loadUrl, resource)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // A null bitmap signals failure, paired with the same loadUrl.
                        callBack.photoBitmapCallback(loadUrl, null)
                    }
                })
        }
    }
}

/**
 * @Description:判断当前的加载contextIsActNoFinish
 */
fun contextIsActAndNoFinish(context: Context): Boolean {
    // Only an Activity qualifies; an application or service context, or a ContextWrapper around an
    // Activity, gives false, and every loader here then does nothing.
    return if (context is Activity) {
        // Glide.with throws for a destroyed Activity, so both flags are checked before any request
        // starts.
        !context.isFinishing && !context.isDestroyed
    } else {
        false
    }
}

/**
 * @Description: url是否缓存
 */
fun getUrlCached(context: Context, url: String?): Boolean {
    // A null or empty URL is never cached.
    if (url.isNullOrEmpty()) return false

    // A string naming an existing local file counts as cached.
    if (FileUtils.isFileExists(url)) return true

    // Otherwise the HttpProxyCacheServer from getProxy decides.
    val isCache = getProxy(context).isCached(url)
    LogUtil.show("#######url:$url#######isCache:$isCache", "proxy")
    // When the URL is not cached, a leftover partial file named by the MD5 name plus .download is
    // deleted from the cache directory.
    if (!isCache) {
        try {
            getCacheFileDownLoad(context, url).let {
                LogUtil.show("#######file:${it?.name}", "proxy")
                if (it?.exists() == true) {
                    val deleteCacheFile = it.delete()
                    LogUtil.show("#######deleteCacheFile:$deleteCacheFile", "proxy")
                }
            }
        } catch (e: Exception) {
            // Errors while deleting are only printed; the result still reflects isCached.
            e.printStackTrace()
        }
    }

    return isCache
}

/**
 * @Description: 获取缓存代理
 */
fun getProxy(context: Context): HttpProxyCacheServer {
    // Passes the application context rather than the given one to ExecutorObj.newProxy.
    val newProxy = ExecutorObj.newProxy(context.applicationContext)
    return newProxy
}

/**
 * @Description: 获取缓存链接
 */
fun getProxyUrl(context: Context, url: String?, isUseOriginal: Boolean = true): String {
    // A null or empty URL returns an empty string.
    if (url.isNullOrEmpty()) {
        return ""
    }

    var adjustUrl = url

    if (adjustUrl.contains("https://media-bucket.example/")) {
        LogUtil.show("之前：url:$url", "proxy")
        adjustUrl = adjustUrl.replace(
            "https://media-bucket.example/",
            "https://media-bucket.example/",
            true
        )
        LogUtil.show("替换CDN之后：url:$adjustUrl", "proxy")
    }

    // Example: an http media-bucket path becomes the same path under the https prefix; the match
    // ignores case.
    if (adjustUrl.contains("http://media-bucket.example/")) {
        LogUtil.show("之前：url:$adjustUrl", "proxy")
        adjustUrl = adjustUrl.replace(
            "http://media-bucket.example/",
            "https://media-bucket.example/",
            true
        )
        LogUtil.show("替换CDN之后：url:$adjustUrl", "proxy")
    }

    // An existing local file is returned after the rewrite, without going through the proxy.
    if (FileUtils.isFileExists(adjustUrl)) {
        LogUtil.show("本地已存在#######url:$adjustUrl", "proxy")
        return adjustUrl
    }

    // With the default isUseOriginal = true the adjusted network URL is returned directly, so the
    // proxy below is used only when a caller passes false.
    if (isUseOriginal) {
        LogUtil.show("#######isUseOriginal:$isUseOriginal   url:$adjustUrl", "proxy")
        return adjustUrl
    }

    // HttpProxyCacheServer returns a local file URL when it has the content cached, and otherwise
    // a URL served by its local proxy.
    return getProxy(context).getProxyUrl(adjustUrl).let {
        LogUtil.show("#######getProxyUrl:$it    url:$adjustUrl", "proxy")
        it
    }
}

/**
 * @Description: 获取缓存文件根据路径获取
 */
fun getCacheFile(context: Context, url: String?): File? {
    if (url.isNullOrEmpty()) {
        return null
    }

    // A local path is returned as its own File.
    if (FileUtils.isFileExists(url)) {
        return File(url)
    }

    // Otherwise this is the expected cache file, inside StorageUtils2's individual cache directory
    // and named by Md5FileNameGenerator; it may not exist, so callers check exists().
    return File(
        StorageUtils2.getIndividualCacheDirectory(context),
        Md5FileNameGenerator().generate(url)
    )
}

/**
 * @Description: 获取缓存文件根据路径获取
 */
fun getCacheFileDownLoad(context: Context, url: String?): File? {
    if (url.isNullOrEmpty()) {
        return null
    }

    // Same directory and name with .download appended; getUrlCached deletes it when the URL is not
    // cached, and unlike getCacheFile a local path is not treated specially.
    return File(
        StorageUtils2.getIndividualCacheDirectory(context),
        Md5FileNameGenerator().generate(url) + ".download"
    )
}
