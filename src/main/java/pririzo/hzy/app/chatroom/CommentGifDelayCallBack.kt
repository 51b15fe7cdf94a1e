/*
 * Runs once a delay ends to settle a game message in the comment row: it stops the tip image if it
 * is still an animated GIF, marks the message bean, then sets a fixed result image chosen from the
 * push data's gameType and resultNum.
 */
package pririzo.hzy.app.chatroom

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.resource.gif.GifDrawable
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.image.setImageURL
import pririzo.hzy.app.R

class CommentGifDelayCallBack(private val view: View, private val info: JPushBean, private val jpushInfo: JPushBean) : ExecutorObj.DelayCallBack {
    // Stops the game animation and shows the final result image
    override fun callBack() {
        // The outer check reads the drawable once; the inner check reads it again so Kotlin can
        // smart-cast it to GifDrawable before calling stop.
        if (view!!.findViewById<ImageView>(R.id.photo_comment_tip)?.drawable is GifDrawable) {
            val drawable = view!!.findViewById<ImageView>(R.id.photo_comment_tip)?.drawable
            if (drawable is GifDrawable) {
                drawable.stop()
            }
        }
        // Set for every gameType, even values that get no result image below.
        info!!.isShowDaojuGif = 2
        // gameType 1 maps resultNum 1, 2 and 3 to three images; any other value, such as 0, falls
        // back to caiquan_bu, the same image as 3.
        if (jpushInfo!!.daojuInfo.gameType == 1) {
            when (jpushInfo!!.daojuInfo.resultNum) {
                1 -> view!!.findViewById<ImageView>(R.id.photo_comment_tip)?.let { setImageURL(it, R.drawable.caiquan_jiandao, 0) }
                2 -> view!!.findViewById<ImageView>(R.id.photo_comment_tip)?.let { setImageURL(it, R.drawable.caiquan_shitou, 0) }
                3 -> view!!.findViewById<ImageView>(R.id.photo_comment_tip)?.let { setImageURL(it, R.drawable.caiquan_bu, 0) }
                else -> view!!.findViewById<ImageView>(R.id.photo_comment_tip)?.let { setImageURL(it, R.drawable.caiquan_bu, 0) }
            }
        } else if (jpushInfo!!.daojuInfo.gameType == 2) {
            // gameType 2 maps resultNum 1 to 6 onto touzi_1 to touzi_6; out-of-range values such
            // as 7 show touzi_3. Any other gameType leaves the stopped GIF frame in place.
            when (jpushInfo!!.daojuInfo.resultNum) {
                1 -> view!!.findViewById<ImageView>(R.id.photo_comment_tip)?.let { setImageURL(it, R.drawable.touzi_1, 0) }
                2 -> view!!.findViewById<ImageView>(R.id.photo_comment_tip)?.let { setImageURL(it, R.drawable.touzi_2, 0) }
                3 -> view!!.findViewById<ImageView>(R.id.photo_comment_tip)?.let { setImageURL(it, R.drawable.touzi_3, 0) }
                4 -> view!!.findViewById<ImageView>(R.id.photo_comment_tip)?.let { setImageURL(it, R.drawable.touzi_4, 0) }
                5 -> view!!.findViewById<ImageView>(R.id.photo_comment_tip)?.let { setImageURL(it, R.drawable.touzi_5, 0) }
                6 -> view!!.findViewById<ImageView>(R.id.photo_comment_tip)?.let { setImageURL(it, R.drawable.touzi_6, 0) }
                else -> view!!.findViewById<ImageView>(R.id.photo_comment_tip)?.let { setImageURL(it, R.drawable.touzi_3, 0) }
            }
        }
    }

}
