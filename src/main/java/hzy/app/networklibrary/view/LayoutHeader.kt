/*
 * A header bar that inflates the shared header layout into itself and exposes that layout's child
 * views through getters, each of which runs a fresh findViewById on every access. The white or
 * black font choice is carried by the header's selected state: it is read from the
 * is_white_font_header attribute during construction and can be changed later by setWhiteFont,
 * setBlackFont or setSelect.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import hzy.app.networklibrary.R

class LayoutHeader : FrameLayout {
    private var isWhite = false//字体是否为白色

    /**
     * init runs here so the layout is inflated before any getter or setter can be called.
     */
    constructor(mContext: Context, attributeSet: AttributeSet? = null) : super(mContext,attributeSet) {
        init(mContext, attributeSet)
    }

    /**
     * 是否选中
     */
    fun setSelect(isSelected: Boolean) {
        // Changes only the visible selected state; isWhite keeps its earlier value.
        view.isSelected = isSelected
    }

    /**
     * 把Header文字设置为白色
     */
    fun setWhiteFont() {
        isWhite = true
        view.isSelected = isWhite
    }

    /**
     * Header黑色字体
     */
    fun setBlackFont() {
        isWhite = false
        view.isSelected = isWhite
    }

    /**
     * 初始化
     */
    private fun init(mContext: Context, attributeSet: AttributeSet?) {
        val array = mContext.obtainStyledAttributes(attributeSet, R.styleable.LayoutHeader)
        isWhite = array.getBoolean(R.styleable.LayoutHeader_is_white_font_header, false)
        array.recycle()
        // With a root given and attachToRoot true, inflate returns the root, so view is this
        // header itself and the layout's views become its children.
        view = LayoutInflater.from(mContext).inflate(R.layout.common_header_activity, this)
        // Sets the header's own params to full width and the dp_48 height.
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            this.getResources().getDimensionPixelSize(R.dimen.dp_48)
        )
        // A ViewGroup passes its selected state on to its children, so selectors in the layout can
        // switch font colour.
        view.isSelected = isWhite
    }

    /**
     * 标题
     */
    val title: TextView
        get() {
            return findViewById<TextViewApp>(R.id.biaoti_text)
        }

    /**
     * 设置标题内容
     */
    fun setTitle(title: String?) {
        // A null title is shown as empty text.
        findViewById<TextViewApp>(R.id.biaoti_text).text = title ?: ""
    }

    /**
     * header下面说明内容
     */
    val titleBot: TextView
        get() {
            return findViewById<TextViewApp>(R.id.biaoti_text_bot)
        }

    /**
     * 获取返回按钮
     */
    val backImg: ImageButton
        get() {
            return findViewById(R.id.back_img_layout)
        }

    /**
     * 获取返回按钮（文字）
     */
    val backText: TextView
        get() {
            return findViewById<TextViewApp>(R.id.back_text_layout)
        }

    /**
     * Assigned in init during construction, so it is set before any method can read it.
     */
    private lateinit var view: View
    val headLayout: RelativeLayout
        get() {
            return findViewById(R.id.header_layout)
        }

    //编辑图标按钮
    val bianjiImg: ImageButton
        get() {
            return findViewById(R.id.bianji_img)
        }

    //搜索图标按钮
    val searchImg: ImageButton
        get() {
            return findViewById(R.id.search_img)
        }

    //更多图标按钮
    val moreImg: ImageButton
        get() {
            return findViewById(R.id.more_img)
        }

    //发表文字
    val fabiaoText: TextView
        /**
         * Renaming the JVM getter keeps it from clashing with the explicit getFabiaoText below;
         * both return the same view.
         */
        @JvmName("fabiaoTextView") get() {
            return findViewById<TextViewApp>(R.id.fabiao_text)
        }

    fun getFabiaoText(): TextView = fabiaoText

    //发表文字背景
    val fabiaoTextBg: TextView
        get() {
            return findViewById<TextViewApp>(R.id.fabiao_text_bg)
        }

    //发表文字背景2
    val fabiaoText2: TextView
        get() {
            return findViewById<TextViewApp>(R.id.fabiao_text2)
        }

    //灰色线条
    val viewLine: View
        get() {
            return findViewById(R.id.view_line_title_line)
        }

    //包括阴影的灰色线条
    val viewLineShade: View
        get() {
            return findViewById(R.id.view_line_title)
        }
}
