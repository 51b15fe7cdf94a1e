/*
 * A text view that, when built, reads one styled attribute that forces it to report focus, swaps a
 * bold typeface for a normal one drawn with fake bold, and turns a maxLines of 1 into single-line
 * mode. Its main job is reacting to setSelected: each enabled flag maps the selected state onto
 * fake bold, a background resource, visibility or text colour, using the paired normal and
 * selected fields, which callers should fill in before they toggle selection.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import hzy.app.networklibrary.R

/**
 * 功能：基础TextView库
 *
 */
open class TextViewApp(mContext: Context, attributeSet: AttributeSet?=null) : AppCompatTextView(mContext, attributeSet) {
    //在setSelected状态下修改相应的属性
    var isSetTextSizeBySelected = false
    /**
     * When set, selection hides the view (INVISIBLE, so it still takes space).
     * isVisibilityBySelected2 does the opposite, and if both are on, the second wins because
     * setSelected applies it last.
     */
    @JvmField var isVisibilityBySelected = false
    @JvmField var isVisibilityBySelected2 = false
    @JvmField var isBoldBySelected = false
    @JvmField var isSetBgBySelected = false
    @JvmField var isSetColorBySelected = false
    /**
     * Read only when isSetColorBySelected is on. The default 0 is a fully transparent colour int,
     * so leaving either unset makes the text vanish in that state.
     */
    var normamColor = 0
    var selectColor = 0
    var mTextSizeSelect = 0f
    var mTextSizeNormal = 0f

    /**
     * Filled from the is_focused_true attribute. When true, isFocused() reports focus whatever the
     * real focus is.
     */
    private var isFocused = false

    @JvmField var imgResource = 0
    @JvmField var imgResourceNormal = 0

    // Setter-call and short-name spellings of the flags above, as callers write them.
    fun setVisibilityBySelected(value: Boolean) { isVisibilityBySelected = value }
    fun setVisibilityBySelected2(value: Boolean) { isVisibilityBySelected2 = value }
    fun setBoldBySelected(value: Boolean) { isBoldBySelected = value }
    fun setSetBgBySelected(value: Boolean) { isSetBgBySelected = value }
    fun setSetColorBySelected(value: Boolean) { isSetColorBySelected = value }
    fun setImgResource(value: Int) { imgResource = value }
    fun setImgResourceNormal(value: Int) { imgResourceNormal = value }
    /**
     * The setter gets a different JVM name because setBoldBySelected(Boolean) already exists
     * above. Both write the same flag.
     */
    var boldBySelected: Boolean
        get() = isBoldBySelected
        @JvmName("setBoldBySelectedValue") set(value) { isBoldBySelected = value }
    var setBgBySelected: Boolean
        get() = isSetBgBySelected
        @JvmName("setSetBgBySelectedValue") set(value) { isSetBgBySelected = value }

    init {
        init(mContext, attributeSet)
    }

    private fun init(mContext: Context, attributeSet: AttributeSet?) {
        val typedArray = mContext.obtainStyledAttributes(attributeSet, R.styleable.TextViewApp)
        isFocused = typedArray.getBoolean(R.styleable.TextViewApp_is_focused_true, false)
        typedArray.recycle()
        if (typeface != null) {
            // A bold typeface becomes the default NORMAL one and the paint fakes the bold, so
            // boldness ends up as a paint flag. Any custom font family is dropped here.
            if (typeface.isBold) {
                typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                paint?.isFakeBoldText = true
            }
        }
        highlightColor = resources.getColor(R.color.main_color_cd6_50)
        if (maxLines == 1) {
            isSingleLine = true
        }
        setHorizontallyScrolling(false)
    }

    override fun setTextColor(color: Int) {
        // A shader on the paint takes precedence over the solid colour, so it is cleared first.
        // Otherwise the new colour would not show.
        paint?.shader = null
        super.setTextColor(color)
    }

    override fun isFocused(): Boolean {
        return if (isFocused) {
            true
        } else {
            super.isFocused()
        }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (isBoldBySelected) paint?.isFakeBoldText = selected
        if (isSetBgBySelected) {
            // The background changes only if imgResource is non-zero. An unset imgResourceNormal
            // of 0 removes the background when selection is cleared.
            if (imgResource != 0) {
                if (selected) setBackgroundResource(imgResource)
                else setBackgroundResource(imgResourceNormal)
            }
        }
        if (isVisibilityBySelected) {
            if (selected) visibility = View.INVISIBLE
            else visibility = View.VISIBLE
        }
        if (isVisibilityBySelected2) {
            if (selected) visibility = View.VISIBLE
            else visibility = View.INVISIBLE
        }
        if (isSetColorBySelected) {
            // This goes through the overridden setTextColor above, so any shader is cleared too.
            if (selected) setTextColor(selectColor)
            else setTextColor(normamColor)
        }
    }

}
