/*
 * Shows a code as a row of boxes while the typing goes to a transparent EditText laid over them.
 * Each character that reaches the EditText is moved at once into the next empty box, so the field
 * stays empty and delete arrives as a key press that empties the last filled box. A box's tag
 * holds its real character and its text holds what is shown, so password mode shows dots while
 * getInputContent still returns the digits. Each change redraws the backgrounds to highlight the
 * next box to fill.
 */
package hzy.app.networklibrary.view.codeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hzy.app.networklibrary.R;

/**
 * A row of code boxes fed by a hidden one-character EditText: each character typed (or set on
 * getEditText()) fills the next box, delete empties the last one. The listener hears of a full
 * code (inputComplete) and of each deletion (deleteContent).
 */
public class VerificationCodeView extends RelativeLayout {

    public interface InputCompleteListener {
        void inputComplete();

        void deleteContent();
    }

    private final LinearLayout mBoxLayout;
    private final EditText mEditText;
    private TextView[] mBoxes;
    private int mNumber;
    private int mBoxWidth;
    private int mSpacing;
    private int mTextColor;
    private float mTextSize;
    private Drawable mBgNormal;
    private Drawable mBgFocus;
    private boolean mPassword;
    private InputCompleteListener mInputCompleteListener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerificationCodeView, defStyleAttr, 0);
        try {
            // Defaults: 4 boxes, 48dp square, black 20sp text; a spacing of -1 means unset and
            // selects fixed margins in buildBoxes.
            mNumber = a.getInteger(R.styleable.VerificationCodeView_icv_et_number, 4);
            mBoxWidth = a.getDimensionPixelSize(R.styleable.VerificationCodeView_icv_et_width, (int) (48 * density));
            mSpacing = a.getDimensionPixelSize(R.styleable.VerificationCodeView_icv_et_spacing, -1);
            mTextColor = a.getColor(R.styleable.VerificationCodeView_icv_et_text_color, Color.BLACK);
            mTextSize = a.getDimension(R.styleable.VerificationCodeView_icv_et_text_size,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
            mBgNormal = a.getDrawable(R.styleable.VerificationCodeView_icv_et_bg_normal);
            mBgFocus = a.getDrawable(R.styleable.VerificationCodeView_icv_et_bg_focus);
            mPassword = a.getBoolean(R.styleable.VerificationCodeView_icv_et_pwd, false);
        } finally {
            a.recycle();
        }
        // A zero or negative count falls back to 4, so there is always at least one box.
        if (mNumber <= 0) mNumber = 4;

        mBoxLayout = new LinearLayout(context);
        mBoxLayout.setOrientation(LinearLayout.HORIZONTAL);
        mBoxLayout.setGravity(Gravity.CENTER_VERTICAL);
        mBoxLayout.setId(generateViewId());
        addView(mBoxLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mEditText = new EditText(context);
        mEditText.setBackgroundColor(Color.TRANSPARENT);
        mEditText.setTextColor(Color.TRANSPARENT);
        mEditText.setCursorVisible(false);
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEditText.setSingleLine(true);
        // A height of 0 with both alignment rules, tied to the row's generated id, stretches the
        // EditText to the row's height; added after the row, it lies over the boxes across the
        // full width.
        LayoutParams editLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        editLp.addRule(ALIGN_TOP, mBoxLayout.getId());
        editLp.addRule(ALIGN_BOTTOM, mBoxLayout.getId());
        addView(mEditText, editLp);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) return;
                String typed = editable.toString();
                // Clearing the field fires this watcher again with empty text, which returns at
                // once. The copy taken first is then spread over the boxes, so pasting 1234 into
                // four empty boxes fills all four, and characters beyond the last box are dropped.
                mEditText.setText("");
                for (int i = 0; i < typed.length(); i++) appendChar(typed.charAt(i));
            }
        });
        mEditText.setOnKeyListener((v, keyCode, event) -> {
            // The field is always empty, so delete is taken here on key-down and consumed.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                deleteLast();
                return true;
            }
            return false;
        });
        buildBoxes();
    }

    private Drawable newBackground(boolean focus) {
        Drawable source = focus ? mBgFocus : mBgNormal;
        // Each box needs its own Drawable, so a declared one is copied through its constant state
        // and mutated; otherwise a rounded 6dp outline at least 1px wide is drawn, dark for the
        // highlighted box and light for the rest.
        if (source != null && source.getConstantState() != null) return source.getConstantState().newDrawable().mutate();
        GradientDrawable d = new GradientDrawable();
        float density = getResources().getDisplayMetrics().density;
        d.setCornerRadius(6 * density);
        d.setStroke((int) Math.max(1, density), focus ? 0xff333333 : 0xffdddddd);
        d.setColor(Color.TRANSPARENT);
        return d;
    }

    private void buildBoxes() {
        mBoxLayout.removeAllViews();
        mBoxes = new TextView[mNumber];
        for (int i = 0; i < mNumber; i++) {
            TextView box = new TextView(getContext());
            box.setGravity(Gravity.CENTER);
            box.setTextColor(mTextColor);
            box.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mBoxWidth, mBoxWidth);
            // Unset spacing gives 6dp on both sides of every box (12dp between neighbours); a set
            // spacing is a left margin on boxes after the first only, so the gaps equal it and the
            // ends get none.
            if (mSpacing < 0) {
                lp.leftMargin = lp.rightMargin = (int) (6 * getResources().getDisplayMetrics().density);
            } else if (i > 0) {
                lp.leftMargin = mSpacing;
            }
            mBoxLayout.addView(box, lp);
            mBoxes[i] = box;
        }
        mBoxLayout.setGravity(Gravity.CENTER);
        refreshBackgrounds();
    }

    /**
     * The highlighted box is the next one to fill: with 4 boxes and 2 filled it is box 2, and with
     * all 4 filled the last box stays highlighted.
     */
    private void refreshBackgrounds() {
        int filled = getInputContent().length();
        for (int i = 0; i < mBoxes.length; i++) {
            mBoxes[i].setBackground(newBackground(i == Math.min(filled, mBoxes.length - 1)));
        }
    }

    private void appendChar(char c) {
        for (TextView box : mBoxes) {
            if (box.getTag() == null) {
                box.setTag(String.valueOf(c));
                // The tag keeps the real character for getInputContent while the text may be a
                // dot.
                box.setText(mPassword ? "●" : String.valueOf(c));
                refreshBackgrounds();
                // Boxes fill one at a time, so the length equals the count exactly once per
                // completion and inputComplete fires once.
                if (getInputContent().length() == mNumber && mInputCompleteListener != null) {
                    mInputCompleteListener.inputComplete();
                }
                return;
            }
        }
    }

    private void deleteLast() {
        // Working from the right, the first filled box is emptied; with none filled nothing
        // changes and deleteContent is not called.
        for (int i = mBoxes.length - 1; i >= 0; i--) {
            if (mBoxes[i].getTag() != null) {
                mBoxes[i].setTag(null);
                mBoxes[i].setText("");
                refreshBackgrounds();
                if (mInputCompleteListener != null) mInputCompleteListener.deleteContent();
                return;
            }
        }
    }

    /**
     * The characters entered so far.
     */
    public String getInputContent() {
        StringBuilder sb = new StringBuilder();
        // Reading tags left to right gives the code in entry order; with no boxes yet the result
        // is an empty string.
        if (mBoxes != null) {
            for (TextView box : mBoxes) {
                if (box.getTag() != null) sb.append(box.getTag());
            }
        }
        return sb.toString();
    }

    /**
     * Neither listener method is called here.
     */
    public void clearInputContent() {
        for (TextView box : mBoxes) {
            box.setTag(null);
            box.setText("");
        }
        mEditText.setText("");
        refreshBackgrounds();
    }

    /**
     * Text set on this field passes through the watcher and fills the boxes just as typing does.
     */
    public EditText getEditText() {
        return mEditText;
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        mInputCompleteListener = listener;
    }

    public InputCompleteListener getInputCompleteListener() {
        return mInputCompleteListener;
    }

    public int getEtNumber() {
        return mNumber;
    }
}
