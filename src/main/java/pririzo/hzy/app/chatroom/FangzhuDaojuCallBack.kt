/*
 * Runs when a delay ends and replaces the animated image in layout with a static result chosen
 * from info. All lookups go through the one FrameLayout. The info object carries the show type,
 * the result number, the display flag and the executor that this callback may destroy.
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
 * 聊天室-房主道具动画延时回调，动画结束后显示道具结果
 */
class FangzhuDaojuCallBack(val layout:FrameLayout, val info: PersonInfoBean, val dp48: Int) : ExecutorObj.DelayCallBack {

    override fun callBack() {
        // Stops the GIF only when the current drawable is a GifDrawable, so a static image already
        // in place is left alone; the as? cast repeats the same check.
        if (layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.drawable is GifDrawable) {
            (layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.drawable as? GifDrawable)?.stop()
        }
        // Show types 1 and 2 both center the image in its LinearLayout, size it dp48 by dp48 and
        // set isShowDaojuGif to 2 before choosing a drawable from daojuResult.
        if (info.daojuShowType == 1) {
            layout.findViewById<LinearLayout>(R.id.daoju_tip_gif_img_fangzhu_layout).gravity = Gravity.CENTER
            viewSetLayoutParamsWh(layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu), dp48, dp48)
            info.isShowDaojuGif = 2
            // Results 1 and 2 pick caiquan_jiandao and caiquan_shitou; every other value, such as
            // 0 or 3, ends on caiquan_bu.
            when (info.daojuResult) {
                1 -> layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.setImageURL(R.drawable.caiquan_jiandao, 0)
                2 -> layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.setImageURL(R.drawable.caiquan_shitou, 0)
                else -> layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.setImageURL(R.drawable.caiquan_bu, 0)
            }
        }else if (info.daojuShowType == 2) {
            layout.findViewById<LinearLayout>(R.id.daoju_tip_gif_img_fangzhu_layout).gravity = Gravity.CENTER
            viewSetLayoutParamsWh(layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu), dp48, dp48)
            info.isShowDaojuGif = 2
            // Results 1 to 6 map to touzi_1 to touzi_6; any value outside that range, such as 0 or
            // 7, falls back to touzi_3.
            when (info.daojuResult) {
                1 -> layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.setImageURL(R.drawable.touzi_1, 0)
                2 -> layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.setImageURL(R.drawable.touzi_2, 0)
                3 -> layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.setImageURL(R.drawable.touzi_3, 0)
                4 -> layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.setImageURL(R.drawable.touzi_4, 0)
                5 -> layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.setImageURL(R.drawable.touzi_5, 0)
                6 -> layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.setImageURL(R.drawable.touzi_6, 0)
                else -> layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.setImageURL(R.drawable.touzi_3, 0)
            }
        } else {
            // Any other show type ends the display: the executor held on info is destroyed and set
            // to null, and the flag goes back to 0.
            info.executorObjInstanceDaojuFangzhu?.destroy()
            info.executorObjInstanceDaojuFangzhu = null
            info.isShowDaojuGif = 0
            // The flag was just set to 0, so this always hides the image, and the next line
            // removes the stopped frame.
            layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.setVisibility(if (info.isShowDaojuGif == 0) View.GONE else View.VISIBLE)
            layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.setImageDrawable(null)
        }
    }
}
