/*
 * Shows a seven-sector prize wheel that spins only after the user confirms a points charge in an
 * alert dialog. initView builds parallel arrays of labels, colors and icons, one entry per sector.
 * It passes them to a WheelSurfView.Builder set to seven sectors and attaches the resulting config
 * to the view. A RotateListener opens the confirmation before each spin and shows a toast with the
 * landing position and its label when the spin ends.
 */
package pririzo.hzy.app.chatroom

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog

import com.cretin.www.wheelsruflibrary.listener.RotateListener
import com.cretin.www.wheelsruflibrary.view.WheelSurfView

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutHeader

import java.util.Random

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity

/**
 * 转盘
 *
 * */
class ZhuanpanActivity : AppBaseActivity() {

    companion object {
        /**
         * Only starts the activity; no extras are put on the Intent.
         */
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, ZhuanpanActivity::class.java))
        }
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(),
            mContext,
            findViewById<LayoutHeader>(R.id.layout_header),
            true,
            true
        )
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("幸运大转盘")


        // Seven labels, matching the seven colors, seven icons and setmTypeNum(7); changing the
        // sector count means changing all four together.
        val mName = arrayOf(
            "王 者 皮 肤",
            "1 8 0 积 分",
            "L O L 皮 肤",
            "谢 谢 参 与",
            "2 8 积 分",
            "微 信 红 包",
            "5 Q 币") //名字

        // Every slot is filled, so no entry stays null; sectors 2 to 7 alternate between two
        // shades.
        val mColor = arrayOfNulls<Int>(7)
        mColor[0] = Color.parseColor("#fef9f7")
        mColor[1] = Color.parseColor("#fbc6a9")
        mColor[2] = Color.parseColor("#ffdecc")
        mColor[3] = Color.parseColor("#fbc6a9")
        mColor[4] = Color.parseColor("#ffdecc")
        mColor[5] = Color.parseColor("#fbc6a9")
        mColor[6] = Color.parseColor("#ffdecc")


        val bitmaps = ArrayList<Bitmap>()
        // Decodes the same launcher drawable once for each label, so the icon list has as many
        // entries as there are labels.
        for (i in mName.indices) {
            bitmaps.add(
                BitmapFactory.decodeResource(resources, R.drawable.ic_launcher)
            )
        }
        val bitmapss = ArrayList<Bitmap>()
        bitmapss.addAll(WheelSurfView.rotateBitmaps(bitmaps))
        // setmTypeNum(7) has to agree with the array lengths and with the range of the random
        // target below.
        val bulder = WheelSurfView.Builder()
            .setmColors(mColor)
            .setmDeses(mName)
            .setmIcons(bitmapss)
            .setmType(1)
            .setmTypeNum(7)//分成多少份
            .setmTextColor(
                resources.getColor(
                    R.color.main_color
                )
            )
            .setmTextSize(AppUtil.dp2px(12f)) //尺寸
            .setmGoImgRes(R.drawable.node).setmHuanImgRes(
                R.drawable.yuanhuan
            ).build()
        findViewById<WheelSurfView>(R.id.zhuanpanView).setConfig(bulder)
        findViewById<WheelSurfView>(R.id.zhuanpanView).setRotateListener(
            object :
                RotateListener {
                override fun rotating(valueAnimator: ValueAnimator) {

                }

                // Reports the landing position and its label, which come from the wheel view.
                override fun rotateEnd(position: Int, des: String) {
                    (mContext as Activity).showToast("结束了 位置：$position   描述：$des")
                }

                // Nothing spins here; only the dialog's positive button starts the rotation, and
                // cancelling leaves the wheel still.
                override fun rotateBefore(goImg: ImageView) {
                    // The target comes from Random().nextInt(7) + 1, so it is always 1 to 7: a
                    // draw of 0 gives 1 and a draw of 6 gives 7.
                    val builder: AlertDialog.Builder = AlertDialog.Builder(mContext)
                    builder.setTitle("温馨提示")
                    builder.setMessage("确定要花费100积分抽奖？")
                    //设置正面按钮
                    builder.setPositiveButton(
                        "确定"
                    ) { dialog, which ->
                        findViewById<WheelSurfView>(R.id.zhuanpanView)
                            .startRotate(Random().nextInt(7) + 1)
                    }
                    //设置反面按钮
                    builder.setNegativeButton(
                        "取消"
                    ) { dialog, which -> }
                    // The dialog is built again on each spin request, so every spin asks for
                    // confirmation again.
                    builder.show()
                }
            })
    }


    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_activity_zhuanpan
    }
}
