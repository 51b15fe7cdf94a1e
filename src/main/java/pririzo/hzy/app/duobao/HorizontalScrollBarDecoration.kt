/*
 * Draws a small horizontal scroll indicator centered at the bottom of a RecyclerView, on top of
 * its items. On each draw it reads the list's scroll range, visible extent and offset. It then
 * draws a gray track and a main-color thumb whose position follows the scroll fraction. When the
 * content fits without scrolling, nothing is drawn.
 */
package pririzo.hzy.app.duobao

import android.graphics.Canvas
import android.graphics.Paint

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil

import pririzo.hzy.app.R

class HorizontalScrollBarDecoration : RecyclerView.ItemDecoration() {
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        val strokeWidth = AppUtil.dp2px(3f)//滑动条粗细
        val scrollBarWidth = AppUtil.dp2px(24f)//滑动条宽度
        val scrollThumbWidth = AppUtil.dp2px(6f)//动的小块宽度
        val scrollbarMarginBottom = AppUtil.dp2px(0f)//距离底部的间隔


        // The track is centered. For example, a 1080px wide list with a 72px track starts it at
        // 540 - 36 = 504.
        val scrollbarStartX =
            parent.width / 2 - scrollBarWidth / 2 //开始的ｘ坐标，按照横向滑动的中心来开始的坐标 - 宽度的一半
        val scrollbarY =
            parent.height - scrollbarMarginBottom - strokeWidth //y坐标：高度减去底部间隔和画笔粗细



        //Range是指内容的总范围
        //Extent是指当前的显示的范围
        //Offset是指，当前的偏移量
        val scrollXAd = parent.computeHorizontalScrollExtent() // 当前显示的范围
        val scrollXRa = parent.computeHorizontalScrollRange() // 内容的总范围
        val scrollXOf = parent.computeHorizontalScrollOffset() // 当前的偏移量

        // This is the scrollable distance in pixels. Content that fits gives range equal to
        // extent, which makes it 0 and skips the drawing.
        val maxEndX = (scrollXRa - scrollXAd).toFloat() // 最大允许的滑动宽度


        //-----------如果最大的终点坐标>0 ，就表示可以画滑块了
        if (maxEndX > 0) {
            LogUtil.show("可滑动  maxEndX:$maxEndX", "horizontal")
            val mPaint = Paint()
            mPaint.isAntiAlias = true

            ////-----------画背景线条
            mPaint.color = parent.resources.getColor(R.color.gray_eb) // 画笔颜色
            mPaint.strokeCap = Paint.Cap.ROUND // 圆角画笔 笔尖是圆的
            mPaint.strokeWidth = strokeWidth.toFloat() // 画笔宽
            //这里说明画笔的中心就是线段的中心
            c.drawLine(
                scrollbarStartX.toFloat(), //开始的的x坐标点
                scrollbarY.toFloat(), //开始的y坐标点
                (scrollbarStartX + scrollBarWidth).toFloat(), //滑动条终点的x坐标
                scrollbarY.toFloat(),
                mPaint
            )

            //----------画移动的小块
            val scrollThumbXw =
                (scrollBarWidth - scrollThumbWidth) * (scrollXOf / maxEndX) // 可移动的宽度 * 相对滚动的百分比
            mPaint.color = parent.resources.getColor(R.color.main_color) // 画笔颜色
            // scrollXOf / maxEndX divides by a Float, so the fraction is not truncated. With range
            // 1000, extent 400 and offset 300, maxEndX is 600 and the fraction is 0.5. A 72px
            // track with an 18px thumb then puts the thumb 54 × 0.5 = 27px in, and it reaches the
            // right end when the offset hits 600.
            c.drawLine(
                (scrollbarStartX + scrollThumbXw).toFloat(), //计算出的ｘ坐标开始点
                scrollbarY.toFloat(),
                (scrollbarStartX + scrollThumbXw + scrollThumbWidth).toFloat(), //计算的右边点
                scrollbarY.toFloat(),
                mPaint
            )

        }else{
            LogUtil.show("不可滑动  maxEndX:$maxEndX", "horizontal")
        }
    }
}
