/*
 * Receiver-style versions of top-level view and activity helpers. Each function passes this as the
 * first argument and hands the remaining arguments on unchanged. The call inside the body carries
 * one more argument than the extension takes, so it resolves to the top-level function rather than
 * back to the extension.
 */
package hzy.app.networklibrary.util

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.view.imagepick.ImageInfo
import hzy.app.networklibrary.view.imagepick.MyImagePreviewActivity

/**
 * The functions of ExtraUitlKt.kt that callers also use as extensions, written with the first parameter as receiver.
 */

fun BaseActivity.getImageInfo(url: String?, imageView: View) = getImageInfo(this, url, imageView)

/**
 * isAllowDownLoad defaults to true here, and the position is passed through without any range
 * check.
 */
fun BaseActivity.startPreviewImageActivity(listImgInfo: ArrayList<ImageInfo>, position: Int, isAllowDownLoad: Boolean = true) = startPreviewImageActivity(this, listImgInfo, position, isAllowDownLoad)

/**
 * Forwards this view and the gravity value to the top-level viewSetLayoutParamsGravityFrame.
 */
fun View.viewSetLayoutParamsGravityFrame(gravity: Int) = viewSetLayoutParamsGravityFrame(this, gravity)

/**
 * The four margin values go through in left, top, right, bottom order; this and the next three
 * functions differ only in which top-level helper they call.
 */
fun View.viewSetLayoutParamsMarginFrame(left: Int, top: Int, right: Int, bottom: Int) = viewSetLayoutParamsMarginFrame(this, left, top, right, bottom)

fun View.viewSetLayoutParamsMarginLinear(left: Int, top: Int, right: Int, bottom: Int) = viewSetLayoutParamsMarginLinear(this, left, top, right, bottom)

fun View.viewSetLayoutParamsMarginRecycler(left: Int, top: Int, right: Int, bottom: Int) = viewSetLayoutParamsMarginRecycler(this, left, top, right, bottom)

fun View.viewSetLayoutParamsMarginRelative(left: Int, top: Int, right: Int, bottom: Int) = viewSetLayoutParamsMarginRelative(this, left, top, right, bottom)

/**
 * The receiver is nullable, and a null view is passed through as-is to the top-level function.
 */
fun View?.viewSetLayoutParamsWh(width: Int, height: Int) = viewSetLayoutParamsWh(this, width, height)
