/*
 * Builds one item for a view switcher: it inflates a layout holding a text row into itself and
 * fills that row from a DataInfoBean's content. The row is hidden when the bean is null or its
 * content is empty.
 */
package pririzo.hzy.app.common.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import hzy.app.networklibrary.basbean.DataInfoBean

import kotlinx.android.synthetic.main.common_layout_switch_layout.view.*

import pririzo.hzy.app.R

/**
 * 切换布局的子项，显示一行滚动文字
 */
class LayoutSwitchChild constructor(mContext: Context, attributeSet: AttributeSet? = null) : FrameLayout(mContext, attributeSet) {
    private lateinit var view: View

    init {
        init(mContext)

    }

    private fun init(mContext: Context) {
        view = LayoutInflater.from(mContext).inflate(R.layout.common_layout_switch_layout, this)
        // -1 is MATCH_PARENT, so the inflated view fills this frame in both directions.
        view.layoutParams = LayoutParams(-1, -1)

    }

    /**
     * For example, a bean with content "" sets the text to "" and hides the row.
     */
    fun setViewText(info: DataInfoBean?) {
        info?.run {
            view.switch_text_top.text = content
            view.switch_top_layout.visibility = if (!TextUtils.isEmpty(content)) View.VISIBLE else View.GONE
        } ?: run {
            view.switch_top_layout.visibility = View.GONE

        }

    }
}
