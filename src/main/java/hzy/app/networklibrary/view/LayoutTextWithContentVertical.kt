/*
 * Builds a vertical field: a title row, an optional tip text and divider line, and a content area.
 * The content area shows either a read-only text view or an edit field, chosen once from the
 * view_is_edit attribute. init reads every styled attribute and inflates the layout into this
 * FrameLayout. It then styles the title, tip and line and shows one content widget while hiding
 * the other. The editVisibility and mustText flags set there decide which widget the content
 * setter, reader and emptiness checks use afterwards, so those calls only behave as expected after
 * construction finishes.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import hzy.app.networklibrary.R
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.showToast

/**
 * Title above a content text or edit field
 */
class LayoutTextWithContentVertical(mContext: Context, attributeSet: AttributeSet? = null) :
        FrameLayout(mContext, attributeSet) {

    /**
     * Set only in init from view_is_edit. When true, the edit field is shown and the text view is
     * gone. Every content read or write branches on this flag, and nothing else changes it later.
     */
    private var editVisibility = false
    /**
     * Set from is_must. When true, init passes the title through AppUtil.putStrSearch with "*" in
     * red_f0, and getContentIsEmptyMust only checks the field when this is true.
     */
    private var mustText = false
    /**
     * Assigned first thing in init; getContentTextStr later hands it to MinganciUtil.matchStr. The
     * constructor parameter of the same name shadows it inside init.
     */
    private lateinit var mContext: Context
    /**
     * Holds the result of inflate with this as root, which attaches the layout and returns the
     * root. So it is this FrameLayout, and every findViewById searches its inflated children.
     */
    private lateinit var view: View

    /**
     * Readable from outside but fixed after init; it defaults to true when the attribute is
     * absent. When true, the content widget's typeface depends on whether its text is empty, and a
     * LayoutTextWatch is attached.
     */
    var contentIsBold = false
        private set

    /**
     * Runs while constructing, after the FrameLayout constructor, so attributeSet may be null when
     * the view is built in code.
     */
    init {
        init(mContext, attributeSet)
    }

    private fun init(mContext: Context, attributeSet: AttributeSet?) {
        this.mContext = mContext
        // With a null attributeSet, every read below falls back to its default value.
        val typedArray = mContext.obtainStyledAttributes(attributeSet, R.styleable.LayoutTextWithContentVertical)
        // Missing strings become "" so later setText, hint and length calls never receive null.
        val titleText = typedArray.getString(R.styleable.LayoutTextWithContentVertical_title_text) ?: ""
        val tipText = typedArray.getString(R.styleable.LayoutTextWithContentVertical_tip_text) ?: ""
        val contentHint = typedArray.getString(R.styleable.LayoutTextWithContentVertical_content_text_hint) ?: ""
        val contentStr = typedArray.getString(R.styleable.LayoutTextWithContentVertical_content_text) ?: ""
        // 0, the default, means left alignment and any other value means right. For example, 1
        // gives CENTER_VERTICAL or RIGHT.
        val contentGravity = typedArray.getInteger(R.styleable.LayoutTextWithContentVertical_content_gravity, 0)
        // A resource id of 0 tells setCompoundDrawablesWithIntrinsicBounds to draw nothing on that
        // side.
        val contentRightResource = typedArray.getResourceId(R.styleable.LayoutTextWithContentVertical_content_right_resource, 0)
        val titleLeftResource = typedArray.getResourceId(R.styleable.LayoutTextWithContentVertical_title_left_resource, 0)
        val tipIsShow = typedArray.getBoolean(R.styleable.LayoutTextWithContentVertical_tip_text_is_show, false)
        val lineIsShow = typedArray.getBoolean(R.styleable.LayoutTextWithContentVertical_view_tip_is_show, true)
        editVisibility = typedArray.getBoolean(R.styleable.LayoutTextWithContentVertical_view_is_edit, false)
        mustText = typedArray.getBoolean(R.styleable.LayoutTextWithContentVertical_is_must, false)
        val titleTypeBold = typedArray.getBoolean(R.styleable.LayoutTextWithContentVertical_title_is_bold, false)
        contentIsBold = typedArray.getBoolean(R.styleable.LayoutTextWithContentVertical_content_is_bold, true)

        val tipTextColor = typedArray.getColor(R.styleable.LayoutTextWithContentVertical_tip_text_color, resources.getColor(R.color.gray_9))
        val contentTextColor = typedArray.getColor(R.styleable.LayoutTextWithContentVertical_content_text_color, resources.getColor(R.color.gray_3))
        val titleTextColor = typedArray.getColor(R.styleable.LayoutTextWithContentVertical_title_text_color, resources.getColor(R.color.gray_3))
        val contentHintColor = typedArray.getColor(R.styleable.LayoutTextWithContentVertical_content_hint_color, resources.getColor(R.color.gray_9))

        // Sizes are read already converted to pixels. They are applied with COMPLEX_UNIT_PX so
        // they are not scaled a second time.
        val titleTextSize = typedArray.getDimensionPixelSize(R.styleable.LayoutTextWithContentVertical_title_text_size, resources.getDimensionPixelSize(R.dimen.sp_14))
        val contentTextSize = typedArray.getDimensionPixelSize(R.styleable.LayoutTextWithContentVertical_content_text_size, resources.getDimensionPixelSize(R.dimen.sp_16))

        val titlePaddingStart = typedArray.getDimensionPixelSize(R.styleable.LayoutTextWithContentVertical_title_padding_left, resources.getDimensionPixelSize(R.dimen.dp_16))
        val titlePaddingTop = typedArray.getDimensionPixelSize(R.styleable.LayoutTextWithContentVertical_title_padding_top, resources.getDimensionPixelSize(R.dimen.dp_12))
        val titlePaddingEnd = typedArray.getDimensionPixelSize(R.styleable.LayoutTextWithContentVertical_title_padding_right, resources.getDimensionPixelSize(R.dimen.dp_16))
        // Unlike the other title sides, bottom padding defaults to 0.
        val titlePaddingBottom = typedArray.getDimensionPixelSize(R.styleable.LayoutTextWithContentVertical_title_padding_bottom, 0)

        val contentPaddingStart = typedArray.getDimensionPixelSize(R.styleable.LayoutTextWithContentVertical_content_padding_left, resources.getDimensionPixelSize(R.dimen.dp_16))
        val contentPaddingTop = typedArray.getDimensionPixelSize(R.styleable.LayoutTextWithContentVertical_content_padding_top, resources.getDimensionPixelSize(R.dimen.dp_16))
        val contentPaddingEnd = typedArray.getDimensionPixelSize(R.styleable.LayoutTextWithContentVertical_content_padding_right, resources.getDimensionPixelSize(R.dimen.dp_16))
        val contentPaddingBottom = typedArray.getDimensionPixelSize(R.styleable.LayoutTextWithContentVertical_content_padding_bottom, resources.getDimensionPixelSize(R.dimen.dp_16))
        // Must come after the last attribute read; the array cannot be used once recycled.
        typedArray.recycle()
        view = LayoutInflater.from(mContext).inflate(R.layout.view_layout_text_with_content_vertical, this)
        // Sets this layout's own params to full width and wrapped height.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.findViewById<LinearLayout>(R.id.title_text_vertical_layout)
                .setPadding(titlePaddingStart, titlePaddingTop, titlePaddingEnd, titlePaddingBottom)
        view.findViewById<TextViewApp>(R.id.title_text_vertical).setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize.toFloat())
        // The text view and edit field get identical padding, so switching mode does not shift the
        // content.
        view.findViewById<TextViewApp>(R.id.content_text_vertical)
                .setPadding(contentPaddingStart, contentPaddingTop, contentPaddingEnd, contentPaddingBottom)
        view.findViewById<EditTextApp>(R.id.content_edit_vertical)
                .setPadding(contentPaddingStart, contentPaddingTop, contentPaddingEnd, contentPaddingBottom)
        view.findViewById<TextViewApp>(R.id.content_text_vertical).setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize.toFloat())
        view.findViewById<EditTextApp>(R.id.content_edit_vertical).setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize.toFloat())
        view.findViewById<TextViewApp>(R.id.title_text_vertical).text = titleText
        // Overwrites the plain title set just above.
        if (mustText) {
            view.findViewById<TextViewApp>(R.id.title_text_vertical)
                    .text = AppUtil.putStrSearch(mContext, "*", titleText, R.color.red_f0)
        }
        // The title uses fake bold on its paint, while the content uses the AppUtil typeface
        // helpers.
        view.findViewById<TextViewApp>(R.id.title_text_vertical).paint.isFakeBoldText = titleTypeBold
        view.findViewById<TextViewApp>(R.id.title_text_vertical).setTextColor(titleTextColor)
        view.findViewById<TextViewApp>(R.id.tip_text_vertical).text = tipText
        view.findViewById<TextViewApp>(R.id.tip_text_vertical).visibility = if (tipIsShow) View.VISIBLE else View.GONE
        view.findViewById<TextViewApp>(R.id.tip_text_vertical).setTextColor(tipTextColor)
        view.findViewById<TextViewApp>(R.id.title_text_vertical).setCompoundDrawablesWithIntrinsicBounds(titleLeftResource, 0, 0, 0)
        view.findViewById<View>(R.id.view_line_tip_vertical).visibility = if (lineIsShow) View.VISIBLE else View.GONE
        if (editVisibility) {
            view.findViewById<TextViewApp>(R.id.content_text_vertical).visibility = View.GONE
            view.findViewById<EditTextApp>(R.id.content_edit_vertical).visibility = View.VISIBLE
            // contentStr has not been set yet at this point. The emptiness test therefore sees
            // only whatever text the inflated layout already gave the edit field.
            if (contentIsBold) {
                if (view.findViewById<EditTextApp>(R.id.content_edit_vertical).text.isNullOrEmpty()) {
                    AppUtil.setTextViewTypeFaceNormal(view.findViewById<EditTextApp>(R.id.content_edit_vertical))
                } else {
                    AppUtil.setTextViewTypeFaceBold(view.findViewById<EditTextApp>(R.id.content_edit_vertical))
                }
            } else {
                AppUtil.setTextViewTypeFaceNormal(view.findViewById<EditTextApp>(R.id.content_edit_vertical))
            }
            // The watcher is added before setText below, so applying the initial contentStr also
            // notifies it.
            if (contentIsBold) {
                view.findViewById<EditTextApp>(R.id.content_edit_vertical)
                        .addTextChangedListener(LayoutTextWithContent.LayoutTextWatch(view.findViewById<EditTextApp>(R.id.content_edit_vertical), contentIsBold))
            }
            view.findViewById<EditTextApp>(R.id.content_edit_vertical).setText(contentStr)
            // Puts the cursor after the initial text; for "abc" the selection becomes 3.
            view.findViewById<EditTextApp>(R.id.content_edit_vertical).setSelection(contentStr.length)
            if (contentGravity == 0) {
                view.findViewById<EditTextApp>(R.id.content_edit_vertical).gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            } else {
                view.findViewById<EditTextApp>(R.id.content_edit_vertical).gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
            }
            view.findViewById<EditTextApp>(R.id.content_edit_vertical).hint = contentHint
            view.findViewById<EditTextApp>(R.id.content_edit_vertical).setTextColor(contentTextColor)
            view.findViewById<EditTextApp>(R.id.content_edit_vertical).setHintTextColor(contentHintColor)
            view.findViewById<EditTextApp>(R.id.content_edit_vertical)
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, contentRightResource, 0)
        } else {
            // Read-only mode mirrors the edit branch: the typeface is chosen first, then the
            // watcher is added, then the text is set.
            view.findViewById<TextViewApp>(R.id.content_text_vertical).visibility = View.VISIBLE
            view.findViewById<EditTextApp>(R.id.content_edit_vertical).visibility = View.GONE
            if (contentIsBold) {
                if (view.findViewById<TextViewApp>(R.id.content_text_vertical).text.isNullOrEmpty()) {
                    AppUtil.setTextViewTypeFaceNormal(view.findViewById<TextViewApp>(R.id.content_text_vertical))
                } else {
                    AppUtil.setTextViewTypeFaceBold(view.findViewById<TextViewApp>(R.id.content_text_vertical))
                }
            } else {
                AppUtil.setTextViewTypeFaceNormal(view.findViewById<TextViewApp>(R.id.content_text_vertical))
            }
            // Added before the text is assigned at 142, so that assignment reaches the watcher
            // too.
            if (contentIsBold) {
                view.findViewById<TextViewApp>(R.id.content_text_vertical)
                        .addTextChangedListener(LayoutTextWithContent.LayoutTextWatch(view.findViewById<TextViewApp>(R.id.content_text_vertical), contentIsBold))
            }
            view.findViewById<TextViewApp>(R.id.content_text_vertical).text = contentStr
            if (contentGravity == 0) {
                view.findViewById<TextViewApp>(R.id.content_text_vertical).gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            } else {
                view.findViewById<TextViewApp>(R.id.content_text_vertical).gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
            }
            view.findViewById<TextViewApp>(R.id.content_text_vertical).hint = contentHint
            view.findViewById<TextViewApp>(R.id.content_text_vertical).setTextColor(contentTextColor)
            view.findViewById<TextViewApp>(R.id.content_text_vertical).setHintTextColor(contentHintColor)
            view.findViewById<TextViewApp>(R.id.content_text_vertical)
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, contentRightResource, 0)
        }
    }

    /**
     * null is treated as "". In edit mode the cursor moves to the end of the new text.
     */
    fun setContentStr(str: String?) {
        if (editVisibility) {
            getContentEdit().setText(str ?: "")
            getContentEdit().setSelection((str ?: "").length)
        } else {
            getContentText().text = str ?: ""
        }
    }

    /**
     * Returns the text view in either mode, so in edit mode callers receive the hidden widget.
     */
    fun getContentText(): TextView {
        return view.findViewById<TextViewApp>(R.id.content_text_vertical)
    }

    /**
     * Each getter runs a fresh findViewById on the inflated children instead of caching the
     * widget.
     */
    fun getContentEdit(): EditText {
        return view.findViewById<EditTextApp>(R.id.content_edit_vertical)
    }

    fun getTitleText(): TextView {
        return view.findViewById<TextViewApp>(R.id.title_text_vertical)
    }

    fun getTipText(): TextView {
        return view.findViewById<TextViewApp>(R.id.tip_text_vertical)
    }

    fun getViewTip(): View {
        return view.findViewById(R.id.view_line_tip_vertical)
    }

    /**
     * Edit-mode text goes through MinganciUtil.matchStr with the stored context and returns its
     * result. Read-only text is returned exactly as shown.
     */
    fun getContentTextStr(): String {
        return if (editVisibility) {
            MinganciUtil.matchStr(
                mContext,
                view.findViewById<EditTextApp>(R.id.content_edit_vertical).text.toString()
            )
        } else {
            view.findViewById<TextViewApp>(R.id.content_text_vertical).text.toString()
        }
    }

    /**
     * Removes a single leading "*" only when more text follows. For example, "*Name" becomes
     * "Name" while "*" stays "*". Any title that starts with "*" is trimmed the same way, whether
     * or not mustText is set.
     */
    fun getTitleTextStr(): String {
        var str = view.findViewById<TextViewApp>(R.id.title_text_vertical).text.toString()
        if (str.startsWith("*") && str.length > 1) {
            str = str.substring(1)
        }
        return str
    }

    /**
     * true 为空
     */
    fun getContentIsEmpty(mContext: BaseActivity): Boolean {
        if (editVisibility) {
            if (visibility == View.VISIBLE) {
                // TextUtils.isEmpty counts whitespace as content, so " " is not treated as empty.
                if (TextUtils.isEmpty(view.findViewById<EditTextApp>(R.id.content_edit_vertical).text.toString())) {
                    // The hint is "" unless content_text_hint was given or changed later, in which
                    // case an empty toast is requested.
                    mContext.showToast(
                            view.findViewById<EditTextApp>(R.id.content_edit_vertical).hint.toString()
                    )
                    return true
                }
            }
        } else {
            if (visibility == View.VISIBLE) {
                if (TextUtils.isEmpty(view.findViewById<TextViewApp>(R.id.content_text_vertical).text.toString())) {
                    mContext.showToast(
                            view.findViewById<TextViewApp>(R.id.content_text_vertical).hint.toString()
                    )
                    return true
                }
            }
        }
        return false
    }

    /**
     * true 为空
     */
    fun getContentIsEmptyMust(mContext: BaseActivity): Boolean {
        if (editVisibility) {
            if (visibility == View.VISIBLE && mustText) {
                if (TextUtils.isEmpty(view.findViewById<EditTextApp>(R.id.content_edit_vertical).text.toString())) {
                    mContext.showToast(
                            view.findViewById<EditTextApp>(R.id.content_edit_vertical).hint.toString()
                    )
                    return true
                }
            }
        } else {
            // Read-only mode validates the text view's current text, which only setContentStr or
            // direct access through getContentText can change.
            if (visibility == View.VISIBLE && mustText) {
                if (TextUtils.isEmpty(view.findViewById<TextViewApp>(R.id.content_text_vertical).text.toString())) {
                    mContext.showToast(
                            view.findViewById<TextViewApp>(R.id.content_text_vertical).hint.toString()
                    )
                    return true
                }
            }
        }
        // Reached when the field is hidden, not required, or holds text.
        return false
    }
}
