/*
 * When an image load reports a drawable, puts it into the bottom comment text view at the
 * character just after the prefix contentStrBaoxiang, drawn size by size, and keeps it on the
 * message bean as liwuDrawableOpen.
 */
package pririzo.hzy.app.chatroom

import android.graphics.drawable.Drawable
import android.view.View
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.PhotoPathCallBack
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R

class CommentBaoxiangPhotoCallback(private val view: View, private val size: Int, private val contentStrBaoxiang: String, private val info: JPushBean) : PhotoPathCallBack {
    override fun photoDrawableCallback(path: String?, drawable: Drawable?) {
        super.photoDrawableCallback(path, drawable)
        // The one-character range starts at the prefix length, so a 5-character prefix gives 5 to
        // 6.
        view!!.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text = AppUtil.setTextWithDrawable(size, size, drawable, view!!.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text, contentStrBaoxiang!!.length, contentStrBaoxiang!!.length + 1)
        info!!.liwuDrawableOpen = drawable
    }

}
