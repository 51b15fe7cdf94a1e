/*
 * On an image load result, places the drawable size by size over the one character after
 * contentStr in the bottom comment text view, then keeps it on the message bean as liwuDrawable.
 */
package pririzo.hzy.app.chatroom

import android.graphics.drawable.Drawable
import android.view.View
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.PhotoPathCallBack
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R

class CommentLiwuPhotoCallbackB(private val view: View, private val size: Int, private val contentStr: String, private val info: JPushBean) : PhotoPathCallBack {
    override fun photoDrawableCallback(path: String?, drawable: Drawable?) {
        super.photoDrawableCallback(path, drawable)
        // The range is one character wide, starting at contentStr.length; a 6-character prefix
        // gives 6 to 7.
        view!!.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text = AppUtil.setTextWithDrawable(size, size, drawable, view!!.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text, contentStr!!.length, contentStr!!.length + 1)
        info!!.liwuDrawable = drawable
    }

}
