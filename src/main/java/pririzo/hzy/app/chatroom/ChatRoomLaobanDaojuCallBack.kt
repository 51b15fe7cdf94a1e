/*
 * Replaces a prop animation GIF on a chat room seat with its final result image, or clears it,
 * once a delay has run. callBack first stops the GIF on the seat's image view, then branches on
 * info.daojuShowType: 1 shows a rock-paper-scissors hand, 2 shows a die face, and any other value
 * destroys the object held in info.executorObjInstanceDaojuFangzhu and hides the view. The
 * PersonInfoBean passed in holds the result and the isShowDaojuGif flag, which is set to 2 while a
 * static result shows and to 0 when cleared. Each lookup expects layout to contain the
 * daoju_tip_gif_img_laoban image view.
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

/**
 * 道具动画延时控制
 * */
class ChatRoomLaobanDaojuCallBack(private val layout: FrameLayout,
                                  private val info: PersonInfoBean,
                                  private val dp48: Int) : ExecutorObj.DelayCallBack {
    override fun callBack() {
        // Only a GifDrawable can be stopped, so a static drawable already in the view is left as
        // it is.
        if (layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_laoban)?.drawable is GifDrawable) {
            (layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_laoban)?.drawable as? GifDrawable)?.stop()
        }
        if (info.daojuShowType == 1) {          //石头剪刀布
            // Centres the result inside its LinearLayout container.
            layout.findViewById<LinearLayout>(R.id.daoju_tip_gif_img_laoban_layout).gravity = Gravity.CENTER
            // dp48 comes from the caller as a pixel size and is used for both width and height,
            // giving a square image.
            viewSetLayoutParamsWh(layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_laoban), dp48, dp48)
            // A value of 2 records that a static result now shows in place of the GIF.
            info.isShowDaojuGif = 2
            // daojuResult 1, 2 and 3 map to scissors, rock and paper. Any other value, for example
            // 0, falls back to paper.
            when (info.daojuResult) {
                1 -> {                 //剪刀
                    layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_laoban)?.setImageURL(R.drawable.caiquan_jiandao, 0)
                }
                2 -> {                 //石头
                    layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_laoban)?.setImageURL(R.drawable.caiquan_shitou, 0)
                }
                3 -> {                 //布
                    layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_laoban)?.setImageURL(R.drawable.caiquan_bu, 0)
                }
                else -> {                 //布
                    layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_laoban)?.setImageURL(R.drawable.caiquan_bu, 0)
                }
            }
        } else if (info.daojuShowType == 2) {         //骰子
            layout.findViewById<LinearLayout>(R.id.daoju_tip_gif_img_laoban_layout).gravity = Gravity.CENTER
            // Gets the same square sizing as the rock-paper-scissors branch, so both result types
            // show at one size.
            viewSetLayoutParamsWh(layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_laoban), dp48, dp48)
            info.isShowDaojuGif = 2
            // daojuResult 1 to 6 picks the matching die face. An out-of-range value, for example 7
            // or 0, shows face 3.
            when (info.daojuResult) {
                1 -> {                 //1
                    layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_laoban)?.setImageURL(R.drawable.touzi_1, 0)
                }
                2 -> {                 //2
                    layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_laoban)?.setImageURL(R.drawable.touzi_2, 0)
                }
                3 -> {                 //3
                    layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_laoban)?.setImageURL(R.drawable.touzi_3, 0)
                }
                4 -> {                 //4
                    layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_laoban)?.setImageURL(R.drawable.touzi_4, 0)
                }
                5 -> {                 //5
                    layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_laoban)?.setImageURL(R.drawable.touzi_5, 0)
                }
                6 -> {                 //6
                    layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_laoban)?.setImageURL(R.drawable.touzi_6, 0)
                }
                else -> {                 //其他显示3
                    layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_laoban)?.setImageURL(R.drawable.touzi_3, 0)
                }
            }
        } else {
            // Any other show type ends the display. The object is destroyed and its reference is
            // cleared on info, so a later callback finds null.
            info.executorObjInstanceDaojuFangzhu?.destroy()
            info.executorObjInstanceDaojuFangzhu = null
            info.isShowDaojuGif = 0
            // The flag was just set to 0, so this always sets the view to GONE.
            layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_laoban)?.visibility = if (info.isShowDaojuGif == 0) View.GONE else View.VISIBLE
            // Drops the drawable so the hidden view no longer holds the previous image.
            layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_laoban)?.setImageDrawable(null)
        }
    }
}
