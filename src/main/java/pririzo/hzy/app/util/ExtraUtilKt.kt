/*
 * Gates user actions behind login and runs like, collect and follow toggles against the network
 * API, plus a weakly held property delegate. Each public request function first sends the user to
 * login when no token is stored. It then disables the passed views and, in most cases, flips the
 * bean and view selection at once through a private deal helper before sending the request. On
 * success the server's answer overwrites the bean and the views. On error the same deal helper
 * runs again to flip the state back, and the views are re-enabled in both callbacks.
 */
package pririzo.hzy.app.util

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ResultBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getToken
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToastCenterText

import pririzo.hzy.app.login.LoginLayoutTaskActivity
import java.lang.ref.WeakReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 是否登录判断
 */
fun Context.isNoLoginToLogin(isFinishAll: Boolean = true, entryType: Int = 1, dealType: Int = 1): Boolean {
    // TextUtils.isEmpty treats null and "" alike, so a missing or blank token opens the login
    // screen with the three flags passed through unchanged, and the caller gets false and must
    // stop.
    if (TextUtils.isEmpty(getToken(this))) {
        LoginLayoutTaskActivity.newInstance(this,entryType, dealType,isFinishAll)
        return false
    }
    return true
}

/**
 * The extension above compiles to a static method with the same JVM signature, a Context followed
 * by the three flags, so this wrapper needs its own JVM name to avoid a clash.
 */
@JvmName("isNoLoginToLoginOf")
fun isNoLoginToLogin(mContext: Context, isFinishAll: Boolean = true, entryType: Int = 1, dealType: Int = 1): Boolean =
    mContext.isNoLoginToLogin(isFinishAll, entryType, dealType)

/**
 * 处理点赞数据
 */
private fun dealLikeData(info: BaseDataBean?, textView: TextView, viewLayout: View?, viewImage: View?, likeTipStr: String) {
    // Only DataInfoBean and PersonInfoBean are toggled, and both in the same way. For null or any
    // other bean, isLike stays false and likeNum stays 0, so the count below becomes -1, is
    // clamped to 0, and the views end unselected. Example: isPraise 0 and praiseNum 4 give
    // isPraise 1, praiseNum 5 and selected views.
    var isLike = false
    var likeNum = 0
    if (info != null && info is DataInfoBean) {
        if (info.isPraise != 0) {
            info.isPraise = 0
        } else {
            info.isPraise = 1
            isLike = true
        }
        likeNum = info.praiseNum
    } else if (info != null && info is PersonInfoBean) {
        if (info.isPraise != 0) {
            info.isPraise = 0
        } else {
            info.isPraise = 1
            isLike = true
        }
        likeNum = info.praiseNum
    }

    // The count moves by exactly one in the direction of the new state. The clamp keeps a stale 0
    // shown as 0 rather than -1 when un-liking.
    likeNum = if (isLike) likeNum + 1 else likeNum - 1
    likeNum = if (likeNum >= 0) likeNum else 0
    if (info != null && info is DataInfoBean) {
        info.praiseNum = likeNum
    } else if (info != null && info is PersonInfoBean) {
        info.praiseNum = likeNum
    }
    textView.isSelected = isLike
    viewImage?.isSelected = isLike
    viewLayout?.isSelected = isLike

    // With no tip text the view shows the bare count. With a tip, a count of 0 shows the tip
    // alone, and a count of 5 shows the tip followed by "(5次)".
    if (likeTipStr.isEmpty()) {
        textView.text = likeNum.toString()
    } else if (likeNum <= 0) {
        textView.text = likeTipStr
    } else {
        textView.text = likeTipStr + "($likeNum" + "次)"
    }

}

/**
 * 请求点赞
 */
fun requestLike(mContext: BaseActivity, baseView: BaseView, info: BaseDataBean?, objectType: Int, objectId: Int, textView: TextView,
                eventType: String, viewLayout: View? = null, viewImage: View? = null, isShowDialog: Boolean = false, likeTipStr: String = "") {
    if (!mContext.isNoLoginToLogin()) {
        return
    }
    // The views stay disabled until a callback re-enables them, so a repeat tap cannot start a
    // second overlapping toggle.
    textView.isEnabled = false
    viewLayout?.isEnabled = false
    viewImage?.isEnabled = false

    // With the loading dialog the local state is not flipped ahead of time and the UI waits for
    // the server. Without it the flip is shown immediately.
    if (isShowDialog) {
        mContext.showDialogLoading(true)
    } else {
        dealLikeData(info, textView, viewLayout, viewImage, likeTipStr)
    }

    // The target id goes to the server as a string in postId.
    val httpData = BaseRequestBody.FabuShequInfo()
    httpData.postId = objectId.toString()
    BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.likeVod(httpData), mContext, baseView, object : HttpObserver<ResultBean>(mContext) {
        override fun next(t: BaseResponse<ResultBean>) {
            BaseRequestUtil.nextInfoCommon(mContext, baseView, null, 1)
            textView.isEnabled = true
            viewLayout?.isEnabled = true
            viewImage?.isEnabled = true
            t.data?.let {
                // A response type of 0 counts as liked. The result's isCollect field is reused to
                // hold that flag and collectNum carries the like count. Example: type 0 gives
                // isCollect 1, so all three views become selected.
                it.isCollect = if (it.type == 0) 1 else 0
                if (it.isCollect != 0) {
                    textView.isSelected = true
                    viewImage?.isSelected = true
                    viewLayout?.isSelected = true
                } else {
                    textView.isSelected = false
                    viewImage?.isSelected = false
                    viewLayout?.isSelected = false
                }

                // This follows the same text rules as dealLikeData, but uses the server's count.
                if (likeTipStr.isEmpty()) {
                    textView.text = it.collectNum.toString()
                } else if (it.collectNum <= 0) {
                    textView.text = likeTipStr
                } else {
                    textView.text = likeTipStr + "(${it.collectNum}" + "次)"
                }

                // Storing the server's flag and count in the bean means the next toggle starts
                // from the confirmed state, not from the optimistic guess.
                if (info != null && info is DataInfoBean) {
                    info.isPraise = it.isCollect
                    info.praiseNum = it.collectNum
                } else if (info != null && info is PersonInfoBean) {
                    info.isPraise = it.isCollect
                    info.praiseNum = it.collectNum
                }
            }
        }

        override fun error(errorInfo: String) {
            BaseRequestUtil.errorInfoCommon(mContext, baseView, errorInfo, null, 1)
            textView.isEnabled = true
            viewLayout?.isEnabled = true
            viewImage?.isEnabled = true
            // The flip is undone only if it was applied, which happens only when no dialog was
            // shown. A second dealLikeData call reverses the flag and moves the count back by one.
            if (!isShowDialog) {
                dealLikeData(info, textView, viewLayout, viewImage, likeTipStr)
            }
        }
    })
}

/**
 * 处理收藏数据
 */
private fun dealCollectData(info: BaseDataBean?, textView: TextView?, viewLayout: View?, viewImage: View?, isShowCollectNum: Boolean) {
    // This covers three bean types, each toggled the same way. A null or other bean leaves the
    // count to clamp at 0 and the text view unselected. Only textView and viewImage get selection;
    // viewLayout is never selected here.
    var isCollect = false
    var collectNum = 0
    if (info != null && info is DataInfoBean) {
        if (info.isCollect != 0) {
            isCollect = false
            info.isCollect = 0
        } else {
            isCollect = true
            info.isCollect = 1
        }
        collectNum = info.collectNum
    }

    if (info != null && info is KindInfoBean) {
        if (info.isCollect != 0) {
            isCollect = false
            info.isCollect = 0
        } else {
            isCollect = true
            info.isCollect = 1
        }
        collectNum = info.collectNum
    }

    if (info != null && info is PersonInfoBean) {
        if (info.isCollect != 0) {
            isCollect = false
            info.isCollect = 0
        } else {
            isCollect = true
            info.isCollect = 1
        }
        collectNum = info.collectNum
    }

    collectNum = if (isCollect) collectNum + 1 else collectNum - 1
    collectNum = if (collectNum >= 0) collectNum else 0
    if (info != null && info is DataInfoBean) {
        info.collectNum = collectNum
    }
    if (info != null && info is KindInfoBean) {
        info.collectNum = collectNum
    }
    if (info != null && info is PersonInfoBean) {
        info.collectNum = collectNum
    }
    textView?.isSelected = isCollect
    viewImage?.isSelected = isCollect

    // The count is written to the text only when the caller asked for it, so a plain icon-style
    // button keeps its label.
    if (isShowCollectNum) {
        textView?.text = collectNum.toString()
    }
}

/**
 * 请求收藏接口
 */
fun requestCollectContent(mContext: BaseActivity, baseView: BaseView, info: BaseDataBean?, objectType: Int, objectId: Int,
                          textView: TextView?, eventType: String, viewLayout: View? = null, viewImage: View? = null,
                          isShowCollectNum: Boolean = false, userId: Int? = null) {
    if (!mContext.isNoLoginToLogin()) {
        return
    }
    textView?.isEnabled = false
    viewLayout?.isEnabled = false
    viewImage?.isEnabled = false

    // Collecting has no dialog option, so the flip is always applied before the request and always
    // undone on error.
    dealCollectData(info, textView, viewLayout, viewImage, isShowCollectNum)
    // The current user's id, the target id and objectType are sent as separate arguments to
    // collectVod.
    BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.collectVod(getUserId(mContext), objectId, objectType), mContext, baseView, object : HttpObserver<ResultBean>(mContext) {
        override fun next(t: BaseResponse<ResultBean>) {
            textView?.isEnabled = true
            viewLayout?.isEnabled = true
            viewImage?.isEnabled = true
            t.data?.let {
                // Here the server's isCollect is used directly as the flag: any non-zero value
                // means collected.
                if (it.isCollect != 0) {
                    textView?.isSelected = true
                    viewImage?.isSelected = true
                } else {
                    textView?.isSelected = false
                    viewImage?.isSelected = false
                }
                if (isShowCollectNum) {
                    textView?.text = it.collectNum.toString()
                }

                if (info != null && info is DataInfoBean) {
                    info.isCollect = it.isCollect
                    info.collectNum = it.collectNum
                }
                if (info != null && info is KindInfoBean) {
                    info.isCollect = it.isCollect
                    info.collectNum = it.collectNum
                }
                if (info != null && info is PersonInfoBean) {
                    info.isCollect = it.isCollect
                    info.collectNum = it.collectNum
                }
            }
        }

        override fun error(errorInfo: String) {
            BaseRequestUtil.errorInfoCommon(mContext, baseView, errorInfo, null, 1)
            textView?.isEnabled = true
            viewLayout?.isEnabled = true
            viewImage?.isEnabled = true

            // This repeats the toggle to restore the state from before the tap, both the flag and
            // the count.
            dealCollectData(info, textView, viewLayout, viewImage, isShowCollectNum)
        }
    })
}


/**
 * 处理关注主动数据
 */
private fun dealCareMainVod(info: BaseDataBean?, view: View?) {
    // The item counts as followed only if both it and its author are unflagged before the tap. If
    // either flag is non-zero, both are cleared. Other bean types leave isCare false.
    var isCare = false
    if (info != null && info is DataInfoBean) {
        if (info.isCare == 0 && info.userInfo.isCare == 0) {
            isCare = true
            info.isCare = 1
            info.userInfo.isCare = 1
        } else {
            info.isCare = 0
            info.userInfo.isCare = 0
            isCare = false
        }
    }
    view?.isSelected = isCare
    // A followed author's button is hidden. INVISIBLE keeps its layout space, so nearby views do
    // not shift.
    view?.visibility = if (isCare) View.INVISIBLE else View.VISIBLE

}

/**
 * 请求关注主动
 */
fun requestCareMainVod(mContext: BaseActivity, baseView: BaseView, info: BaseDataBean?, objectType: Int, objectId: Int, view: View?, eventType: String) {
    if (!mContext.isNoLoginToLogin()) {
        return
    }
    view?.isEnabled = false
    dealCareMainVod(info, view)
    val httpData = BaseRequestBody.GuanzhuInfo()
    // objectId is sent as the id of the user to follow.
    httpData.toUserId = objectId.toString()
    BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.careUser(httpData), mContext, baseView, object : HttpObserver<ResultBean>(mContext) {
        override fun next(t: BaseResponse<ResultBean>) {
            view?.isEnabled = true
            t.data?.let {
                // Server types 1 and 3 both mean followed. Any other type shows the button again
                // and clears both flags.
                view?.isSelected = it.type == 1 || it.type == 3
                view?.visibility = if (it.type == 1 || it.type == 3) View.INVISIBLE else View.VISIBLE
                if (info != null && info is DataInfoBean) {
                    info.isCare = if (it.type == 1 || it.type == 3) 1 else 0
                    info.userInfo.isCare = if (it.type == 1 || it.type == 3) 1 else 0
                }
            }
        }

        override fun error(errorInfo: String) {
            BaseRequestUtil.errorInfoCommon(mContext, baseView, errorInfo, null, 1)
            view?.isEnabled = true
            // Toggling again restores the pre-tap visibility and flags.
            dealCareMainVod(info, view)
        }
    })

}

/**
 * 处理关注聊天室数据
 */
private fun dealCareRoom(info: BaseDataBean?, view: View?) {
    // Only DataInfoBean is toggled. For any other bean the view is just unselected.
    var isCare = false
    if (info != null && info is DataInfoBean) {
        if (info.isFollowChatRoom == 0) {
            isCare = true
            info.isFollowChatRoom = 1
        } else {
            info.isFollowChatRoom = 0
        }
    }
    view?.isSelected = isCare
}

/**
 * 请求关注聊天室接口
 */
fun requestCareChatRoom(mContext: BaseActivity, baseView: BaseView, info: BaseDataBean?, objectType: Int, objectId: Int,
                        view: View?, eventType: String, isShowToast: Boolean = false, isRefreshCareInfo: Boolean = false) {
    if (!mContext.isNoLoginToLogin()) {
        return
    }
    view?.isEnabled = false
    dealCareRoom(info, view)
    val httpData = BaseRequestBody.GuanzhuInfo()
    // The same request body is reused, but here objectId fills chatRoomId.
    httpData.chatRoomId = objectId.toString()
    BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.careRoom(httpData), mContext, baseView, object : HttpObserver<ResultBean>(mContext) {
        override fun next(t: BaseResponse<ResultBean>) {
            if (isShowToast) {
                mContext.showToastCenterText(t.msg)
            }
            view?.isEnabled = true
            t.data?.let {
                // For rooms only type 1 means followed, unlike the 1-or-3 rule used for users.
                view?.isSelected = it.type == 1
                if (info != null && info is DataInfoBean) {
                    info.isFollowChatRoom = if (it.type == 1) 1 else 0
                }
            }
            // The refresh event is posted after both success and error, so listeners re-read
            // follow state whatever the outcome.
            if (isRefreshCareInfo) {
                EventBusUtil.post(RefreshCareInfoEvent())
            }
        }

        override fun error(errorInfo: String) {
            BaseRequestUtil.errorInfoCommon(mContext, baseView, errorInfo, null, 1)
            view?.isEnabled = true

            dealCareRoom(info, view)
            if (isRefreshCareInfo) {
                EventBusUtil.post(RefreshCareInfoEvent())
            }
        }
    })
}

/**
 * 处理关注用户数据
 */
private fun dealCareUser(info: BaseDataBean?, view: View?) {
    // A bean is either a PersonInfoBean or a DataInfoBean, so at most one of these two blocks
    // runs. Both toggle isCare between 0 and 1.
    var isCare = false
    if (info != null && info is PersonInfoBean) {
        if (info.isCare == 0) {
            isCare = true
            info.isCare = 1
        } else {
            info.isCare = 0
        }
    }
    if (info != null && info is DataInfoBean) {
        if (info.isCare != 0) {
            isCare = false
            info.isCare = 0
        } else {
            isCare = true
            info.isCare = 1
        }
    }
    view?.isSelected = isCare
}

/**
 * 关注用户接口
 */
fun requestCareUser(mContext: BaseActivity, baseView: BaseView, info: BaseDataBean?, objectType: Int, objectId: Int,
                    view: View?, eventType: String, isShowToast: Boolean = false, isRefreshCareInfo: Boolean = false) {
    if (!mContext.isNoLoginToLogin()) {
        return
    }
    view?.isEnabled = false
    dealCareUser(info, view)
    val httpData = BaseRequestBody.GuanzhuInfo()
    httpData.toUserId = objectId.toString()
    // Unlike requestCareMainVod, only the single isCare flag is written here; the nested userInfo
    // is left alone.
    BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.careUser(httpData), mContext, baseView, object : HttpObserver<ResultBean>(mContext, false) {
        override fun next(t: BaseResponse<ResultBean>) {
            if (isShowToast) {
                mContext.showToastCenterText(t.msg)
            }
            view?.isEnabled = true
            t.data?.let {
                // Types 1 and 3 both count as followed, which matches requestCareMainVod.
                view?.isSelected = it.type == 1 || it.type == 3
                if (info != null && info is PersonInfoBean) {
                    info.isCare = if (it.type == 1 || it.type == 3) 1 else 0
                }
                if (info != null && info is DataInfoBean) {
                    info.isCare = if (it.type == 1 || it.type == 3) 1 else 0
                }
            }
            if (isRefreshCareInfo) {
                EventBusUtil.post(RefreshCareInfoEvent())
            }
        }

        override fun error(errorInfo: String) {
            BaseRequestUtil.errorInfoCommon(mContext, baseView, errorInfo, null, 1)
            view?.isEnabled = true

            // The revert toggles isCare again and resets the selection before the refresh event
            // goes out.
            dealCareUser(info, view)
            if (isRefreshCareInfo) {
                EventBusUtil.post(RefreshCareInfoEvent())
            }
        }
    }, false)
}

/**
 * 实名认证入口（暂无实现）
 */
fun startCardRenzheng(mContext: BaseActivity, userId: Int?, cardName: String?, sex: Int?, cardNo: String?, province: String?, city: String?,
                      county: String?, address: String?, cardFront: String?, cardBack: String?) {
}

/** A property that holds its value weakly: it reads null once the value is collected. */
class WeakVar<T> : ReadWriteProperty<Any?, T?> {
    /**
     * The value is null until the first set.
     */
    private var ref: WeakReference<T>? = null

    /**
     * get() returns null once the referent has been garbage collected, so a caller can read null
     * even after assigning a non-null value.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): T? = ref?.get()

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        // Assigning null drops the reference entirely instead of wrapping null.
        ref = value?.let { WeakReference(it) }
    }
}
