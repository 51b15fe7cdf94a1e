/*
 * Shows a fixed result image for a PersonInfoBean's daoju state when this delayed callback fires,
 * or ends that display. The callback reads daojuShowType and daojuResult from the shared bean and
 * stops any GIF already in the image view. It then either centers and sizes that view and loads
 * one of the caiquan or touzi drawables, or destroys the bean's executorObjInstanceDaojuFangzhu
 * and hides the view. Because it writes isShowDaojuGif and the executor field back onto the bean,
 * other code reading that bean sees the new state after each run.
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
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import pririzo.hzy.app.R

/**
 * The layout must hold both the image view and its LinearLayout container looked up below. dp48 is
 * passed as both the width and the height of the image.
 */
class DaojuGifDelayCallBack(
    private val layout: FrameLayout,
    private val info: PersonInfoBean,
    private val dp48: Int
) : ExecutorObj.DelayCallBack {
    override fun callBack() {
        // 每次进来都先停止播放gif动画
        val viewById: ImageView? = layout.findViewById(R.id.daoju_tip_gif_img_fangzhu_pmr)
        // Only a GifDrawable can be stopped. A static drawable or an empty view skips this step,
        // so a result image that is already shown stays as it is.
        if ((viewById?.drawable) is GifDrawable) {
            (layout.findViewById<ImageView?>(R.id.daoju_tip_gif_img_fangzhu_pmr)?.drawable as?
                    GifDrawable)?.stop()
        }
        // Show type 1 maps daojuResult 1, 2 and 3 to caiquan_jiandao, caiquan_shitou and
        // caiquan_bu. Any other value, such as 0, also ends on caiquan_bu.
        if (info.daojuShowType == 1) {
            // The container lookup here is not null-checked, unlike the nullable image lookups. A
            // layout without this view therefore fails here instead of skipping the step.
            layout.findViewById<LinearLayout>(R.id.daoju_tip_gif_img_fangzhu_layout_pmr).gravity =
                Gravity.CENTER
            viewSetLayoutParamsWh(
                layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu_pmr),
                dp48,
                dp48
            )
            // Sets the bean's display state to 2, in contrast to the 0 written when the display
            // ends.
            info.isShowDaojuGif = 2
            when (info.daojuResult) {
                1 -> layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu_pmr)
                    ?.let {
                        setImageURL(
                            it,
                            R.drawable.caiquan_jiandao,
                            0
                        )
                    }
                2 -> layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu_pmr)
                    ?.let {
                        setImageURL(
                            it,
                            R.drawable.caiquan_shitou,
                            0
                        )
                    }
                3 -> layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu_pmr)
                    ?.let {
                        setImageURL(
                            it,
                            R.drawable.caiquan_bu,
                            0
                        )
                    }
                else -> layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu_pmr)
                    ?.let {
                        setImageURL(
                            it,
                            R.drawable.caiquan_bu,
                            0
                        )
                    }
            }
        } else if (info.daojuShowType == 2) {
            layout.findViewById<LinearLayout>(R.id.daoju_tip_gif_img_fangzhu_layout_pmr).gravity =
                Gravity.CENTER
            viewSetLayoutParamsWh(
                layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu_pmr),
                dp48,
                dp48
            )
            info.isShowDaojuGif = 2
            when (info.daojuResult) {
                1 -> layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu_pmr)
                    ?.let {
                        setImageURL(
                            it,
                            R.drawable.touzi_1,
                            0
                        )
                    }
                2 -> layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu_pmr)
                    ?.let {
                        setImageURL(
                            it,
                            R.drawable.touzi_2,
                            0
                        )
                    }
                3 -> layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu_pmr)
                    ?.let {
                        setImageURL(
                            it,
                            R.drawable.touzi_3,
                            0
                        )
                    }
                4 -> layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu_pmr)
                    ?.let {
                        setImageURL(
                            it,
                            R.drawable.touzi_4,
                            0
                        )
                    }
                5 -> layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu_pmr)
                    ?.let {
                        setImageURL(
                            it,
                            R.drawable.touzi_5,
                            0
                        )
                    }
                6 -> layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu_pmr)
                    ?.let {
                        setImageURL(
                            it,
                            R.drawable.touzi_6,
                            0
                        )
                    }
                else -> layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu_pmr)
                    ?.let {
                        setImageURL(
                            it,
                            R.drawable.touzi_3,
                            0
                        )
                    }
            }
        } else {
            // Any other show type ends the display: the bean's executor is destroyed, its field is
            // set to null and the state is reset to 0.
            info.executorObjInstanceDaojuFangzhu?.destroy()
            info.executorObjInstanceDaojuFangzhu = null
            info.isShowDaojuGif = 0
            // isShowDaojuGif was just set to 0, so this condition always yields GONE in this
            // branch.
            layout.findViewById<ImageView?>(R.id.daoju_tip_gif_img_fangzhu_pmr)?.visibility =
                if (info.isShowDaojuGif == 0) View.GONE else View.VISIBLE
            // Clearing the drawable drops the last result image from the hidden view.
            layout.findViewById<ImageView?>(R.id.daoju_tip_gif_img_fangzhu_pmr)
                ?.setImageDrawable(null)
        }
    }
}
