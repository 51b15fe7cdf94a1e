/*
 * Plays one-shot VAP MP4 animations in an AnimView. The source is either a URL, downloaded once
 * into a cache file named by its MD5, or an app asset copied into that same cache folder. Requests
 * that come with a container FrameLayout go into a queue held by this object, and the container
 * holds one generated view at a time. When that view completes, it removes itself, moves
 * loadPosition on and calls loadGiftAnimationMp4 again for the next entry. The queue and its
 * position belong to the last calling activity and start over when another activity calls or after
 * setLastActNull. Every generated view ends in the branch that plays a given view, which reads the
 * cache or fills it first.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.blankj.utilcode.util.FileIOUtils
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadLargeFileListener
import com.liulishuo.filedownloader.FileDownloader
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.util.ScaleType
import hzy.app.networklibrary.base.CrashHandler
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import java.io.File
import java.nio.charset.Charset
import java.security.MessageDigest

/**
 * State here lives as long as the process, so every caller shares one queue, one position and one
 * remembered activity.
 */
object VapUtil {
    /**
     * Activity that made the latest call. A call from a different activity clears the queue. This
     * field also keeps that activity referenced until another call or setLastActNull replaces it.
     */
    private var lastAct: Activity? = null

    /**
     * With this cleared, the next call sees a different activity, even if it is the same screen,
     * and starts with an empty queue at position 0.
     */
    fun setLastActNull(){
        lastAct = null
    }

    /**
     * 缓存播放
     * isSkipAddList ： 是否不加入队列
     * isSkipParentLayout： 是否不 新建容器
     */
    private val mListLoadGift: ArrayList<String> = ArrayList()
    /**
     * Index into mListLoadGift of the entry now playing, or the next one to play. Entries are
     * never removed while the activity stays the same, so this only grows. Example: A and B are
     * queued and both have finished, so the position is 2. A new C is appended at index 2 and
     * plays at once, because 2 is in 0..2.
     */
    private var loadPosition = 0

    /**
     * Returns false only when an asset can't be copied into the cache. Every other path returns
     * true: started playback, enqueue-only calls, caught exceptions, and calls that match no
     * branch (for example no view and no container). A non-empty svgaUrl wins over assetsSvgaUrl,
     * and if both are null or empty nothing happens.
     */
    fun loadGiftAnimationMp4(
        mContext: Activity,
        svgaUrl: String?,
        assetsSvgaUrl: String?,
        /* 若为null 则创建容器*/
        svgaImageview: AnimView?,
        parentLayout: FrameLayout? = null,
        isSkipAddList: Boolean = false,
        isSkipParentLayout: Boolean = false,
        callbackCustom: IAnimListener? = null,
        isPauseAudio: Boolean = false
    ): Boolean {
        // Network branch: the URL is both the queue entry and the source of the cache key.
        if (!svgaUrl.isNullOrEmpty()) {
            try {
                // A call from another activity starts a fresh queue, so entries and a position
                // left by the previous activity are not replayed into this container.
                if (lastAct != mContext) {
                    mListLoadGift.clear()
                    loadPosition = 0
                    lastAct = null
                }
                lastAct = mContext
                // A missing view counts as not running and as loop 1. So a null view never blocks
                // the queued or one-off branch, and only a passed view that loops more than once
                // skips them and is played directly.
                val isAnimating = svgaImageview?.isRunning ?: false
                val loops = svgaImageview?.loop ?: 1
                LogUtil.show(
                    "svgaUrl 加载动画 isAnimating:$isAnimating  loops:$loops   parentLayout != null:${parentLayout != null}",
                    "AnimImageView"
                )
                // Queued mode. Each call appends the URL unless isSkipAddList is set, but playback
                // starts only when the container is empty. If a view is already there, its
                // completion reaches this entry later.
                if (!isSkipParentLayout && parentLayout != null && loops <= 1) {//使用容器
                    val childCount = parentLayout.childCount
                    LogUtil.show(
                        "svgaUrl 加载动画  parentLayout.childCount:$childCount   isSkipAddList:$isSkipAddList" +
                                "  mContext:$mContext  loadPosition:$loadPosition   mListLoadGift.size:${mListLoadGift.size}",
                        "AnimImageView"
                    )
                    // Calls made from completion pass isSkipAddList true, so the entry being
                    // replayed is not appended a second time.
                    if (!isSkipAddList)//不禁止加入等待队列
                        mListLoadGift.add(svgaUrl)
                    // An empty container means nothing from the queue is playing. A full-size,
                    // single-loop view is built for the entry at loadPosition, which is not always
                    // the URL just added. Example: the queue is empty at position 0, a call with A
                    // appends A and plays it. A call with B while A runs appends B at index 1 and
                    // returns.
                    if (parentLayout.childCount < 1) {//仅一个   或者
                        val svgaImageview2 = AnimView(mContext)
                        svgaImageview2.scaleType = ScaleType.FIT_XY
                        // Muted when the caller asks or when getPingbiRoomShengyinTip returns true
                        // for this activity.
                        svgaImageview2.mute = isPauseAudio || getPingbiRoomShengyinTip(mContext)
                        val layoutParam = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                        layoutParam.gravity = Gravity.CENTER
                        svgaImageview2.layoutParams = layoutParam
                        // One loop, so completion fires once per entry and moves the queue on.
                        svgaImageview2.loop = 1
                        svgaImageview2.visibility = View.VISIBLE
                        // Forwards start, render and completion to callbackCustom. Completion also
                        // removes this view and starts the next entry.
                        svgaImageview2.animListener = object : IAnimListener {
                            override fun onVideoStart() {
                                LogUtil.show("svgaImageview2 onVideoStart ThreadMain:${Thread.currentThread().name}", "AnimImageView")
                                callbackCustom?.onVideoStart()
                            }

                            override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {
                                callbackCustom?.onVideoRender(frameIndex, config)
                            }

                            override fun onVideoComplete() {
                                LogUtil.show(
                                    "svgaImageview2 onVideoComplete 前  ThreadMain:${Thread.currentThread().name}" +
                                            "  parentLayout.childCount:${parentLayout.childCount}", "AnimImageView"
                                )
                                // callbackCustom hears of completion before the view is removed
                                // and the next entry is started.
                                callbackCustom?.onVideoComplete()
                                try {
                                    // When contextIsActAndNoFinish is false, nothing is removed
                                    // and loadPosition stays where it is.
                                    if (contextIsActAndNoFinish(mContext)) {
                                        // The removal and the next call run through runOnUiThread
                                        // because both change the view tree.
                                        mContext.runOnUiThread {
                                            svgaImageview2?.visibility = View.GONE
                                            parentLayout.removeView(svgaImageview2)
                                            // The view was removed first, which empties the
                                            // container. So the call below, with no view and
                                            // isSkipAddList true, re-enters queued mode, finds
                                            // zero children and builds a fresh view for the next
                                            // entry without appending it again. Once the position
                                            // passes the last index the chain stops, and the next
                                            // new call resumes it.
                                            loadPosition++
                                            if (loadPosition in 0..(mListLoadGift.size - 1))
                                                // The current mute decision goes in as isPauseAudio.
                                                // callbackCustom is passed as null, so only the
                                                // entry whose call supplied it reports to it.
                                                loadGiftAnimationMp4(mContext, mListLoadGift[loadPosition], assetsSvgaUrl, null, parentLayout, true, false, null,isPauseAudio || getPingbiRoomShengyinTip(mContext))
                                            LogUtil.show(
                                                "svgaImageview2 onVideoComplete 后  ThreadMain:${Thread.currentThread().name}" +
                                                        "  parentLayout.childCount:${parentLayout.childCount}", "AnimImageView"
                                            )
                                        }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    LogUtil.show(
                                        "svgaImageview2 onVideoComplete 后  ThreadMain:${Thread.currentThread().name}" +
                                                "  parentLayout.childCount:${parentLayout.childCount} 异常",
                                        "AnimImageView"
                                    )
                                }
                            }

                            // Only logged. Removal and queue movement are tied to onVideoComplete
                            // here.
                            override fun onVideoDestroy() {
                                LogUtil.show("svgaImageview2 onVideoDestroy ThreadMain:${Thread.currentThread().name}", "AnimImageView")
                            }

                            // Only logged. The view stays and this callback does not move the
                            // queue.
                            override fun onFailed(errorType: Int, errorMsg: String?) {
                                LogUtil.show(
                                    "svgaImageview2 onFailed  errorType:$errorType  errorMsg:$errorMsg " +
                                            "ThreadMain:${Thread.currentThread().name}", "AnimImageView"
                                )
                            }
                        }
                        // The view is added before the call below, so childCount is 1 for any call
                        // made while it plays and those calls only enqueue. The call passes this
                        // view with isSkipParentLayout true, which lands in direct mode. Its
                        // isSkipAddList false lets a download error there move the queue on.
                        parentLayout.addView(svgaImageview2)
                        if (loadPosition in 0..(mListLoadGift.size - 1))
                            loadGiftAnimationMp4(mContext, mListLoadGift[loadPosition], assetsSvgaUrl, svgaImageview2, parentLayout, false, true, null,isPauseAudio || getPingbiRoomShengyinTip(mContext))
                    }
                    // True even when the entry was only appended and not started.
                    return true

                } else if (svgaImageview == null && isSkipParentLayout && parentLayout != null && loops <= 1) {//为单次播放的时候   优先使用此处！！！
                    LogUtil.show(
                        "svgaUrl 加载动画 svgaImageview == null  parentLayout.childCount:${parentLayout.childCount}" +
                                "   isSkipAddList:$isSkipAddList  mContext:$mContext ", "AnimImageView"
                    )
                    val svgaImageview2 = AnimView(mContext)
                    svgaImageview2.scaleType = ScaleType.FIT_XY
                    // Mute follows the same rule as in queued mode.
                    svgaImageview2.mute = isPauseAudio || getPingbiRoomShengyinTip(mContext)
                    val layoutParam = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    layoutParam.gravity = Gravity.CENTER
                    svgaImageview2.layoutParams = layoutParam
                    svgaImageview2.loop = 1
                    svgaImageview2.visibility = View.VISIBLE
                    // No callbackCustom here: it is not forwarded in this mode.
                    svgaImageview2.animListener = object : IAnimListener {
                        override fun onVideoStart() {
                            LogUtil.show("svgaImageview2 onVideoStart", "AnimImageView")
                        }

                        override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {
                        }

                        // Completion removes only this view. The queue is not read or advanced.
                        override fun onVideoComplete() {
                            LogUtil.show("svgaImageview2 onVideoComplete", "AnimImageView")
                            try {
                                // Nothing is removed when contextIsActAndNoFinish is false.
                                if (contextIsActAndNoFinish(mContext)) {
                                    mContext.runOnUiThread {
                                        svgaImageview2?.visibility = View.GONE
                                        parentLayout.removeView(svgaImageview2)
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        override fun onVideoDestroy() {
                            LogUtil.show("svgaImageview2 onVideoDestroy", "AnimImageView")
                        }

                        override fun onFailed(errorType: Int, errorMsg: String?) {
                            LogUtil.show("svgaImageview2 onFailed  errorType:$errorType  errorMsg:$errorMsg", "AnimImageView")
                        }

                    }
                    // Added before playback so the removal in onVideoComplete and in a download
                    // error has a child to remove.
                    parentLayout.addView(svgaImageview2)
                    // isSkipAddList true makes a download error remove the view without changing
                    // loadPosition.
                    loadGiftAnimationMp4(mContext, svgaUrl, assetsSvgaUrl, svgaImageview2, parentLayout, true, true, null,isPauseAudio || getPingbiRoomShengyinTip(mContext))
                    return true

                } else if (svgaImageview != null) {//允许使用更改传入的组件
                    LogUtil.show("svgaUrl 加载动画 svgaImageview!=null", "AnimImageView")
                    svgaImageview.visibility = View.VISIBLE
                    // An existing listener, such as the queue or one-off one set above, is kept.
                    // Only a view without one gets this logging listener.
                    if (svgaImageview?.animListener == null)
                        svgaImageview.animListener = object : IAnimListener {
                            override fun onVideoStart() {
                                LogUtil.show("svgaImageview onVideoStart", "AnimImageView")
                            }

                            override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {

                            }

                            override fun onVideoComplete() {
                                LogUtil.show("svgaImageview onVideoComplete", "AnimImageView")
                            }

                            override fun onVideoDestroy() {
                                LogUtil.show("svgaImageview onVideoDestroy", "AnimImageView")
                            }

                            override fun onFailed(errorType: Int, errorMsg: String?) {
                                LogUtil.show("svgaImageview2 onFailed  errorType:$errorType  errorMsg:$errorMsg", "AnimImageView")
                            }

                        }
                    // Cache folder "mp4" under CrashHandler.getIndividualFileDirectoryRoot. mkdirs
                    // also creates missing parent folders.
                    val file = File(
                        CrashHandler.getIndividualFileDirectoryRoot(mContext),
                        "mp4"
                    )
                    if (!file.exists())
                        file.mkdirs()
                    // The same URL always maps to the same name, so later plays of it reuse the
                    // file without downloading.
                    val file2 = File(file, "${buildCacheKey(svgaUrl)}.mp4")
                    LogUtil.show(
                        "svgaUrl:${svgaUrl}  file.exists():${file2.exists()} file.length:${file2.length()}" +
                                "  file.absolutePath:${file2.absolutePath}", "AnimImageView"
                    )
                    // A zero-length file counts as missing and is fetched again.
                    if (file2.exists() && file2.length() > 0) {
                        // Cached: playback starts right away, in the calling thread.
                        svgaImageview.startPlay(file2)
                    } else {
                        // FileDownloader writes straight to the cache path, and playback starts
                        // only in completed.
                        FileDownloader.getImpl().create(svgaUrl)
                            .setPath(file2.absolutePath)
                            .setListener(object : FileDownloadLargeFileListener() {
                                override fun warn(task: BaseDownloadTask?) {
                                    LogUtil.show("FileDownloader warn", "AnimImageView")
                                }

                                override fun completed(task: BaseDownloadTask?) {
                                    LogUtil.show("FileDownloader completed", "AnimImageView")
                                    // The file at file2 is now complete, so the same view plays
                                    // it.
                                    svgaImageview.startPlay(file2)
                                }

                                override fun pending(
                                    task: BaseDownloadTask?,
                                    soFarBytes: Long,
                                    totalBytes: Long
                                ) {
                                    LogUtil.show("FileDownloader pending", "AnimImageView")
                                }

                                // A failed download never reaches onVideoComplete, so this removes
                                // the view and advances the queue the same way completion does. It
                                // does so only when a container was given and the activity is
                                // still alive, and advances only for a queued item. Otherwise the
                                // queue stays at this position.
                                override fun error(task: BaseDownloadTask?, e: Throwable?) {
                                    LogUtil.show("FileDownloader error", "AnimImageView")
                                    try {
                                        if (parentLayout != null && contextIsActAndNoFinish(mContext)) {
                                            svgaImageview.visibility = View.GONE
                                            parentLayout.removeView(svgaImageview)
                                            if (isSkipAddList) return
                                            loadPosition++
                                            if (loadPosition in 0..(mListLoadGift.size - 1))
                                                loadGiftAnimationMp4(mContext, mListLoadGift[loadPosition], assetsSvgaUrl, null, parentLayout, true, false, null,isPauseAudio || getPingbiRoomShengyinTip(mContext))
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }

                                override fun progress(
                                    task: BaseDownloadTask?,
                                    soFarBytes: Long,
                                    totalBytes: Long
                                ) {
                                    // If totalBytes is 0, the float division gives infinity or
                                    // NaN, which toInt turns into Int.MAX_VALUE or 0.
                                    LogUtil.show("FileDownloader progress ${(soFarBytes * 100.0f / totalBytes).toInt()}", "AnimImageView")
                                }

                                override fun paused(
                                    task: BaseDownloadTask?,
                                    soFarBytes: Long,
                                    totalBytes: Long
                                ) {
                                    LogUtil.show("FileDownloader paused", "AnimImageView")
                                }
                            })
                            .start()
                    }
                }
            } catch (e: Exception) {
                // Any exception in the network branch is printed and the call still returns true.
                e.printStackTrace()
            }
        } else if (!assetsSvgaUrl.isNullOrEmpty()) {
            // Asset branch, reached only when svgaUrl is null or empty. It follows the network
            // branch with assetsSvgaUrl as the queue entry and cache key.
            try {
                // Same activity check as the network branch, on the same queue.
                if (lastAct != mContext) {
                    mListLoadGift.clear()
                    loadPosition = 0
                    lastAct = null
                }
                lastAct = mContext
                val isAnimating = svgaImageview?.isRunning ?: false
                val loops = svgaImageview?.loop ?: 1
                LogUtil.show(
                    "svgaUrl 加载动画 isAnimating:$isAnimating  loops:$loops   parentLayout != null:${parentLayout != null}",
                    "AnimImageView"
                )
                // Queued mode for assets. Asset names go into the same mListLoadGift as URLs.
                if (!isSkipParentLayout && parentLayout != null && loops <= 1) {
                    val childCount = parentLayout.childCount
                    LogUtil.show(
                        "svgaUrl 加载动画  parentLayout.childCount:$childCount   isSkipAddList:$isSkipAddList" +
                                "  mContext:$mContext  loadPosition:$loadPosition   mListLoadGift.size:${mListLoadGift.size}",
                        "AnimImageView"
                    )
                    // Skipped for calls made from completion, so the replayed entry is not
                    // appended twice.
                    if (!isSkipAddList)//不禁止加入等待队列
                        mListLoadGift.add(assetsSvgaUrl)
                    // Plays the entry at loadPosition only when the container holds no view.
                    if (parentLayout.childCount < 1) {//仅一个   或者
                        val svgaImageview2 = AnimView(mContext)
                        svgaImageview2.scaleType = ScaleType.FIT_XY
                        svgaImageview2.mute = isPauseAudio || getPingbiRoomShengyinTip(mContext)
                        val layoutParam = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                        layoutParam.gravity = Gravity.CENTER
                        svgaImageview2.layoutParams = layoutParam
                        svgaImageview2.loop = 1
                        svgaImageview2.visibility = View.VISIBLE
                        svgaImageview2.animListener = object : IAnimListener {
                            override fun onVideoStart() {
                                LogUtil.show("svgaImageview2 onVideoStart ThreadMain:${Thread.currentThread().name}", "AnimImageView")
                                callbackCustom?.onVideoStart()
                            }

                            override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {
                                callbackCustom?.onVideoRender(frameIndex, config)
                            }

                            override fun onVideoComplete() {
                                LogUtil.show(
                                    "svgaImageview2 onVideoComplete 前  ThreadMain:${Thread.currentThread().name}" +
                                            "  parentLayout.childCount:${parentLayout.childCount}", "AnimImageView"
                                )
                                // callbackCustom hears of completion before removal and the next
                                // entry.
                                callbackCustom?.onVideoComplete()
                                try {
                                    if (contextIsActAndNoFinish(mContext)) {
                                        mContext.runOnUiThread {
                                            svgaImageview2?.visibility = View.GONE
                                            parentLayout.removeView(svgaImageview2)
                                            // Moves to the next entry after removal empties the
                                            // container, as in the network branch.
                                            loadPosition++
                                            if (loadPosition in 0..(mListLoadGift.size - 1) )
                                                // svgaUrl is null or empty here, so this call takes
                                                // the asset branch again and treats the next queue
                                                // entry as an asset name.
                                                loadGiftAnimationMp4(mContext, svgaUrl, mListLoadGift[loadPosition], null, parentLayout, true, false, null,isPauseAudio || getPingbiRoomShengyinTip(mContext))
                                            LogUtil.show(
                                                "svgaImageview2 onVideoComplete 后  ThreadMain:${Thread.currentThread().name}" +
                                                        "  parentLayout.childCount:${parentLayout.childCount}", "AnimImageView"
                                            )
                                        }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    LogUtil.show(
                                        "svgaImageview2 onVideoComplete 后  ThreadMain:${Thread.currentThread().name}" +
                                                "  parentLayout.childCount:${parentLayout.childCount} 异常",
                                        "AnimImageView"
                                    )
                                }
                            }

                            override fun onVideoDestroy() {
                                LogUtil.show("svgaImageview2 onVideoDestroy ThreadMain:${Thread.currentThread().name}", "AnimImageView")
                            }

                            override fun onFailed(errorType: Int, errorMsg: String?) {
                                LogUtil.show(
                                    "svgaImageview2 onFailed  errorType:$errorType  errorMsg:$errorMsg " +
                                            "ThreadMain:${Thread.currentThread().name}", "AnimImageView"
                                )
                            }
                        }
                        parentLayout.addView(svgaImageview2)
                        if (loadPosition in 0..(mListLoadGift.size - 1))
                            // Passes the new view to direct mode, with the entry at loadPosition
                            // used as the asset name.
                            loadGiftAnimationMp4(mContext, svgaUrl, mListLoadGift[loadPosition], svgaImageview2, parentLayout, false, true, null,isPauseAudio || getPingbiRoomShengyinTip(mContext))
                    }
                    // True even when the asset was only appended and not started.
                    return true

                } else if (svgaImageview == null && isSkipParentLayout && parentLayout != null && loops <= 1) {//为单次播放的时候   优先使用此处！！！
                    LogUtil.show(
                        "svgaUrl 加载动画 svgaImageview == null  parentLayout.childCount:${parentLayout.childCount}" +
                                "   isSkipAddList:$isSkipAddList  mContext:$mContext ", "AnimImageView"
                    )
                    val svgaImageview2 = AnimView(mContext)
                    svgaImageview2.scaleType = ScaleType.FIT_XY
                    svgaImageview2.mute = isPauseAudio || getPingbiRoomShengyinTip(mContext)
                    val layoutParam = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    layoutParam.gravity = Gravity.CENTER
                    svgaImageview2.layoutParams = layoutParam
                    svgaImageview2.loop = 1
                    svgaImageview2.visibility = View.VISIBLE
                    svgaImageview2.animListener = object : IAnimListener {
                        override fun onVideoStart() {
                            LogUtil.show("svgaImageview2 onVideoStart", "AnimImageView")
                        }

                        override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {
                        }

                        // Removes only this view. loadPosition is untouched.
                        override fun onVideoComplete() {
                            LogUtil.show("svgaImageview2 onVideoComplete", "AnimImageView")
                            try {
                                if (contextIsActAndNoFinish(mContext)) {
                                    mContext.runOnUiThread {
                                        svgaImageview2?.visibility = View.GONE
                                        parentLayout.removeView(svgaImageview2)
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        override fun onVideoDestroy() {
                            LogUtil.show("svgaImageview2 onVideoDestroy", "AnimImageView")
                        }

                        override fun onFailed(errorType: Int, errorMsg: String?) {
                            LogUtil.show("svgaImageview2 onFailed  errorType:$errorType  errorMsg:$errorMsg", "AnimImageView")
                        }

                    }
                    parentLayout.addView(svgaImageview2)
                    // isSkipAddList true makes a failed copy remove the view without moving the
                    // queue.
                    loadGiftAnimationMp4(mContext, svgaUrl, assetsSvgaUrl, svgaImageview2, parentLayout, true, true, null,isPauseAudio || getPingbiRoomShengyinTip(mContext))
                    return true

                } else if (svgaImageview != null) {//允许使用更改传入的组件
                    LogUtil.show("svgaUrl 加载动画 svgaImageview!=null", "AnimImageView")
                    svgaImageview.visibility = View.VISIBLE
                    // A listener set by the container modes is kept.
                    if (svgaImageview?.animListener == null)
                        svgaImageview.animListener = object : IAnimListener {
                            override fun onVideoStart() {
                                LogUtil.show("svgaImageview onVideoStart", "AnimImageView")
                            }

                            override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {

                            }

                            override fun onVideoComplete() {
                                LogUtil.show("svgaImageview onVideoComplete", "AnimImageView")
                            }

                            override fun onVideoDestroy() {
                                LogUtil.show("svgaImageview onVideoDestroy", "AnimImageView")
                            }

                            override fun onFailed(errorType: Int, errorMsg: String?) {
                                LogUtil.show("svgaImageview2 onFailed  errorType:$errorType  errorMsg:$errorMsg", "AnimImageView")
                            }

                        }
                    val file = File(
                        CrashHandler.getIndividualFileDirectoryRoot(mContext),
                        "mp4"
                    )
                    if (!file.exists())
                        file.mkdirs()
                    // Assets are cached under the MD5 of their asset name, in the same folder as
                    // downloaded files.
                    val file2 = File(file, "${buildCacheKey(assetsSvgaUrl)}.mp4")
                    LogUtil.show(
                        "file.exists():${file2.exists()} file.length:${file2.length()}" +
                                "  file.absolutePath:${file2.absolutePath}", "AnimImageView"
                    )
                    // A zero-length file counts as missing and is copied again.
                    if (file2.exists() && file2.length() > 0) {
                        svgaImageview.startPlay(file2)
                    } else {
                        // A missing asset throws from assets.open and counts as a failed copy, as
                        // does a false result from writeFileFromIS.
                        val copied = try {
                            FileIOUtils.writeFileFromIS(file2,mContext.assets.open(assetsSvgaUrl))
                        } catch (e: Exception) {
                            e.printStackTrace()
                            false
                        }
                        // Handled at once, in the same way as a download error. With a container
                        // and a live activity, the view is hidden and removed, and a queued entry
                        // moves the queue on. Then the call returns false.
                        if (!copied) {
                            if (parentLayout != null && contextIsActAndNoFinish(mContext)) {
                                svgaImageview.visibility = View.GONE
                                parentLayout.removeView(svgaImageview)
                                // Only entries played from the queue, which pass isSkipAddList
                                // false, move the queue on.
                                if (!isSkipAddList) {
                                    loadPosition++
                                    if (loadPosition in 0..(mListLoadGift.size - 1))
                                        loadGiftAnimationMp4(mContext, svgaUrl, mListLoadGift[loadPosition], null, parentLayout, true, false, null,isPauseAudio || getPingbiRoomShengyinTip(mContext))
                                }
                            }
                            return false
                        }
                        // Copy succeeded, so the new file is played.
                        svgaImageview.startPlay(file2)
                    }
                }
            } catch (e: Exception) {
                // Any exception in the asset branch is printed and the call still returns true.
                e.printStackTrace()
            }
        }

        // Reached after playback starts, a download is started, an exception is caught, or no
        // branch matches.
        return true
    }

    /**
     * Lowercase hex of the MD5 digest of the UTF-8 bytes. The 16 digest bytes become a
     * 32-character name, and the same input always gives the same name.
     */
    private fun buildCacheKey(str: String): String {
        var cacheKey = ""
        val digest = MessageDigest.getInstance("MD5")
        digest.update(str.toByteArray(Charset.forName("UTF-8")))
        val messageDigest = digest.digest()
        val builder = StringBuilder()
        for (b in messageDigest) {
            // %02x on a Byte prints its unsigned value as two digits, so -1 becomes ff and 10
            // becomes 0a, keeping every byte at two characters.
            builder.append(String.format("%02x", b))
        }
        cacheKey = builder.toString()
        LogUtil.show("buildCacheKey:$cacheKey", "AnimImageView")
        return cacheKey
    }
}
