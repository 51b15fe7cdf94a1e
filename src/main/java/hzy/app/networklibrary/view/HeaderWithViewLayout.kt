/*
 * Frame layout that inflates view_header_with_view_layout and exposes its circular avatar and a
 * tip image. Both setHeadIcon overloads forward to setCircleImageUrl, one with a URL string and
 * one with a resource id. Each uses the morentouxiang drawable as the placeholder unless another
 * one is passed.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.image.setCircleImageUrl

class HeaderWithViewLayout @JvmOverloads constructor(
        mContext: Context, attributeSet: AttributeSet? = null
) : FrameLayout(mContext, attributeSet) {
    init {

        init(mContext)

    }

    private lateinit var view: View
    private fun init(mContext: Context) {
        view = LayoutInflater.from(mContext).inflate(R.layout.view_header_with_view_layout, this)
        // The returned view is this frame itself, so the frame is set to fill its parent.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }


    /**
     * Each call looks the avatar up again by id, because the views are not cached.
     */
    fun setHeadIcon(url:String,defaultHolder:Int = R.drawable.morentouxiang){
        setCircleImageUrl(findViewById<CircleImageView>(R.id.header_icon_img),url,defaultHolder)
    }
    fun setHeadIcon(resource:Int,defaultHolder: Int = R.drawable.morentouxiang){
        setCircleImageUrl(findViewById<CircleImageView>(R.id.header_icon_img),resource,defaultHolder)
    }

    /**
     * Lets callers reach the avatar view directly; it is the same view both setHeadIcon overloads
     * load into.
     */
    fun getCircleImage():CircleImageView{
       return findViewById<CircleImageView>(R.id.header_icon_img)
    }

    fun getCircleTipImg():ImageView{
        return findViewById<ImageView>(R.id.header_icon_tip_img)
    }
}
