// Stand-in for SmartRefreshLayout 1.0.x: a ViewGroup that wraps its content and adds pull-to-refresh and pull-up/auto load-more by touch.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * This stub takes part in no nested scrolling and reacts only to touches it sees in
 * dispatchTouchEvent, unlike the library's layout, which also implements the nested scrolling
 * parent and child interfaces.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshHeaderCreater sHeaderCreater;
    private static DefaultRefreshFooterCreater sFooterCreater;

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        sFooterCreater = creater;
    }

    private View mContent;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private int mHeaderHeight;
    private int mFooterHeight;
    private float mHeaderMaxDragRate = 2.5f;
    private float mFooterMaxDragRate = 2.5f;
    private float mDragRate = 0.5f;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = false;
    private boolean mManualLoadmore = false;
    private boolean mEnableAutoLoadmore = true;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private ScrollBoundaryDecider mBoundaryDecider;
    private RefreshState mState = RefreshState.None;
    private int mSpinner;
    private ValueAnimator mAnimator;
    private long mLastOpenTime;

    private final int mTouchSlop;
    private final int mDefaultTrigger;
    private float mDownX;
    private float mDownY;
    private float mDragStartY;
    private boolean mDragging;
    private boolean mDragDown;

    private View mScrollTarget;
    private int mLastScrollOffset;

    private final RefreshKernel mKernel = new RefreshKernel() {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }
    };

    private final ViewTreeObserver.OnScrollChangedListener mScrollChanged = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            checkAutoLoadmore();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultTrigger = (int) (60 * context.getResources().getDisplayMetrics().density);
        if (attrs != null) {
            // Only these six srl attributes are read, matched by bare attribute name; the library
            // also reads many other srl attributes, such as colors and pure scroll mode, which
            // this stub ignores.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("srlEnableRefresh".equals(name)) {
                    mEnableRefresh = attrs.getAttributeBooleanValue(i, mEnableRefresh);
                } else if ("srlEnableLoadmore".equals(name)) {
                    mEnableLoadmore = attrs.getAttributeBooleanValue(i, mEnableLoadmore);
                    mManualLoadmore = true;
                } else if ("srlEnableAutoLoadmore".equals(name)) {
                    mEnableAutoLoadmore = attrs.getAttributeBooleanValue(i, mEnableAutoLoadmore);
                } else if ("srlHeaderMaxDragRate".equals(name)) {
                    mHeaderMaxDragRate = attrs.getAttributeFloatValue(i, mHeaderMaxDragRate);
                } else if ("srlFooterMaxDragRate".equals(name)) {
                    mFooterMaxDragRate = attrs.getAttributeFloatValue(i, mFooterMaxDragRate);
                } else if ("srlDragRate".equals(name)) {
                    mDragRate = attrs.getAttributeFloatValue(i, mDragRate);
                }
            }
        }
    }

    // ------------------------------------------------------------------ children

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mHeader == null) {
                mHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mFooter == null) {
                mFooter = (RefreshFooter) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mContent == null && !(mHeader != null && child == mHeader.getView())
                && !(mFooter != null && child == mFooter.getView())
                && !(child instanceof RefreshHeader) && !(child instanceof RefreshFooter)) {
            mContent = child;
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == mContent) {
            mContent = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHeader == null) {
            // With no header creator set, this stub falls back to its own MaterialHeader, and with
            // no footer creator it adds no footer at all; the library instead falls back to its
            // own default header and default footer.
            setRefreshHeader(sHeaderCreater != null
                    ? sHeaderCreater.createRefreshHeader(getContext(), this)
                    : new MaterialHeader(getContext()));
        }
        if (mFooter == null && sFooterCreater != null) {
            setRefreshFooter(sFooterCreater.createRefreshFooter(getContext(), this));
        }
        getViewTreeObserver().addOnScrollChangedListener(mScrollChanged);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollChanged);
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (header == null) {
            return this;
        }
        if (mHeader != null && mHeader.getView().getParent() == this) {
            removeView(mHeader.getView());
        }
        mHeader = header;
        mHeaderHeight = 0;
        addEdgeView(header.getView());
        return this;
    }

    public RefreshHeader getRefreshHeader() {
        return mHeader;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (footer == null) {
            return this;
        }
        if (mFooter != null && mFooter.getView().getParent() == this) {
            removeView(mFooter.getView());
        }
        mFooter = footer;
        mFooterHeight = 0;
        addEdgeView(footer.getView());
        return this;
    }

    public RefreshFooter getRefreshFooter() {
        return mFooter;
    }

    private void addEdgeView(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        LayoutParams lp = p instanceof LayoutParams ? (LayoutParams) p
                : p != null ? new LayoutParams(p) : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (p == null || p.height == LayoutParams.MATCH_PARENT) {
            lp.height = LayoutParams.WRAP_CONTENT;
        }
        addView(view, lp);
    }

    // ------------------------------------------------------------------ settings

    public SmartRefreshLayout setHeaderMaxDragRate(float rate) {
        mHeaderMaxDragRate = rate;
        if (mHeader != null && mHeaderHeight > 0) {
            mHeader.onInitialized(mKernel, mHeaderHeight, headerExtend());
        }
        return this;
    }

    public float getHeaderMaxDragRate() {
        return mHeaderMaxDragRate;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        mEnableLoadmore = mEnableLoadmore || (!mManualLoadmore && listener != null);
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mManualLoadmore = true;
        mEnableLoadmore = enable;
        return this;
    }

    public boolean isEnableLoadmore() {
        return mEnableLoadmore;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    public boolean isEnableRefresh() {
        return mEnableRefresh;
    }

    public SmartRefreshLayout setScrollBoundaryDecider(ScrollBoundaryDecider decider) {
        mBoundaryDecider = decider;
        return this;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    // ------------------------------------------------------------------ measure / layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentW = 0;
        int contentH = 0;
        if (mContent != null) {
            measureChildWithMargins(mContent, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            contentW = mContent.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            contentH = mContent.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        int w = resolveSize(contentW + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize(contentH + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
        if (mHeader != null) {
            int hh = measureEdge(mHeader.getView(), w, h);
            if (hh != mHeaderHeight) {
                mHeaderHeight = hh;
                mHeader.onInitialized(mKernel, mHeaderHeight, headerExtend());
                if (mState == RefreshState.Refreshing && mSpinner == 0 && mAnimator == null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (mState == RefreshState.Refreshing) {
                                animateSpinner(mHeaderHeight, null);
                            }
                        }
                    });
                }
            }
        }
        if (mFooter != null) {
            int fh = measureEdge(mFooter.getView(), w, h);
            if (fh != mFooterHeight) {
                mFooterHeight = fh;
                mFooter.onInitialized(mKernel, mFooterHeight, footerExtend());
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mContent && (mHeader == null || child != mHeader.getView())
                    && (mFooter == null || child != mFooter.getView())) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
    }

    private int measureEdge(View view, int w, int h) {
        MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
        int width = Math.max(0, w - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin);
        int hSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(Math.max(0, h), MeasureSpec.AT_MOST);
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), hSpec);
        return view.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pl = getPaddingLeft();
        int pt = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = pl + lp.leftMargin;
            int top;
            if (mHeader != null && child == mHeader.getView()) {
                top = pt + lp.topMargin - child.getMeasuredHeight();
            } else if (mFooter != null && child == mFooter.getView()) {
                top = getMeasuredHeight() - getPaddingBottom() + lp.topMargin;
            } else {
                top = pt + lp.topMargin;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        applySpinner();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof MarginLayoutParams) {
                MarginLayoutParams m = (MarginLayoutParams) source;
                setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
            }
        }
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!isEnabled() || mContent == null || (!mEnableRefresh && !mEnableLoadmore && !mDragging)) {
            return super.dispatchTouchEvent(e);
        }
        float x = e.getX();
        float y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mDragging = false;
                return super.dispatchTouchEvent(e);
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    float dx = x - mDownX;
                    float dy = y - mDownY;
                    if (mState == RefreshState.None && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                        if (dy > 0 && mEnableRefresh && canRefresh()) {
                            mDragging = true;
                            mDragDown = true;
                        } else if (dy < 0 && mEnableLoadmore && canLoadmore()) {
                            mDragging = true;
                            mDragDown = false;
                        }
                        if (mDragging) {
                            cancelAnimator();
                            mDragStartY = mDownY + (dy > 0 ? mTouchSlop : -mTouchSlop);
                            ViewParent parent = getParent();
                            if (parent != null) {
                                parent.requestDisallowInterceptTouchEvent(true);
                            }
                            MotionEvent cancel = MotionEvent.obtain(e);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                        }
                    }
                    if (!mDragging) {
                        return super.dispatchTouchEvent(e);
                    }
                }
                float dist = y - mDragStartY;
                if ((mDragDown && dist <= 0) || (!mDragDown && dist >= 0)) {
                    // back at the start: hand the gesture back to the content
                    moveSpinner(0, false);
                    setState(RefreshState.None);
                    mDragging = false;
                    mDownX = x;
                    mDownY = y;
                    MotionEvent down = MotionEvent.obtain(e);
                    down.setAction(MotionEvent.ACTION_DOWN);
                    super.dispatchTouchEvent(down);
                    down.recycle();
                    return true;
                }
                moveSpinner(dampen(dist), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                    return true;
                }
                return super.dispatchTouchEvent(e);
            default:
                return mDragging || super.dispatchTouchEvent(e);
        }
    }

    private int dampen(float dist) {
        boolean down = dist > 0;
        double max = down ? headerTrigger() * mHeaderMaxDragRate : footerTrigger() * mFooterMaxDragRate;
        double h = Math.max(getResources().getDisplayMetrics().heightPixels / 2.0, getHeight());
        double x = Math.abs(dist) * mDragRate;
        double y = Math.min(max * (1 - Math.pow(100, -x / h)), x);
        return (int) (down ? y : -y);
    }

    private int headerTrigger() {
        return mHeaderHeight > 0 ? mHeaderHeight : mDefaultTrigger;
    }

    private int footerTrigger() {
        return mFooterHeight > 0 ? mFooterHeight : mDefaultTrigger;
    }

    private int headerExtend() {
        return (int) (mHeaderHeight * (mHeaderMaxDragRate - 1));
    }

    private int footerExtend() {
        return (int) (mFooterHeight * (mFooterMaxDragRate - 1));
    }

    private void release() {
        if (mSpinner > 0) {
            if (mState == RefreshState.ReleaseToRefresh) {
                startRefreshing();
            } else {
                setState(RefreshState.PullDownCanceled);
                animateSpinner(0, toNone());
            }
        } else if (mSpinner < 0) {
            if (mState == RefreshState.ReleaseToLoad) {
                startLoading();
            } else {
                setState(RefreshState.PullUpCanceled);
                animateSpinner(0, toNone());
            }
        } else {
            setState(RefreshState.None);
        }
    }

    private Runnable toNone() {
        return new Runnable() {
            @Override
            public void run() {
                setState(RefreshState.None);
            }
        };
    }

    // ------------------------------------------------------------------ spinner

    private void moveSpinner(int spinner, boolean dragging) {
        mSpinner = spinner;
        applySpinner();
        if (dragging) {
            if (mDragDown) {
                setState(spinner >= headerTrigger() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                if (mHeader != null) {
                    mHeader.onPullingDown(1f * spinner / headerTrigger(), spinner, mHeaderHeight, headerExtend());
                }
            } else {
                setState(-spinner >= footerTrigger() ? RefreshState.ReleaseToLoad : RefreshState.PullToUpLoad);
                if (mFooter != null) {
                    mFooter.onPullingUp(-1f * spinner / footerTrigger(), -spinner, mFooterHeight, footerExtend());
                }
            }
            return;
        }
        if (spinner >= 0 && mHeader != null) {
            mHeader.onReleasing(1f * spinner / headerTrigger(), spinner, mHeaderHeight, headerExtend());
        }
        if (spinner <= 0 && mFooter != null) {
            mFooter.onPullReleasing(-1f * spinner / footerTrigger(), -spinner, mFooterHeight, footerExtend());
        }
    }

    private void applySpinner() {
        int s = mSpinner;
        if (mHeader != null) {
            mHeader.getView().setTranslationY(Math.max(0, s));
        }
        if (mFooter != null) {
            mFooter.getView().setTranslationY(Math.min(0, s));
        }
        if (mContent != null) {
            float ct = 0;
            if (s > 0 && (mHeader == null || mHeader.getSpinnerStyle() != SpinnerStyle.FixedFront)) {
                ct = s;
            } else if (s < 0 && (mFooter == null || mFooter.getSpinnerStyle() != SpinnerStyle.FixedFront)) {
                ct = s;
            }
            mContent.setTranslationY(ct);
        }
    }

    private void cancelAnimator() {
        if (mAnimator != null) {
            ValueAnimator a = mAnimator;
            mAnimator = null;
            a.removeAllListeners();
            a.cancel();
        }
    }

    private void animateSpinner(int to, final Runnable end) {
        cancelAnimator();
        if (mSpinner == to) {
            moveSpinner(to, false);
            if (end != null) {
                end.run();
            }
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(mSpinner, to);
        animator.setDuration(250);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animator) {
                    mAnimator = null;
                    if (end != null) {
                        end.run();
                    }
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mHeader != null) {
            mHeader.onStateChanged(this, old, state);
        }
        if (mFooter != null) {
            mFooter.onStateChanged(this, old, state);
        }
    }

    // ------------------------------------------------------------------ refresh / load more

    private void startRefreshing() {
        setState(RefreshState.RefreshReleased);
        if (mHeader != null) {
            mHeader.onRefreshReleased(this, mHeaderHeight, headerExtend());
        }
        animateSpinner(mHeaderHeight, null);
        mLastOpenTime = System.currentTimeMillis();
        setState(RefreshState.Refreshing);
        if (mHeader != null) {
            mHeader.onStartAnimator(this, mHeaderHeight, headerExtend());
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        } else {
            finishRefresh(3000);
        }
    }

    private void startLoading() {
        setState(RefreshState.LoadReleased);
        if (mFooter != null) {
            mFooter.onLoadmoreReleased(this, mFooterHeight, footerExtend());
        }
        animateSpinner(-mFooterHeight, null);
        mLastOpenTime = System.currentTimeMillis();
        setState(RefreshState.Loading);
        if (mFooter != null) {
            mFooter.onStartAnimator(this, mFooterHeight, footerExtend());
        }
        if (mLoadmoreListener != null) {
            mLoadmoreListener.onLoadmore(this);
        } else {
            finishLoadmore(2000);
        }
    }

    public boolean autoRefresh() {
        return autoRefresh(400);
    }

    public boolean autoRefresh(int delayed) {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.None || !mEnableRefresh) {
                    return;
                }
                setState(RefreshState.PullDownToRefresh);
                setState(RefreshState.ReleaseToRefresh);
                startRefreshing();
            }
        };
        if (delayed > 0) {
            postDelayed(run, delayed);
        } else {
            run.run();
        }
        return true;
    }

    private int remainingShowTime() {
        return Math.max(0, 300 - (int) (System.currentTimeMillis() - mLastOpenTime));
    }

    public SmartRefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(remainingShowTime(), true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        return finishRefresh(remainingShowTime(), success);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed, final boolean success) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.Refreshing) {
                    return;
                }
                int wait = mHeader != null ? mHeader.onFinish(SmartRefreshLayout.this, success) : 0;
                setState(RefreshState.RefreshFinish);
                if (wait == Integer.MAX_VALUE) {
                    return;
                }
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mState == RefreshState.RefreshFinish) {
                            animateSpinner(0, toNone());
                        }
                    }
                }, Math.max(0, wait));
            }
        }, Math.max(0, delayed));
        return this;
    }

    public SmartRefreshLayout finishLoadmore(int delayed) {
        return finishLoadmore(delayed, true);
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        return finishLoadmore(remainingShowTime(), true);
    }

    @Override
    public SmartRefreshLayout finishLoadmore(boolean success) {
        return finishLoadmore(remainingShowTime(), success);
    }

    @Override
    public SmartRefreshLayout finishLoadmore(int delayed, final boolean success) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.Loading) {
                    return;
                }
                int wait = mFooter != null ? mFooter.onFinish(SmartRefreshLayout.this, success) : 0;
                setState(RefreshState.LoadFinish);
                if (wait == Integer.MAX_VALUE) {
                    return;
                }
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mState != RefreshState.LoadFinish) {
                            return;
                        }
                        final int shown = -mSpinner;
                        animateSpinner(0, toNone());
                        // new rows arrived below: scroll them into the place the footer held
                        View target = scrollTarget();
                        if (success && shown > 0 && target != null && target.canScrollVertically(1)) {
                            target.scrollBy(0, shown);
                        }
                    }
                }, Math.max(0, wait));
            }
        }, Math.max(0, delayed));
        return this;
    }

    // ------------------------------------------------------------------ boundaries

    private boolean canRefresh() {
        if (mBoundaryDecider != null) {
            return mBoundaryDecider.canRefresh(mContent);
        }
        View target = scrollTarget();
        return !(target != null ? target : mContent).canScrollVertically(-1);
    }

    private boolean canLoadmore() {
        if (mBoundaryDecider != null) {
            return mBoundaryDecider.canLoadmore(mContent);
        }
        View target = scrollTarget();
        return !(target != null ? target : mContent).canScrollVertically(1);
    }

    private View scrollTarget() {
        if (mScrollTarget == null || !isDescendant(mScrollTarget)) {
            mScrollTarget = mContent == null ? null : findScrollable(mContent);
            mLastScrollOffset = mScrollTarget == null ? 0 : scrollOffset(mScrollTarget);
        }
        return mScrollTarget;
    }

    private boolean isDescendant(View v) {
        ViewParent p = v.getParent();
        while (p != null) {
            if (p == this) {
                return true;
            }
            p = p.getParent();
        }
        return false;
    }

    private static View findScrollable(View v) {
        if (v.getVisibility() != VISIBLE) {
            return null;
        }
        if (v instanceof RecyclerView || v instanceof AbsListView || v instanceof ScrollView
                || v instanceof NestedScrollView || v instanceof WebView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findScrollable(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int scrollOffset(View v) {
        if (v instanceof RecyclerView) {
            return ((RecyclerView) v).computeVerticalScrollOffset();
        }
        if (v instanceof AbsListView) {
            AbsListView list = (AbsListView) v;
            View first = list.getChildAt(0);
            return list.getFirstVisiblePosition() * 10000 - (first == null ? 0 : first.getTop());
        }
        return v.getScrollY();
    }

    /** Starts loading more once the content has been scrolled forward to its end. */
    private void checkAutoLoadmore() {
        if (!mEnableAutoLoadmore || !mEnableLoadmore || mState != RefreshState.None || mDragging
                || mContent == null || !isShown()) {
            return;
        }
        View target = scrollTarget();
        if (target == null) {
            return;
        }
        int offset = scrollOffset(target);
        int last = mLastScrollOffset;
        mLastScrollOffset = offset;
        if (offset <= last || !canLoadmore()) {
            return;
        }
        setState(RefreshState.PullToUpLoad);
        setState(RefreshState.ReleaseToLoad);
        startLoading();
    }
}
