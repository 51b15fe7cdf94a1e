/*
 * Builds a horizontal form row as a FrameLayout: the constructor reads the LayoutTextWithContent
 * styled attributes, inflates view_layout_text_with_content_hor into itself, and styles a title, a
 * tip, a divider and two content views, a read-only TextViewApp and an editable EditTextApp. The
 * editVisibility flag, first read from view_is_edit and later changed by setEditVisibility,
 * decides which content view is shown, and the content setters, getters and emptiness checks all
 * branch on that same flag. The mustText and mustTextColor values read at construction are reused
 * by setTitleStr and getContentIsEmptyMust, so a row flagged with is_must keeps its marked title
 * and its extra check after later edits. Every accessor goes through the lateinit view, which is
 * assigned in the constructor before any public method can run.
 */
package hzy.app.networklibrary.view

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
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
 * Only one of the two content views is visible at a time; callers switch with setEditVisibility
 * rather than toggling visibility directly, because the stored flag also steers setContentStr,
 * setContentHint, getContentTextStr and both empty checks.
 */
class LayoutTextWithContent(
    mContext: Context, attributeSet: AttributeSet? = null
) : FrameLayout(mContext, attributeSet) {

    /**
     * True when the EditText is the live content view; false selects the TextView.
     */
    private var editVisibility: Boolean = false
    private var mContext: Context? = null
    /**
     * Set from is_must; when true the title is rebuilt through AppUtil.putStrSearchColorInt with
     * "*" and mustTextColor, and getContentIsEmptyMust performs its check.
     */
    private var mustText = false
    private var mustTextColor = 0
    /**
     * Defaults to true: content is then bold only while it is non-empty, as applied by
     * LayoutTextWatch.
     */
    private var contentIsBold: Boolean = false
    /**
     * Holds what inflate returns; with a non-null root and no attach flag, LayoutInflater attaches
     * the layout and returns the root, so this is this FrameLayout itself and findViewById
     * searches the inflated children.
     */
    private lateinit var view: View

    /**
     * Runs after the superclass constructor, so the children are inflated before any caller can
     * reach the accessors that read view.
     */
    init {
        init(mContext, attributeSet)
    }

    private fun init(mContext: Context, attributeSet: AttributeSet?) {
        this.mContext = mContext
        val mTypedArray =
            mContext.obtainStyledAttributes(attributeSet, R.styleable.LayoutTextWithContent)
        // Missing string attributes become empty strings, so later text assignments never receive
        // null.
        val title = mTypedArray.getString(R.styleable.LayoutTextWithContent_title_text) ?: ""
        val tip = mTypedArray.getString(R.styleable.LayoutTextWithContent_tip_text) ?: ""
        val contentHint =
            mTypedArray.getString(R.styleable.LayoutTextWithContent_content_text_hint) ?: ""
        val content = mTypedArray.getString(R.styleable.LayoutTextWithContent_content_text) ?: ""
        // Only 0, the default, right-aligns the content; any other value left-aligns it (see the
        // gravity branches below).
        val contentGravity =
            mTypedArray.getInteger(R.styleable.LayoutTextWithContent_content_gravity, 0)

        // A resource id of 0 means no drawable, which setCompoundDrawablesWithIntrinsicBounds
        // treats as none.
        val contentRightIntHor = mTypedArray.getResourceId(
            R.styleable.LayoutTextWithContent_content_right_resource, 0
        )
        val titleLeftIntHor = mTypedArray.getResourceId(
            R.styleable.LayoutTextWithContent_title_left_resource, 0
        )
        val tipIsShow =
            mTypedArray.getBoolean(R.styleable.LayoutTextWithContent_tip_text_is_show, false)
        val titleTipIsShow =
            mTypedArray.getBoolean(R.styleable.LayoutTextWithContent_view_tip_is_show, true)
        editVisibility =
            mTypedArray.getBoolean(R.styleable.LayoutTextWithContent_view_is_edit, false)
        mustText = mTypedArray.getBoolean(R.styleable.LayoutTextWithContent_is_must, false)
        val titleIsBold =
            mTypedArray.getBoolean(R.styleable.LayoutTextWithContent_title_is_bold, false)
        contentIsBold =
            mTypedArray.getBoolean(R.styleable.LayoutTextWithContent_content_is_bold, true)
        val tipColor = mTypedArray.getColor(
            R.styleable.LayoutTextWithContent_tip_text_color, resources.getColor(R.color.gray_9)
        )
        mustTextColor = mTypedArray.getColor(
            R.styleable.LayoutTextWithContent_must_text_color,
            resources.getColor(R.color.blue_a1c7d8)
        )
        val contentColor = mTypedArray.getColor(
            R.styleable.LayoutTextWithContent_content_text_color,
            resources.getColor(R.color.gray_3)
        )
        val titleColor = mTypedArray.getColor(
            R.styleable.LayoutTextWithContent_title_text_color, resources.getColor(R.color.gray_3)
        )
        val hintColor = mTypedArray.getColor(
            R.styleable.LayoutTextWithContent_content_hint_color, resources.getColor(R.color.gray_9)
        )

        val titleTextViewMinWidth = mTypedArray.getDimensionPixelSize(
            R.styleable.LayoutTextWithContent_title_min_width, 0
        )
        val titleTextViewMinHeight = mTypedArray.getDimensionPixelSize(
            R.styleable.LayoutTextWithContent_title_min_height, 0
        )

        val contentTextViewMinWidth = mTypedArray.getDimensionPixelSize(
            R.styleable.LayoutTextWithContent_content_min_width, 0
        )
        val contentTextViewMinHeight = mTypedArray.getDimensionPixelSize(
            R.styleable.LayoutTextWithContent_content_min_height, 0
        )

        val titleTextSize = mTypedArray.getDimensionPixelSize(
            R.styleable.LayoutTextWithContent_title_text_size,
            resources.getDimensionPixelSize(R.dimen.sp_16)
        )
        val contentTextSize = mTypedArray.getDimensionPixelSize(
            R.styleable.LayoutTextWithContent_content_text_size,
            resources.getDimensionPixelSize(R.dimen.sp_16)
        )

        // Title padding defaults to dp_16 on left, top and bottom but 0 on the right, while every
        // content side defaults to dp_16; each attribute overrides one side on its own.
        val titlePaddingLeft = mTypedArray.getDimensionPixelSize(
            R.styleable.LayoutTextWithContent_title_padding_left,
            resources.getDimensionPixelSize(R.dimen.dp_16)
        )
        val titlePaddingTop = mTypedArray.getDimensionPixelSize(
            R.styleable.LayoutTextWithContent_title_padding_top,
            resources.getDimensionPixelSize(R.dimen.dp_16)
        )
        val titlePaddingRight = mTypedArray.getDimensionPixelSize(
            R.styleable.LayoutTextWithContent_title_padding_right, 0
        )
        val titlePaddingBottom = mTypedArray.getDimensionPixelSize(
            R.styleable.LayoutTextWithContent_title_padding_bottom,
            resources.getDimensionPixelSize(R.dimen.dp_16)
        )

        val contentPaddingLeft = mTypedArray.getDimensionPixelSize(
            R.styleable.LayoutTextWithContent_content_padding_left,
            resources.getDimensionPixelSize(R.dimen.dp_16)
        )
        val contentPaddingTop = mTypedArray.getDimensionPixelSize(
            R.styleable.LayoutTextWithContent_content_padding_top,
            resources.getDimensionPixelSize(R.dimen.dp_16)
        )
        val contentPaddingRight = mTypedArray.getDimensionPixelSize(
            R.styleable.LayoutTextWithContent_content_padding_right,
            resources.getDimensionPixelSize(R.dimen.dp_16)
        )
        val contentPaddingBottom = mTypedArray.getDimensionPixelSize(
            R.styleable.LayoutTextWithContent_content_padding_bottom,
            resources.getDimensionPixelSize(R.dimen.dp_16)
        )

        // Recycled only after every attribute has been copied into locals; the array must not be
        // read after this point.
        mTypedArray.recycle()


        view = LayoutInflater.from(mContext).inflate(R.layout.view_layout_text_with_content_hor, this)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        view.findViewById<LinearLayout>(R.id.title_layout_hor).setPadding(
            titlePaddingLeft, titlePaddingTop, titlePaddingRight, titlePaddingBottom
        )
        view.findViewById<TextViewApp>(R.id.title_text_hor)
            .setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize.toFloat())
        // The same padding goes on both content views, so switching modes does not shift the
        // content.
        view.findViewById<TextViewApp>(R.id.content_text_hor).setPadding(
            contentPaddingLeft, contentPaddingTop, contentPaddingRight, contentPaddingBottom
        )
        view.findViewById<EditTextApp>(R.id.content_edit_hor).setPadding(
            contentPaddingLeft, contentPaddingTop, contentPaddingRight, contentPaddingBottom
        )

        view.findViewById<TextViewApp>(R.id.content_text_hor)
            .setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize.toFloat())
        view.findViewById<EditTextApp>(R.id.content_edit_hor)
            .setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize.toFloat())
        // A zero minimum, the attribute default, leaves the inflated layout's own minimum
        // untouched.
        if (titleTextViewMinWidth != 0) {
            view.findViewById<LinearLayout>(R.id.title_layout_hor)
                .minimumWidth = titleTextViewMinWidth
        }
        if (titleTextViewMinHeight != 0) {
            view.findViewById<LinearLayout>(R.id.title_layout_hor)
                .minimumHeight = titleTextViewMinHeight
        }
        if (contentTextViewMinWidth != 0) {
            view.findViewById<TextViewApp>(R.id.content_text_hor)
                .minimumWidth = contentTextViewMinWidth
            view.findViewById<EditTextApp>(R.id.content_edit_hor)
                .minimumWidth = contentTextViewMinWidth
        }

        if (contentTextViewMinHeight != 0) {
            view.findViewById<TextViewApp>(R.id.content_text_hor)
                .minimumHeight = contentTextViewMinHeight
            view.findViewById<EditTextApp>(R.id.content_edit_hor)
                .minimumHeight = contentTextViewMinHeight
        }

        view.findViewById<TextViewApp>(R.id.title_text_hor).text = title
        // With is_must the plain title is immediately replaced by the AppUtil.putStrSearchColorInt
        // result built from "*", the title and mustTextColor; getTitleTextStr later strips a
        // leading "*" when reading the title back.
        if (mustText) {
            view.findViewById<TextViewApp>(R.id.title_text_hor).text =
                AppUtil.putStrSearchColorInt(mContext, "*", title, mustTextColor)
        }
        view.findViewById<TextViewApp>(R.id.title_text_hor).paint.isFakeBoldText = titleIsBold
        view.findViewById<TextViewApp>(R.id.title_text_hor).setTextColor(titleColor)


        view.findViewById<TextViewApp>(R.id.tip_text_hor).text = tip
        // The tip is shown only if tip_text_is_show is set; setTipText later forces it visible
        // regardless.
        view.findViewById<TextViewApp>(R.id.tip_text_hor).visibility =
            if (tipIsShow) View.VISIBLE else View.GONE
        view.findViewById<TextViewApp>(R.id.tip_text_hor).setTextColor(tipColor)

        view.findViewById<TextViewApp>(R.id.title_text_hor).setCompoundDrawablesWithIntrinsicBounds(
            titleLeftIntHor, 0, 0, 0
        )
        view.findViewById<View>(R.id.view_line_tip_hor).visibility =
            if (titleTipIsShow) View.VISIBLE else View.GONE

        // The edit field has no text yet here, because content is only set at the end by
        // setEditVisibility, so with contentIsBold it starts in the normal typeface; the watcher
        // added next turns it bold when that later setText fills it.
        if (contentIsBold) {
            val text = view.findViewById<EditTextApp>(R.id.content_edit_hor).text
            if (text.isNullOrEmpty()) AppUtil.setTextViewTypeFaceNormal(view.findViewById<EditTextApp>(R.id.content_edit_hor))
            else AppUtil.setTextViewTypeFaceBold(view.findViewById<EditTextApp>(R.id.content_edit_hor))
        } else {
            AppUtil.setTextViewTypeFaceNormal(view.findViewById<EditTextApp>(R.id.content_edit_hor))
        }
        // The watcher is attached only when contentIsBold; otherwise the content stays normal for
        // any later text.
        if (contentIsBold)
            view.findViewById<EditTextApp>(R.id.content_edit_hor)
                .addTextChangedListener(LayoutTextWatch(view.findViewById<EditTextApp>(R.id.content_edit_hor),contentIsBold))
        if (contentGravity == 0) view.findViewById<EditTextApp>(R.id.content_edit_hor)
            .setGravity(Gravity.RIGHT or Gravity.CENTER_VERTICAL)
        else view.findViewById<EditTextApp>(R.id.content_edit_hor)
            .setGravity(Gravity.LEFT or Gravity.CENTER_VERTICAL)
        view.findViewById<EditTextApp>(R.id.content_edit_hor).hint = contentHint
        view.findViewById<EditTextApp>(R.id.content_edit_hor).setTextColor(contentColor)
        view.findViewById<EditTextApp>(R.id.content_edit_hor).setHintTextColor(hintColor)
        view.findViewById<EditTextApp>(R.id.content_edit_hor)
            .setCompoundDrawablesWithIntrinsicBounds(0, 0, contentRightIntHor, 0)
        // Same bold rule as for the edit field; the read-only view also starts empty here and is
        // filled by setEditVisibility.
        if (contentIsBold) {
            val text = view.findViewById<TextViewApp>(R.id.content_text_hor).text
            if (text.isNullOrEmpty()) AppUtil.setTextViewTypeFaceNormal(view.findViewById<TextViewApp>(R.id.content_text_hor))
            else AppUtil.setTextViewTypeFaceBold(view.findViewById<TextViewApp>(R.id.content_text_hor))
        } else {
            AppUtil.setTextViewTypeFaceNormal(view.findViewById<TextViewApp>(R.id.content_text_hor))
        }
        if (contentIsBold)
            view.findViewById<TextViewApp>(R.id.content_text_hor)
                .addTextChangedListener(LayoutTextWatch(view.findViewById<TextViewApp>(R.id.content_text_hor),contentIsBold))
        if (contentGravity == 0) view.findViewById<TextViewApp>(R.id.content_text_hor)
            .setGravity(Gravity.RIGHT or Gravity.CENTER_VERTICAL)
        else view.findViewById<TextViewApp>(R.id.content_text_hor)
            .setGravity(Gravity.LEFT or Gravity.CENTER_VERTICAL)
        view.findViewById<TextViewApp>(R.id.content_text_hor).hint = contentHint
        view.findViewById<TextViewApp>(R.id.content_text_hor).setTextColor(contentColor)
        view.findViewById<TextViewApp>(R.id.content_text_hor).setHintTextColor(hintColor)
        view.findViewById<TextViewApp>(R.id.content_text_hor)
            .setCompoundDrawablesWithIntrinsicBounds(0, 0, contentRightIntHor, 0)

        // Must run last: it fills the active content view, which fires the watchers added above,
        // and stores editVisibility again.
        setEditVisibility(editVisibility, content)
    }

    /**
     * Switches the active content view and fills only that one; the hidden view keeps its previous
     * text, e.g. going from read-only "abc" to edit with "" leaves "abc" in the hidden TextView
     * while getContentTextStr reads the empty edit field.
     */
    fun setEditVisibility(editVisibility: Boolean, contentText: String) {
        this.editVisibility = editVisibility
        if (this.editVisibility) {
            view.findViewById<TextViewApp>(R.id.content_text_hor).visibility = View.GONE
            view.findViewById<EditTextApp>(R.id.content_edit_hor).visibility = View.VISIBLE
            view.findViewById<EditTextApp>(R.id.content_edit_hor).setText(contentText)
            // Puts the cursor after the last character, e.g. index 5 for "hello".
            view.findViewById<EditTextApp>(R.id.content_edit_hor).setSelection(contentText.length)
        } else {
            view.findViewById<TextViewApp>(R.id.content_text_hor).visibility = View.VISIBLE
            view.findViewById<EditTextApp>(R.id.content_edit_hor).visibility = View.GONE
            view.findViewById<TextViewApp>(R.id.content_text_hor).text = contentText
        }
    }

    /**
     * Whenever onTextAfterChanged is invoked it re-applies the bold rule: bold when contentIsBold
     * is true and the text is non-empty, normal when the text is empty, so the hint shows normal,
     * or when contentIsBold is false.
     */
    open class LayoutTextWatch(val textView: TextView, val contentIsBold: Boolean) : LayoutTextWatchBase() {
        override fun onTextAfterChanged() {
            if(contentIsBold) {
                val text = textView.text
                if (text.isNullOrEmpty()) AppUtil.setTextViewTypeFaceNormal(textView)
                else AppUtil.setTextViewTypeFaceBold(textView)
            }else{
                AppUtil.setTextViewTypeFaceNormal(textView)
            }
        }
    }

    /**
     * Writes only to the active content view; null becomes an empty string, and in edit mode the
     * cursor moves to the end.
     */
    fun setContentStr(str: String?) {
        if (editVisibility) {
            getContentEdit().setText(str ?: "")
            getContentEdit().setSelection((str ?: "").length)
        } else getContentText().text = str ?: ""
    }

    /**
     * Unlike the contentHint property, this updates only the active view's hint, so the hidden
     * view keeps its old hint; the empty checks toast the hint of whichever view is active.
     */
    fun setContentHint(str: String?) {
        if (editVisibility) getContentEdit().hint = str ?: ""
        else getContentText().hint = str ?: ""
    }

    fun setTitleStr(titleText: String?) {
        // mContext is assigned once during construction and never cleared, so this early return
        // does not happen on a constructed view.
        val mContext = mContext ?: return
        getTitleText().text = titleText ?: ""
        // The marked version is built from titleText itself, which may be null here, whereas the
        // plain text above uses an empty string for null.
        if (mustText) getTitleText().text =
            AppUtil.putStrSearchColorInt(mContext, "*", titleText, mustTextColor)
    }

    fun setTipText(tipText: String?) {
        // Forces the tip visible even when tip_text_is_show was false.
        getTipText().visibility = View.VISIBLE
        getTipText().text = tipText ?: ""
    }

    fun getContentText(): TextView = view.findViewById(R.id.content_text_hor)

    /**
     * JvmName keeps this getter from compiling to getContentText(), which would clash with the
     * function above on the JVM.
     */
    val contentText: TextView
        @JvmName("contentTextView") get() = getContentText()

    /** The hint of the content, in both the edit and the read-only view. */
    var contentHint: String
        get() = getContentEdit().hint?.toString() ?: ""
        /**
         * Setting writes both views' hints, but the getter reads only the edit field's hint, so a
         * hint changed through setContentHint in read-only mode does not show up in the getter;
         * the JvmName avoids a signature clash with setContentHint(String?).
         */
        @JvmName("setContentHintBoth") set(value) {
            getContentEdit().hint = value
            getContentText().hint = value
        }

    fun getContentEdit(): EditText = view.findViewById(R.id.content_edit_hor)

    fun getTitleText(): TextView = view.findViewById(R.id.title_text_hor)

    fun getTipText(): TextView = view.findViewById(R.id.tip_text_hor)

    fun getViewTip(): View = view.findViewById(R.id.view_line_tip_hor)

    /**
     * In edit mode the typed text is passed with mContext to MinganciUtil.matchStr and that result
     * is returned; in read-only mode the TextView text is returned unchanged.
     */
    fun getContentTextStr(): String {
        return if (editVisibility) MinganciUtil.matchStr(
            mContext, view.findViewById<EditTextApp>(R.id.content_edit_hor).text.toString()
        )
        else view.findViewById<TextViewApp>(R.id.content_text_hor).text.toString()
    }

    fun getTitleTextStr(): String {
        var titleStr: String =
            view.findViewById<TextViewApp>(R.id.title_text_hor).text.toString()
        // Drops a leading "*" only when more characters follow: "*Name" gives "Name", while a
        // title of just "*" is returned as is.
        if (titleStr.startsWith("*") && titleStr.length > 1) titleStr =
            titleStr.substring(1)
        return titleStr
    }

    /**
     * Returns true and shows the active view's hint as a toast only when this row's own visibility
     * is VISIBLE and the active content is empty; a GONE or INVISIBLE row returns false, and the
     * visibility of parent views is not checked.
     */
    fun getContentIsEmpty(mContext: BaseActivity): Boolean {
        //如果可见
        if (editVisibility) {
            if (visibility == View.VISIBLE) {
                if (TextUtils.isEmpty(view.findViewById<EditTextApp>(R.id.content_edit_hor).text.toString())) {
                    showToast(
                        (mContext as Activity),
                        view.findViewById<EditTextApp>(R.id.content_edit_hor).hint.toString()
                    )
                    return true
                }
            }

        } else {
            if (visibility == View.VISIBLE) {
                if (TextUtils.isEmpty(view.findViewById<TextViewApp>(R.id.content_text_hor).text.toString())) {
                    showToast(
                        (mContext as Activity),
                        view.findViewById<TextViewApp>(R.id.content_text_hor).hint.toString()
                    )
                    return true
                }
            }

        }
        return false
    }

    /**
     * Same as getContentIsEmpty, except only rows flagged with is_must can fail; for any other row
     * it returns false without a toast.
     */
    fun getContentIsEmptyMust(mContext: BaseActivity): Boolean {
        //如果可见
        if (editVisibility) {
            if (visibility == View.VISIBLE && mustText) {
                if (TextUtils.isEmpty(view.findViewById<EditTextApp>(R.id.content_edit_hor).text.toString())) {
                    showToast(
                        (mContext as Activity),
                        view.findViewById<EditTextApp>(R.id.content_edit_hor).hint.toString()
                    )
                    return true
                }
            }

        } else {
            if (visibility == View.VISIBLE && mustText) {
                if (TextUtils.isEmpty(view.findViewById<TextViewApp>(R.id.content_text_hor).text.toString())) {
                    showToast(
                        (mContext as Activity),
                        view.findViewById<TextViewApp>(R.id.content_text_hor).hint.toString()
                    )
                    return true
                }
            }

        }
        return false
    }

    /**
     * Reflects the content_is_bold attribute; nothing after construction changes it.
     */
    fun getContentIsBold(): Boolean = contentIsBold
}
