/*
 * Handles the share dialog's confirm choice by sharing one post through shareContent. Type 1
 * shares to WeChat chat and type 2 to WeChat Moments; any other type does nothing. Each branch
 * builds a title and a cover image from the same DataInfoBean. It then passes the fixed share URL,
 * the post id and the current user id.
 */
package pririzo.hzy.app.shejiao

import com.umeng.socialize.bean.SHARE_MEDIA

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.shareContent

class DongtaiShareDismissListener(
    private val dongtaiInfo: DataInfoBean,
    private val activity: DongtaiInfoActivity,
    private val postId: Int,
) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(type: Int) {
        when (type) {
            1 -> {
                // A null or empty content falls back to a fixed brand title, and the description
                // passed below is always the fixed slogan.
                val title =
                    if (dongtaiInfo.content.isNullOrEmpty()) "约大师" else dongtaiInfo.content
                var imageUrl = ""
                // Video posts take their image list from url, and other posts take it from photo.
                val imageList =
                    AppUtil.getPhotoRealList(if (dongtaiInfo.isVideo != 0) dongtaiInfo.url else dongtaiInfo.photo)
                if (imageList.isNotEmpty()) {
                    // For a video, getOssVodThumb is appended to the first entry to form a
                    // thumbnail address. An empty list leaves imageUrl as an empty string.
                    imageUrl = if (dongtaiInfo.isVideo != 0) {
                        imageList[0] + getOssVodThumb()
                    } else {
                        imageList[0]
                    }
                }
                shareContent(activity.mContext, SHARE_MEDIA.WEIXIN, Constant.YAOQING_SHARE_URL_DONGTAI, title, "命中贵人的齿轮，从这里开始转动", imageUrl, false, postId, getUserId(activity.mContext), 1)
            }
            // Unlike the chat branch, content falls back to the slogan, not the brand title.
            2 -> {
                val title =
                    if (dongtaiInfo.content.isNullOrEmpty()) "约大师" else dongtaiInfo.content
                val content =
                    if (dongtaiInfo.content.isNullOrEmpty()) "命中贵人的齿轮，从这里开始转动" else dongtaiInfo.content
                var imageUrl = ""
                val imageList =
                    AppUtil.getPhotoRealList(if (dongtaiInfo.isVideo != 0) dongtaiInfo.url else dongtaiInfo.photo)
                if (imageList.isNotEmpty()) {
                    imageUrl = if (dongtaiInfo.isVideo != 0) {
                        imageList[0] + getOssVodThumb()
                    } else {
                        imageList[0]
                    }
                }
                // Here content is passed ahead of title, which is the reverse of the chat branch's
                // argument order.
                shareContent(
                    activity.mContext,
                    SHARE_MEDIA.WEIXIN_CIRCLE,
                    Constant.YAOQING_SHARE_URL_DONGTAI,
                    content,
                    title,
                    imageUrl,
                    false,
                    postId,
                    getUserId(activity.mContext),
                    1
                )
            }
        }
    }
}
