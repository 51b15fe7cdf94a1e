// Stand-in for SmartRefreshLayout 1.0.x MaterialHeader: a round spinner that slides down over the content while pulling and refreshing.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class MaterialHeader extends FrameLayout implements RefreshHeader {

    private final FrameLayout mCircle;
    private final ProgressBar mProgress;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (100 * density));
        int size = (int) (40 * density);
        mCircle = new FrameLayout(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(Color.WHITE);
        mCircle.setBackground(bg);
        mCircle.setElevation(4 * density);
        mProgress = new ProgressBar(context);
        mProgress.setIndeterminate(true);
        int pad = (int) (8 * density);
        mCircle.addView(mProgress, new LayoutParams(size - 2 * pad, size - 2 * pad, Gravity.CENTER));
        addView(mCircle, new LayoutParams(size, size, Gravity.CENTER));
        mCircle.setVisibility(INVISIBLE);
    }

    /**
     * Only the first color is used, as one fixed tint on a platform ProgressBar; the library's
     * MaterialHeader instead cycles its spinner through all the given colors.
     */
    public MaterialHeader setColorSchemeColors(int... colors) {
        if (colors != null && colors.length > 0) {
            mProgress.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
        }
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.FixedFront;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        setColorSchemeColors(colors);
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onPullingDown(float percent, int offset, int headerHeight, int extendHeight) {
        mCircle.setRotation(Math.min(1f, percent) * 270);
        mCircle.setAlpha(Math.min(1f, percent));
    }

    @Override
    public void onReleasing(float percent, int offset, int headerHeight, int extendHeight) {
        mCircle.setAlpha(Math.min(1f, Math.max(percent, 0f)));
    }

    @Override
    public void onRefreshReleased(RefreshLayout layout, int headerHeight, int extendHeight) {
        mCircle.setAlpha(1f);
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {
        mCircle.setRotation(0);
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        return 0;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        boolean headerSide = newState == RefreshState.PullDownToRefresh || newState == RefreshState.ReleaseToRefresh
                || newState == RefreshState.RefreshReleased || newState == RefreshState.Refreshing
                || newState == RefreshState.RefreshFinish || newState == RefreshState.PullDownCanceled;
        mCircle.setVisibility(headerSide ? VISIBLE : INVISIBLE);
    }
}
