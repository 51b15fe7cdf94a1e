/*
 * Handles the confirm choice of a post's share dialog: type 1 shares to WeChat chat, type 2 to
 * WeChat Moments, and any other type does nothing. Both branches take the title from the post
 * content with a fixed fallback and pick a cover image from the post's media. They also pass the
 * post id and the current user id on to shareContent.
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

class FenxiangDongtaiListener(private val dongtaiInfo: DataInfoBean, private val fragment: ShejiaoListFragment, private val postId: Int) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(type: Int) {
        when (type) {
            1 -> {
                var photo = ""
                val title = if (!dongtaiInfo.content.isNullOrEmpty()) dongtaiInfo.content else "约大师"
                // A nonzero isVideo reads the media list from url instead of photo.
                val mediaPath = if (dongtaiInfo.isVideo != 0) dongtaiInfo.url else dongtaiInfo.photo
                val list = AppUtil.getPhotoRealList(mediaPath)
                // A video cover is the first entry with the getOssVodThumb suffix appended; an
                // empty list leaves photo as an empty string.
                if (list.isNotEmpty()) photo = if (dongtaiInfo.isVideo != 0) list[0] + getOssVodThumb() else list[0]
                val shareUrl = Constant.YAOQING_SHARE_URL_DONGTAI
                shareContent(fragment.mContext, SHARE_MEDIA.WEIXIN, shareUrl, title, "命中贵人的齿轮，从这里开始转动", photo, false, postId, getUserId(fragment.mContext), 1)
            }
            2 -> {
                val title = if (!dongtaiInfo.content.isNullOrEmpty()) dongtaiInfo.content else "约大师"
                val content = if (!dongtaiInfo.content.isNullOrEmpty()) dongtaiInfo.content else "命中贵人的齿轮，从这里开始转动"
                var photo = ""
                val mediaPath = if (dongtaiInfo.isVideo != 0) dongtaiInfo.url else dongtaiInfo.photo
                val list = AppUtil.getPhotoRealList(mediaPath)
                if (list.isNotEmpty()) photo = if (dongtaiInfo.isVideo != 0) list[0] + getOssVodThumb() else list[0]
                val shareUrl = Constant.YAOQING_SHARE_URL_DONGTAI
                // When content is non-empty, both text slots receive the post content. Otherwise
                // the fixed tagline comes before the fallback title, the reverse of the order used
                // for type 1.
                shareContent(fragment.mContext, SHARE_MEDIA.WEIXIN_CIRCLE, shareUrl, content, title, photo, false, postId, getUserId(fragment.mContext), 1)
            }
        }
    }

}
