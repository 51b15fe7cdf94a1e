/*
 * ImageView whose selected state can also drive its visibility or alpha, depending on three flags
 * that callers switch on. The flags are read only inside setSelected, so changing one takes effect
 * at the next setSelected call.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

open class ImageViewApp@JvmOverloads constructor(
        mContext: Context,
        attributeSet: AttributeSet? = null
) : ImageView(mContext, attributeSet) {
    init {
        init(mContext, attributeSet)
    }

    /**
     * When set, selected shows the view and unselected makes it INVISIBLE, which keeps its space
     * in the layout.
     */
    @JvmField var isVisibilityBySelected:Boolean = false

    /**
     * The inverse of isVisibilityBySelected; if both are set, this block runs second and its
     * result wins, so a selected view ends up INVISIBLE.
     */
    @JvmField var isHideBySelected:Boolean = false

    @JvmField var isSetAlphaBySelected:Boolean = false

    // Setter-call and short-name spellings of the flags above, as callers write them.
    fun setVisibilityBySelected(value: Boolean) { isVisibilityBySelected = value }
    fun setSetAlphaBySelected(value: Boolean) { isSetAlphaBySelected = value }
    var hideBySelected: Boolean
        get() = isHideBySelected
        set(value) { isHideBySelected = value }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (isVisibilityBySelected){
            if (selected){
                visibility = VISIBLE
            }else{
                visibility = INVISIBLE
            }
        }

        if (isHideBySelected){
            if (selected){
                visibility = INVISIBLE
            }else{
                visibility = VISIBLE
            }
        }

        // Unselected images are drawn at half opacity and selected ones fully opaque, independent
        // of the visibility flags.
        if (isSetAlphaBySelected){
            if (selected){
                alpha = 1f
            }else{
                alpha = 0.5f
            }
        }
    }

    private fun init(mContext: Context, attributeSet: AttributeSet?) {}
}
