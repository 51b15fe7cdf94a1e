/*
 * Top-level forwarders that take the ImageView as the first argument and call the ImageView
 * extension of the same name with the other arguments unchanged. Overloads differ by image source:
 * a String URL, an Int resource id or a Bitmap. The defaults written here are the ones that apply
 * when a caller omits an argument, because they are always passed on explicitly.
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

/**
 * The extensions of ImageUtils.kt that callers also call with the receiver as first argument.
 */

fun setCircleImageUrl(imageView: ImageView, urlEmpty: String?, defaultHolder: Int = R.drawable.morentouxiang) = imageView.setCircleImageUrl(urlEmpty, defaultHolder)

/**
 * The Int overload takes a drawable resource id and has the same default holder as the String
 * overload above.
 */
fun setCircleImageUrl(imageView: ImageView, resource: Int, defaultHolder: Int = R.drawable.morentouxiang) = imageView.setCircleImageUrl(resource, defaultHolder)

/**
 * When the caller gives none, the placeholder defaults to default_placeholder.
 */
fun setImageURL(imageView: ImageView, url: String?, placeholder: Int = R.drawable.default_placeholder) = imageView.setImageURL(url, placeholder)

fun setImageURL(imageView: ImageView, resource: Int, placeholder: Int = R.drawable.default_placeholder) = imageView.setImageURL(resource, placeholder)

/**
 * The placeholder defaults to 0 here and in the other Gif forwarders, unlike the plain setImageURL
 * forwarders, and isOriginal defaults to false.
 */
fun setImageURLGif(imageView: ImageView, url: String?, isOriginal: Boolean = false, placeholder: Int = 0) = imageView.setImageURLGif(url, isOriginal, placeholder)

fun setImageURLGif(imageView: ImageView, resource: Int?, isOriginal: Boolean = false, placeholder: Int = 0) = imageView.setImageURLGif(resource, isOriginal, placeholder)

/**
 * loopCount has no default and is passed on unchanged together with the nullable resource id.
 */
fun setImageURLGifLoopCount(imageView: ImageView, resource: Int?, loopCount: Int, isOriginal: Boolean = false, placeholder: Int = 0) = imageView.setImageURLGifLoopCount(resource, loopCount, isOriginal, placeholder)

/**
 * The resource overload defaults radius to 24 and takes no centre-crop flag.
 */
fun setImageURLGs(imageView: ImageView, resource: Int, default_placeholder: Int = R.drawable.default_placeholder, radius: Int = 24) = imageView.setImageURLGs(resource, default_placeholder, radius)

/**
 * The URL overload takes two radii, radiusImage defaulting to 0 and radius defaulting to 24, along
 * with isCenterCrop defaulting to true.
 */
fun setImageURLGs(imageView: ImageView, url: String?, default_placeholder: Int = R.drawable.default_placeholder, isCenterCrop: Boolean = true, radiusImage: Int = 0, radius: Int = 24) = imageView.setImageURLGs(url, default_placeholder, isCenterCrop, radiusImage, radius)

/**
 * The String overload defaults radius to 0 and is the only one that takes skipCache, which
 * defaults to false.
 */
fun setImageURLRound(imageView: ImageView, url: String?, radius: Int = 0, isCenterCrop: Boolean = true, overrideWidth: Int = 0, overrideHeight: Int = 0, placeholder: Int = R.drawable.default_placeholder, cornerType: RoundedCornersTransformation2.CornerType = RoundedCornersTransformation2.CornerType.ALL, skipCache: Boolean = false) = imageView.setImageURLRound(url, radius, isCenterCrop, overrideWidth, overrideHeight, placeholder, cornerType, skipCache)

/**
 * The parameter named url is an Int resource id here. Its default radius is AppUtil.dp2px(6F),
 * worked out at each call that omits it.
 */
fun setImageURLRound(imageView: ImageView, url: Int, radius: Int = AppUtil.dp2px(6F), isCenterCrop: Boolean = true, overrideWidth: Int = 0, overrideHeight: Int = 0, placeholder: Int = R.drawable.default_placeholder, cornerType: RoundedCornersTransformation2.CornerType = RoundedCornersTransformation2.CornerType.ALL) = imageView.setImageURLRound(url, radius, isCenterCrop, overrideWidth, overrideHeight, placeholder, cornerType)

/**
 * In the Bitmap overload, placeholder and cornerType come before overrideWidth and overrideHeight.
 * Positional calls copied from the other overloads therefore bind their arguments to different
 * parameters.
 */
fun setImageURLRound(imageView: ImageView, resource: Bitmap?, radius: Int = AppUtil.dp2px(6F), isCenterCrop: Boolean = true, placeholder: Int = R.drawable.default_placeholder, cornerType: RoundedCornersTransformation2.CornerType = RoundedCornersTransformation2.CornerType.ALL, overrideWidth: Int = 0, overrideHeight: Int = 0) = imageView.setImageURLRound(resource, radius, isCenterCrop, placeholder, cornerType, overrideWidth, overrideHeight)
