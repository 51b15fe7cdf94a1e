/*
 * A FrameLayout that inflates mine_view_layout_qianbao_top into itself when it is constructed.
 */
package pririzo.hzy.app.mine

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import pririzo.hzy.app.R

class QianbaoTopViewLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private lateinit var view: View

    init {
        init(context)
    }

    private fun init(mContext: Context) {
        view = LayoutInflater.from(mContext).inflate(R.layout.mine_view_layout_qianbao_top, this)
        // Because inflate is given a non-null root, it returns this layout itself, so these
        // full-width, wrap-height params apply to this view.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }


}
