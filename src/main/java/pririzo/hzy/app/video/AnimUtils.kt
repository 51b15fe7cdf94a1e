/*
 * Builds tween animations for the like heart, and each call returns a new Animation for the caller
 * to start. Rotation and scaling pivot on the view's own centre. Scale, alpha and translate keep
 * their end state and can start after a delay.
 */
package pririzo.hzy.app.video

import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation

/**
 * 点赞爱心动画用的补间动画
 */
object AnimUtils {

    /**
     * 旋转（以自身中心为轴）
     */
    fun rotateAnim(time: Long, fromDegrees: Int, toDegrees: Float): Animation {
        // A pivot of 0.5f of the view's own size is its centre, so a 100 px view turns around (50,
        // 50). No fillAfter is set, so the view snaps back to its original angle when the rotation
        // ends.
        val rotate = RotateAnimation(fromDegrees.toFloat(), toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotate.duration = time
        return rotate
    }

    /**
     * 缩放（以自身中心为基点）
     */
    fun scaleAnim(time: Long, from: Float, to: Float, startOffset: Long): Animation {
        val scale = ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scale.startOffset = startOffset
        scale.duration = time
        scale.fillAfter = true
        return scale
    }

    fun alphaAnim(from: Float, to: Float, time: Long, startOffset: Long): Animation {
        val alpha = AlphaAnimation(from, to)
        alpha.duration = time
        alpha.startOffset = startOffset
        alpha.fillAfter = true
        return alpha
    }

    fun translationAnim(time: Long, fromX: Float, toX: Float, fromY: Float, toY: Float, startOffset: Long): Animation {
        // These are absolute pixel offsets, not fractions of the view's size.
        val translate = TranslateAnimation(fromX, toX, fromY, toY)
        translate.duration = time
        translate.startOffset = startOffset
        translate.fillAfter = true
        return translate
    }
}
