/*
 * Acts on a chat message once a storage permission request resolves. On grant it saves an image
 * message to the gallery or downloads a video message. On either kind of denial it shows a dialog
 * that sends the user to app settings.
 */
package hzy.app.chatlibrary.chat

import android.app.Activity
import hzy.app.chatlibrary.util.DownloadUtil
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ImageDownloadUtil
import hzy.app.networklibrary.util.PermissionUtil

class DealLongClickPermission(
        private val info: ChatInfoBean,
        private val mContext: BaseActivity
) : BasePermission {


    override fun grantPermission(name: String) {
        when {
            // Only the first matching branch runs, so a message of any other type, or with empty
            // content, does nothing.
            !info.content.isNullOrEmpty() && info.msgType == 2 -> {

                ImageDownloadUtil.saveImageToGallery(mContext, info.content)
            }
            !info.content.isNullOrEmpty() && info.msgType == 3 -> {

                // If the content does not parse into an extension bean, a fresh bean wraps the raw
                // content as its URL, so the `!!` reads below cannot hit null.
                info.chatInfoExtBean = AppUtil.getChatExtBean(info.content)
                if (info.chatInfoExtBean == null) {
                    info.chatInfoExtBean = ChatInfoExtBean()
                    info.chatInfoExtBean!!.content = info.content
                }

                if (!info.chatInfoExtBean!!.content.isNullOrEmpty()) {
                    DownloadUtil.downloadVod(mContext, info.chatInfoExtBean!!.content)
                }

            }
        }
    }


    override fun deniedAskPermission(name: String) {
        PermissionUtil.showPermissionDialog(mContext as Activity, "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！")
    }

    override fun deniedNoAskPermission(name: String) {
        // Both denial paths show the identical dialog text.
        PermissionUtil.showPermissionDialog(mContext as Activity, "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！")
    }


}
