/*
 * A FrameLayout that inflates shop_good_item_photo_main into itself when it is built and sizes
 * itself to full width and wrapped height; it has no other behaviour.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import hzy.app.networklibrary.R

class LayoutPhotoView(mContext: Context, attributeSet: AttributeSet? = null) :
    FrameLayout(mContext, attributeSet) {

    private fun init(mContext: Context) {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.shop_good_item_photo_main, this)
        // inflate attached to this returns this, so these params size this view itself.
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    init {
        init(mContext)
    }
}
