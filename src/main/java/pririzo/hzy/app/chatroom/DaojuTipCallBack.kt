/*
 * Ends a prop animation on a seat view when the delay from ExecutorObj fires. It first stops any
 * GIF playing in the tip image. Then info.daojuShowType picks one of three branches: type 1 or 2
 * swaps in a static result image chosen by info.daojuResult, and any other type tears the tip
 * down. The PersonInfoBean carries the state this shares with other code: the executor reference
 * and the isShowDaojuGif flag.
 */
package pririzo.hzy.app.chatroom

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.load.resource.gif.GifDrawable
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURL
import pririzo.hzy.app.R

/**
 * dp48 is the pixel size used for both the width and the height of the tip image when a result
 * image is shown.
 */
internal class DaojuTipCallBack(private val mRootView: View, private val info: PersonInfoBean, private val dp48: Int) : ExecutorObj.DelayCallBack {
    override fun callBack() {
        //道具
        if (mRootView.findViewById<ImageView>(R.id.daoju_tip_gif_img)?.getDrawable() is GifDrawable) {
            (mRootView.findViewById<ImageView>(R.id.daoju_tip_gif_img)?.getDrawable() as? GifDrawable)?.stop()
        }
        // Type 1 maps daojuResult 1, 2 and 3 to the three caiquan drawables; any other value, such
        // as 0, falls back to caiquan_bu, the same image as 3.
        if (info.daojuShowType == 1) {
            // The layout lookup uses !! and throws if the view is missing, while the image lookups
            // use ?. and quietly do nothing.
            mRootView.findViewById<LinearLayout>(R.id.daoju_tip_gif_img_layout)!!.setGravity(Gravity.CENTER)
            viewSetLayoutParamsWh(mRootView.findViewById<ImageView>(R.id.daoju_tip_gif_img), dp48, dp48)
            // The flag is set to 2 while a result image is shown, and to 0 in the teardown branch.
            info.isShowDaojuGif = 2
            when (info.daojuResult) {
                1 -> {
                    mRootView.findViewById<ImageView>(R.id.daoju_tip_gif_img)?.setImageURL(R.drawable.caiquan_jiandao, 0)
                }
                2 -> {
                    mRootView.findViewById<ImageView>(R.id.daoju_tip_gif_img)?.setImageURL(R.drawable.caiquan_shitou, 0)
                }
                3 -> {
                    mRootView.findViewById<ImageView>(R.id.daoju_tip_gif_img)?.setImageURL(R.drawable.caiquan_bu, 0)
                }
                else -> {
                    mRootView.findViewById<ImageView>(R.id.daoju_tip_gif_img)?.setImageURL(R.drawable.caiquan_bu, 0)
                }
            }

        } else if (info.daojuShowType == 2) {
            mRootView.findViewById<LinearLayout>(R.id.daoju_tip_gif_img_layout)!!.setGravity(Gravity.CENTER)
            viewSetLayoutParamsWh(mRootView.findViewById<ImageView>(R.id.daoju_tip_gif_img), dp48, dp48)
            info.isShowDaojuGif = 2
            // Type 2 maps results 1 to 6 onto touzi_1 to touzi_6, so 4 gives touzi_4; out-of-range
            // values such as 0 or 7 show touzi_3.
            when (info.daojuResult) {
                1 -> {
                    mRootView.findViewById<ImageView>(R.id.daoju_tip_gif_img)?.setImageURL(R.drawable.touzi_1, 0)
                }
                2 -> {
                    mRootView.findViewById<ImageView>(R.id.daoju_tip_gif_img)?.setImageURL(R.drawable.touzi_2, 0)
                }
                3 -> {
                    mRootView.findViewById<ImageView>(R.id.daoju_tip_gif_img)?.setImageURL(R.drawable.touzi_3, 0)
                }
                4 -> {
                    mRootView.findViewById<ImageView>(R.id.daoju_tip_gif_img)?.setImageURL(R.drawable.touzi_4, 0)
                }
                5 -> {
                    mRootView.findViewById<ImageView>(R.id.daoju_tip_gif_img)?.setImageURL(R.drawable.touzi_5, 0)
                }
                6 -> {
                    mRootView.findViewById<ImageView>(R.id.daoju_tip_gif_img)?.setImageURL(R.drawable.touzi_6, 0)
                }
                else -> {
                    mRootView.findViewById<ImageView>(R.id.daoju_tip_gif_img)?.setImageURL(R.drawable.touzi_3, 0)
                }
            }

        } else {
            // Any other show type calls destroy on the executor held in info and drops the
            // reference.
            info.executorObjInstanceDaoju?.destroy()
            info.executorObjInstanceDaoju = null
            info.isShowDaojuGif = 0
            // The flag was set to 0 just above, so this always picks GONE.
            mRootView.findViewById<ImageView>(R.id.daoju_tip_gif_img)?.visibility = if (info.isShowDaojuGif == 0) View.GONE else View.VISIBLE
            // Clearing the drawable stops the view from holding the last image.
            mRootView.findViewById<ImageView>(R.id.daoju_tip_gif_img)?.setImageDrawable(null)
        }
    }
}
