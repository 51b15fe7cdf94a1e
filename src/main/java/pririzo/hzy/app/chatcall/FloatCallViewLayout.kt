/*
 * Inflates chat_call_float_item_call_view into this FrameLayout and gives typed access to its
 * children: an avatar and name for the yuyin layout, and a name plus remote and local
 * TXCloudVideoView for the vod layout. Every getter runs findViewById on each call, so no child is
 * cached.
 */
package pririzo.hzy.app.chatcall

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.tencent.rtmp.ui.TXCloudVideoView
import hzy.app.networklibrary.view.CircleImageView
import pririzo.hzy.app.R

class FloatCallViewLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private lateinit var view: View

    init {
        init(context)
    }

    private fun init(mContext: Context) {
        // Because this is passed as root, the inflated layout is attached here and inflate returns
        // this FrameLayout itself, so view is this layout and the next line sets its own params.
        view = LayoutInflater.from(mContext).inflate(R.layout.chat_call_float_item_call_view, this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun getFloatViewLayoutYuyin(): View = view.findViewById(R.id.view_layout_yuyin)

    fun getFloatImageView(): CircleImageView = view.findViewById(R.id.float_view)

    fun getNameTextView(): TextView = view.findViewById(R.id.name_text_float)

    fun getFloatViewLayoutVod(): View = view.findViewById(R.id.video_view_layout_vod)

    fun getFloatVideoViewVod(): TXCloudVideoView = view.findViewById(R.id.video_view_vod)


    fun getFloatVideoViewVodLocal(): TXCloudVideoView = view.findViewById(R.id.video_view_local)

    fun getNameTextViewVod(): TextView = view.findViewById(R.id.name_text_float_vod)


}
