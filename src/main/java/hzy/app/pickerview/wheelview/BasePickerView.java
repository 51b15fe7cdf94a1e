/*
 * Builds the picker's frame once, in the constructor, from the builder's settings. Subclasses then
 * add NumberPicker columns and fill them through the shared helpers. The constructor reads the
 * builder's fields at that moment, while addWheel reads opt each time it adds a wheel. Submit runs
 * the subclass's onSubmit and then closes; cancel, the back key and a mask tap (when
 * outSideCancelable is set) only close. The dialog is created on the first show and reused, and
 * every dismissal reaches the registered OnDismissListener with the picker as its argument.
 */
package hzy.app.pickerview.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import hzy.app.pickerview.listener.OnDismissListener;
import hzy.app.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * The frame shared by the option and time pickers: a title bar with cancel and submit, a row of
 * wheels, and a mask around them, shown in a full-screen dialog (bottom sheet, or centred when
 * isDialog is set).
 */
public abstract class BasePickerView {

    /**
     * Settings shared by both builders; every setter returns the concrete builder for chaining.
     */
    @SuppressWarnings("unchecked")
    public abstract static class BaseBuilder<B extends BaseBuilder<B>> {
        /**
         * Each default below stays in effect until its setter changes it; sizes are in sp and
         * colours are ARGB ints.
         */
        final Context context;
        String submitText = "确定";
        String cancelText = "取消";
        String titleText = "";
        int subCalSize = 17;
        int titleSize = 18;
        int contentTextSize = 18;
        /**
         * Only scales the vertical padding of each wheel in addWheel; a multiplier under 1 counts
         * as 1.
         */
        float lineSpacingMultiplier = 1.6f;
        int titleColor = 0xff000000;
        int submitColor = 0xff057dff;
        int cancelColor = 0xff057dff;
        int textColorCenter = 0xff2a2a2a;
        int textColorOut = 0xffa8a8a8;
        int bgColor = Color.WHITE;
        /**
         * Used as a colour, not a resource id: the constructor paints the full-screen mask with
         * it.
         */
        int backgroundId = 0x60000000;
        int dividerColor = 0xffd5d5d5;
        /**
         * Governs both the mask's own click handler and the dialog's touch-outside cancel set in
         * show.
         */
        boolean outSideCancelable = true;
        boolean isDialog = false;
        boolean isCenterLabel = false;
        /**
         * One horizontal shift per wheel column, in raw pixels; addWheel turns a positive value
         * into a left margin and a negative one into a right margin.
         */
        int[] textXOffset = new int[6];

        BaseBuilder(Context context) {
            this.context = context;
        }

        public B setSubmitText(String text) { submitText = text; return (B) this; }

        public B setCancelText(String text) { cancelText = text; return (B) this; }

        public B setTitleText(String text) { titleText = text; return (B) this; }

        public B setSubCalSize(int sp) { subCalSize = sp; return (B) this; }

        public B setTitleSize(int sp) { titleSize = sp; return (B) this; }

        public B setContentTextSize(int sp) { contentTextSize = sp; return (B) this; }

        public B setLineSpacingMultiplier(float multiplier) { lineSpacingMultiplier = multiplier; return (B) this; }

        public B setTitleColor(int color) { titleColor = color; return (B) this; }

        public B setSubmitColor(int color) { submitColor = color; return (B) this; }

        public B setCancelColor(int color) { cancelColor = color; return (B) this; }

        public B setTextColorCenter(int color) { textColorCenter = color; return (B) this; }

        public B setTextColorOut(int color) { textColorOut = color; return (B) this; }

        public B setBgColor(int color) { bgColor = color; return (B) this; }

        public B setBackgroundId(int color) { backgroundId = color; return (B) this; }

        public B setDividerColor(int color) { dividerColor = color; return (B) this; }

        public B setOutSideCancelable(boolean cancelable) { outSideCancelable = cancelable; return (B) this; }

        public B isDialog(boolean dialog) { isDialog = dialog; return (B) this; }

        public B isCenterLabel(boolean centerLabel) { isCenterLabel = centerLabel; return (B) this; }

        /**
         * Copies at most six values starting at column 0, and the other columns keep their earlier
         * values; e.g. setTextXOffset(5) changes only column 0.
         */
        public B setTextXOffset(int... offsets) {
            for (int i = 0; i < offsets.length && i < textXOffset.length; i++) textXOffset[i] = offsets[i];
            return (B) this;
        }
    }

    protected final Context context;
    /**
     * Kept so that addWheel and subclasses can read settings after construction.
     */
    protected final BaseBuilder<?> opt;
    protected final LinearLayout wheelsLayout;
    protected final TextView titleView;
    private final FrameLayout rootView;
    /**
     * Created on the first show and reused by every later one.
     */
    private Dialog dialog;
    private OnDismissListener onDismissListener;

    protected BasePickerView(BaseBuilder<?> builder) {
        this.opt = builder;
        this.context = builder.context;
        rootView = new FrameLayout(context);
        // The root fills the whole window (see show), so its background forms the mask and its
        // click listener catches taps outside the panel.
        rootView.setBackgroundColor(opt.backgroundId);
        rootView.setOnClickListener(v -> {
            if (opt.outSideCancelable) dismiss();
        });

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(opt.bgColor);
        // Clickable so that taps on the panel are consumed here instead of reaching the root's
        // listener and closing the picker.
        content.setClickable(true);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(15);
        TextView cancel = titleButton(opt.cancelText, opt.cancelColor);
        cancel.setPadding(pad, pad, pad, pad);
        // Cancel closes without calling onSubmit, so no selection is reported.
        cancel.setOnClickListener(v -> dismiss());
        titleView = new TextView(context);
        titleView.setText(opt.titleText);
        titleView.setTextColor(opt.titleColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, opt.titleSize);
        titleView.setGravity(Gravity.CENTER);
        TextView submit = titleButton(opt.submitText, opt.submitColor);
        submit.setPadding(pad, pad, pad, pad);
        // The subclass reports the selection first, and then the picker closes.
        submit.setOnClickListener(v -> {
            onSubmit(v);
            dismiss();
        });
        titleBar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 gives the title all the space left between the two buttons.
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        titleBar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View divider = new View(context);
        divider.setBackgroundColor(opt.dividerColor);
        // The height is 1 raw pixel, not converted with dp.
        content.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        wheelsLayout = new LinearLayout(context);
        wheelsLayout.setOrientation(LinearLayout.HORIZONTAL);
        wheelsLayout.setGravity(Gravity.CENTER);
        content.addView(wheelsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout.LayoutParams lp;
        // In dialog mode the panel is a centred card with 30dp side margins; otherwise it is a
        // full-width panel at the bottom edge.
        if (opt.isDialog) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            lp.leftMargin = dp(30);
            lp.rightMargin = dp(30);
        } else {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        }
        rootView.addView(content, lp);
    }

    /**
     * Shared styling for cancel and submit; both use subCalSize, not titleSize.
     */
    private TextView titleButton(String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, opt.subCalSize);
        return tv;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; e.g. 15dp at density 2.75 is
     * 41.25, plus 0.5 gives 41.75, stored as 41.
     */
    protected int dp(float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Called with the submit button when the user confirms; the picker closes afterwards.
     */
    protected abstract void onSubmit(View v);

    /**
     * A new wheel column added to the row, styled from the builder.
     */
    protected NumberPicker addWheel(int index) {
        NumberPicker picker = new NumberPicker(context);
        // Keeps the picker's inner EditText from taking focus for typing.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Text colour, size and divider height have public setters only from API 29; older
        // versions only get the centre colour, by recolouring the inner EditText child.
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextColor(opt.textColorCenter);
            // This setTextSize takes pixels, so the sp size is converted first.
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, opt.contentTextSize,
                    context.getResources().getDisplayMetrics()));
            // A transparent divider colour hides the selection divider; any other colour gives it
            // a height of 1 pixel.
            picker.setSelectionDividerHeight(opt.dividerColor == Color.TRANSPARENT ? 0 : 1);
        } else {
            for (int i = 0; i < picker.getChildCount(); i++) {
                View child = picker.getChildAt(i);
                if (child instanceof EditText) ((EditText) child).setTextColor(opt.textColorCenter);
            }
        }
        // Equal weights give each wheel the same share of the row width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        // Indexes beyond textXOffset get no shift; e.g. an offset of -12 sets leftMargin 0 and
        // rightMargin 12.
        int offset = index < opt.textXOffset.length ? opt.textXOffset[index] : 0;
        lp.leftMargin = Math.max(0, offset);
        lp.rightMargin = Math.max(0, -offset);
        // E.g. at density 2, dp(8) is 16; with multiplier 1.6 that is 25.6, halved to 12.8 and
        // truncated to 12 pixels above and below.
        int vPad = (int) (dp(8) * Math.max(1f, opt.lineSpacingMultiplier) / 2);
        picker.setPadding(0, vPad, 0, vPad);
        // Appended, so the wheels appear left to right in the order this method is called.
        wheelsLayout.addView(picker, lp);
        return picker;
    }

    /**
     * Puts values on a wheel and selects index sel (clamped); an empty list shows one blank row.
     */
    protected static void setWheelValues(NumberPicker picker, String[] values, int sel) {
        // An empty list becomes one blank entry because the range needs at least one value.
        String[] shown = values.length == 0 ? new String[]{""} : values;
        // The old displayed values are cleared before the range changes, because NumberPicker
        // requires the displayed array to cover every value from min to max and the old array may
        // be shorter than the new range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(shown.length - 1);
        picker.setDisplayedValues(shown);
        // E.g. sel 7 with three values selects index 2, and sel -1 selects index 0.
        picker.setValue(Math.max(0, Math.min(sel, shown.length - 1)));
    }

    /**
     * Null gives an empty array, which setWheelValues shows as one blank row; IPickerViewData
     * items show their picker text, and others use String.valueOf, so a null item shows as "null".
     */
    protected static String[] textsOf(List<?> items) {
        if (items == null) return new String[0];
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                    : String.valueOf(item);
        }
        return texts;
    }

    public void show() {
        // Built only once; later calls reshow the same dialog with the same content view.
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(rootView);
            dialog.setCanceledOnTouchOutside(opt.outSideCancelable);
            // The back key closes the picker regardless of outSideCancelable.
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent, undimmed, full-screen window, so the root view's mask colour is
                // the only backdrop and the root receives taps anywhere on screen.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // Fires however the dialog closes; the listener field is read at that moment, so it
            // can be set after show.
            dialog.setOnDismissListener(d -> {
                if (onDismissListener != null) onDismissListener.onDismiss(BasePickerView.this);
            });
        }
        dialog.show();
    }

    public void dismiss() {
        // Does nothing before the first show or when the dialog is already hidden.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public BasePickerView setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    /**
     * Replaces the title at any time; the builder's titleText only supplies the first value.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }
}
