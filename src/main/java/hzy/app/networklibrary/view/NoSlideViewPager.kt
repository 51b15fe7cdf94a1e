/*
 * Never intercepts or consumes touches, so swipes fall to the pages' own views or to parents, and
 * pages change only from code.
 */
package hzy.app.networklibrary.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager that ignores swipes; pages change only through setCurrentItem.
 */
open class NoSlideViewPager @JvmOverloads constructor(
    mContext: Context,
    attributeSet: AttributeSet? = null
) : ViewPager(mContext, attributeSet) {

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = false
}
