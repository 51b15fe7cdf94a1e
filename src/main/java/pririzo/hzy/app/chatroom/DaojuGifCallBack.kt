/*
 * Runs when a delayed task fires to end a prop animation in a room layout: it stops any playing
 * GIF, then either swaps in a static result image for rock-paper-scissors or dice, or tears down
 * the delay executor and hides the image. The branch is chosen by info.daojuShowType, and
 * info.isShowDaojuGif records the outcome, 2 when a result is shown and 0 when cleared.
 */
package pririzo.hzy.app.chatroom

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.load.resource.gif.GifDrawable

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURL

import pririzo.hzy.app.R

class DaojuGifCallBack(private val layout: FrameLayout, private val info: PersonInfoBean, private val dp48:Int) : ExecutorObj.DelayCallBack {
    override fun callBack() {
        // Only a GifDrawable has stop(); checking the type first leaves a static image or an empty
        // view untouched.
        if (layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu_zcr)?.drawable is GifDrawable) {
            (layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu_zcr)?.drawable as? GifDrawable)?.stop()
        }
        if (info.daojuShowType == 1) {  //石头剪刀布
            layout.findViewById<LinearLayout>(R.id.daoju_tip_gif_img_fangzhu_layout_zcr).gravity = Gravity.CENTER

            // Forces the image view to a dp48 by dp48 square for the static result icon.
            viewSetLayoutParamsWh(layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu_zcr), dp48, dp48)
            // Both result branches set 2, while the clearing branch sets 0.
            info.isShowDaojuGif = 2
            //1-剪刀；2-石头；3-布
            when (info.daojuResult) {
                1 -> {
                    layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu_zcr)?.setImageURL(
                        R.drawable.caiquan_jiandao, 0)
                }
                2 -> {
                    layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu_zcr)?.setImageURL(
                        R.drawable.caiquan_shitou, 0)
                }
                3 -> {
                    layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu_zcr)?.setImageURL(
                        R.drawable.caiquan_bu, 0)
                }
                else -> {
                    // Any result outside 1 to 3, such as 0, falls back to the same image as 3.
                    layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu_zcr)?.setImageURL(
                        R.drawable.caiquan_bu, 0)
                }
            }
        } else if (info.daojuShowType == 2) {   //掷色子
            layout.findViewById<LinearLayout>(R.id.daoju_tip_gif_img_fangzhu_layout_zcr).gravity = Gravity.CENTER
            viewSetLayoutParamsWh(layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu_zcr), dp48, dp48)
            info.isShowDaojuGif = 2
            // Results 1 to 6 each map to the matching die face image.
            when (info.daojuResult) {
                1 -> {
                    layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu_zcr)?.setImageURL(
                        R.drawable.touzi_1, 0)
                }
                2 -> {
                    layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu_zcr)?.setImageURL(
                        R.drawable.touzi_2, 0)
                }
                3 -> {
                    layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu_zcr)?.setImageURL(
                        R.drawable.touzi_3, 0)
                }
                4 -> {
                    layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu_zcr)?.setImageURL(
                        R.drawable.touzi_4, 0)
                }
                5 -> {
                    layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu_zcr)?.setImageURL(
                        R.drawable.touzi_5, 0)
                }
                6 -> {
                    layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu_zcr)?.setImageURL(
                        R.drawable.touzi_6, 0)
                }
                else -> {
                    // Any result outside 1 to 6, for example 0 or 7, shows face 3.
                    layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu_zcr)?.setImageURL(
                        R.drawable.touzi_3, 0)
                }
            }
        } else {
            // Any other show type, such as 0, ends the run: the executor is destroyed and its
            // reference set to null, so later reads of the field find nothing.
            info.executorObjInstanceDaojuFangzhu?.destroy()
            info.executorObjInstanceDaojuFangzhu = null
            info.isShowDaojuGif = 0
            // The flag was just set to 0, so this condition always yields GONE.
            layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu_zcr)?.visibility =
                if (info.isShowDaojuGif == 0) View.GONE
                else View.VISIBLE
            // Clearing the drawable also removes the last result image or GIF frame from the
            // hidden view.
            layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu_zcr)?.setImageDrawable(null)
        }
    }

}
