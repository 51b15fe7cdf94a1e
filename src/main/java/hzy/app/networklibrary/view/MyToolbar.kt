/*
 * Lets its own touch handling be switched off: with touchEnable false onTouchEvent returns false,
 * so touches no child consumes go back to the parent's dispatch and on to views below; child views
 * still get touches first.
 */
package hzy.app.networklibrary.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.Toolbar

/**
 * A toolbar that can let touches through to the views below it (setTouchEnable(false)).
 */
open class MyToolbar @JvmOverloads constructor(
    mContext: Context,
    attributeSet: AttributeSet? = null
) : Toolbar(mContext, attributeSet) {

    private var touchEnable = true

    fun setTouchEnable(enable: Boolean) {
        touchEnable = enable
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (touchEnable) super.onTouchEvent(ev) else false
    }
}
