/*
 * After an image download yields a file path, decodes it into a nine-patch background for the chat
 * bubble layout, using the outer instance's mContext, and records the result on the message bean
 * as drawableNine.
 */
package pririzo.hzy.app.chatroom

import android.graphics.BitmapFactory
import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.image.PhotoPathCallBack
import pririzo.hzy.app.R

class CommentNinePatchPhotoCallback(private val outer:CommentUtilInstance,private val view: View, private val info: JPushBean) : PhotoPathCallBack {
    override fun photoPathCallback(path: String?) {
        super.photoPathCallback(path)
        // A null or empty path gets the default rounded background and leaves drawableNine as it
        // was.
        if (null != path && path.length != 0) {
            val drawableN = AppUtilJava.getNinePatchDrawable(BitmapFactory.decodeFile(path), outer.mContext)
            if (drawableN != null) {
                view!!.findViewById<LinearLayout>(R.id.putongliaotian_layout_content).background = drawableN
            } else {
                view!!.findViewById<LinearLayout>(R.id.putongliaotian_layout_content).setBackgroundResource(R.drawable.corner_small_dp12_black_alpha80)
            }
            // Stored even when null, so a failed nine-patch clears any earlier value.
            info!!.drawableNine = drawableN
        } else {
            view!!.findViewById<LinearLayout>(R.id.putongliaotian_layout_content).setBackgroundResource(R.drawable.corner_small_dp12_black_alpha80)
        }
    }
}
