/*
 * Cuts a long text at its maximum line count with "...全文" and can show it whole with "收起",
 * switching when either link is tapped. The line count comes from a StaticLayout built at the
 * width the text will be drawn in, so the cut is computed here rather than left to the TextView,
 * whose own line limit is lifted. Both forms start from the stored original text, which each link
 * hands to the other setter before telling the listener whether the text is now expanded.
 */
package hzy.app.networklibrary.view.expandtextview;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import hzy.app.networklibrary.R;

/**
 * A text that, when longer than its maximum lines, is cut there with "...全文" (expand); the
 * expanded form ends with "收起" (collapse). Tapping either switches the form and tells the
 * listener the new state.
 */
public class ExpandTextView extends AppCompatTextView {

    public interface OnButtonClickListener {
        void onButtonClick(boolean isExpand);

        void onClickTag(int objectId, String url);
    }

    private static final String ELLIPSIS = "...";
    private static final String EXPAND_TEXT = "全文";
    private static final String CLOSE_TEXT = "收起";

    private int mCollapsedLines;
    private int mInitWidth;
    private CharSequence mOriginalText = "";
    private OnButtonClickListener mButtonClickListener;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without LinkMovementMethod the ClickableSpan links would get no taps; the transparent
        // highlight hides the background a tapped link would otherwise show.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * The width the text is laid out in (the view's own width once measured otherwise).
     */
    public void initWidth(int width) {
        mInitWidth = width;
    }

    /**
     * The given count is stored as the collapsed line count, and the view itself gets unlimited
     * lines so the text built by setCloseText or setExpandText is never cut a second time.
     */
    @Override
    public void setMaxLines(int maxLines) {
        mCollapsedLines = maxLines;
        super.setMaxLines(Integer.MAX_VALUE);
    }

    @Override
    public int getMaxLines() {
        return mCollapsedLines > 0 ? mCollapsedLines : super.getMaxLines();
    }

    public void setmButtonClickListener(OnButtonClickListener listener) {
        mButtonClickListener = listener;
    }

    /**
     * Shows text whole, followed by the collapse link when it is longer than the maximum lines.
     */
    public void setExpandText(CharSequence text) {
        mOriginalText = text == null ? "" : text;
        Layout layout = layoutFor(mOriginalText);
        // Without a known width (layout null), or when the text fits, it is shown whole with no
        // link.
        if (layout == null || layout.getLineCount() <= collapsedLines()) {
            setText(mOriginalText);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(mOriginalText);
        builder.append("  ");
        appendLink(builder, CLOSE_TEXT, false);
        setText(builder);
    }

    /**
     * Shows text cut to the maximum lines with "...全文" at the end when it is longer.
     */
    public void setCloseText(CharSequence text) {
        mOriginalText = text == null ? "" : text;
        Layout layout = layoutFor(mOriginalText);
        int lines = collapsedLines();
        // With no maximum set, collapsedLines is Integer.MAX_VALUE and this returns before lines -
        // 1 is used.
        if (layout == null || layout.getLineCount() <= lines) {
            setText(mOriginalText);
            return;
        }
        int lineStart = layout.getLineStart(lines - 1);
        int end = layout.getLineEnd(lines - 1);
        TextPaint paint = getPaint();
        float suffixWidth = paint.measureText(ELLIPSIS + EXPAND_TEXT);
        int available = layoutWidth();
        // Drops characters from the end of the last kept line until that line plus "...全文" fits:
        // with a 320px width, a 60px suffix and a 300px line, trimming goes on until the line
        // measures 260px or less. A trailing newline is dropped as well, so the suffix stays on
        // that line.
        while (end > lineStart && (mOriginalText.charAt(end - 1) == '\n'
                || paint.measureText(mOriginalText, lineStart, end) + suffixWidth > available)) {
            end--;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(mOriginalText.subSequence(0, end));
        builder.append(ELLIPSIS);
        appendLink(builder, EXPAND_TEXT, true);
        setText(builder);
    }

    private int collapsedLines() {
        return mCollapsedLines > 0 ? mCollapsedLines : Integer.MAX_VALUE;
    }

    private int layoutWidth() {
        // A view's width is 0 until it is laid out, so a width given through initWidth is used
        // first.
        int width = mInitWidth > 0 ? mInitWidth : getWidth();
        return width - getPaddingLeft() - getPaddingRight();
    }

    private Layout layoutFor(CharSequence text) {
        int width = layoutWidth();
        if (width <= 0) return null;
        // Built with the view's paint, line spacing and font padding, so its line breaks match
        // what the view draws.
        return StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), width)
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .setIncludePad(getIncludeFontPadding())
                .build();
    }

    private void appendLink(SpannableStringBuilder builder, String label, final boolean expand) {
        int start = builder.length();
        builder.append(label);
        final int color = getResources().getColor(R.color.main_color);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Tapping 全文 shows the whole text and tapping 收起 cuts it again; the listener gets
                // true once the text is expanded.
                if (expand) {
                    setExpandText(mOriginalText);
                } else {
                    setCloseText(mOriginalText);
                }
                if (mButtonClickListener != null) mButtonClickListener.onButtonClick(expand);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
