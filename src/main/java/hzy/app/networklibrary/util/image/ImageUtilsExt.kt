/*
 * Gives any Context the package-level image helpers as extension calls; each one forwards to the
 * same-named function with the receiver as its first argument and adds no logic, so all behaviour
 * and results come from those functions.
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
 * The functions of ImageUtils.kt that callers also use as extensions, written with the first parameter as receiver.
 */

fun Context.contextIsActAndNoFinish() = contextIsActAndNoFinish(this)

/**
 * Passes url through even when null and hands callBack on unchanged; whether and when it is called
 * is decided by the forwarded function.
 */
fun Context.getIsGifWH(url: String?, callBack: GifCallBack) = getIsGifWH(this, url, callBack)

/**
 * Unlike getIsGifWH this takes a non-null url; the receiver, whether an Activity or another
 * Context, becomes the context argument as is.
 */
fun Context.isGif(url: String) = isGif(this, url)
