/*
 * Holds one SlidingTabStrip inside the scroll view, with one TabView per Tab. mTabs and the
 * strip's children share one order, so a tab's mPosition is also its child index. Every selection,
 * whether from a click, select() or the pager, goes through selectTab. selectTab marks the views,
 * moves the indicator and notifies the pager link before the user listener. Once linked, page
 * scrolls move the indicator, page selections select tabs, tab selections change the page, and
 * adapter changes rebuild the tabs from the page titles.
 */
package hzy.app.networklibrary.view.xtablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabItem;

import java.util.ArrayList;

import hzy.app.networklibrary.R;

/**
 * A horizontal strip of tabs with a sliding indicator. Tabs come from TabItem children in XML,
 * from addTab, or from a ViewPager's page titles (setupWithViewPager). Selecting a tab selects its
 * view (and so every child of a custom view) and tells the listener.
 */
public class XTabLayout extends HorizontalScrollView {

    /**
     * Tabs keep their natural width; the strip may be wider than the view and scrolls to centre
     * the selected tab.
     */
    public static final int MODE_SCROLLABLE = 0;
    /**
     * Tabs split the view's width through equal weights; this is the default.
     */
    public static final int MODE_FIXED = 1;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /**
     * Tabs are only appended or cleared, so index i holds the tab whose mPosition is i.
     */
    private final ArrayList<Tab> mTabs = new ArrayList<>();
    /**
     * Null before the first selection and after removeAllTabs.
     */
    private Tab mSelectedTab;
    /**
     * The only direct child, added through super.addView because this class's addView overloads
     * accept nothing but TabItem.
     */
    private final SlidingTabStrip mTabStrip;

    private int mMode = MODE_FIXED;
    private ColorStateList mTabTextColors;
    private float mTabTextSize;
    private float mTabSelectedTextSize;
    private boolean mTabTextBold;
    private boolean mTabSelectedTextBold;
    private int mTabPaddingStart;
    private int mTabPaddingEnd;
    private boolean mMainTab;

    private OnTabSelectedListener mSelectedListener;
    /**
     * Set by setupWithViewPager; always told of a change before mSelectedListener.
     */
    private OnTabSelectedListener mPagerTabListener;
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private DataSetObserver mPagerAdapterObserver;
    /**
     * Created once and reused, so a later setupWithViewPager removes the same instance from the
     * old pager.
     */
    private TabLayoutOnPageChangeListener mPageChangeListener;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        mTabStrip = new SlidingTabStrip(context);
        super.addView(mTabStrip, 0, new HorizontalScrollView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        float density = getResources().getDisplayMetrics().density;
        int normalColor = 0xff666666;
        int selectedColor = 0xff333333;
        float defaultTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        // Attributes missing from the XML fall back to the defaults passed here; the selected text
        // size and boldness default to the normal ones.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XTabLayout, defStyleAttr, 0);
        try {
            mMode = a.getInt(R.styleable.XTabLayout_xTabMode, MODE_FIXED);
            // The default colour 0 makes the strip skip drawing, so there is no indicator unless a
            // colour is set.
            mTabStrip.setIndicatorColor(a.getColor(R.styleable.XTabLayout_xTabIndicatorColor, 0));
            // The default height is 2dp, e.g. 6 pixels at density 3.
            mTabStrip.setIndicatorHeight(a.getDimensionPixelSize(R.styleable.XTabLayout_xTabIndicatorHeight, (int) (2 * density)));
            // With 0 the indicator spans the whole tab.
            mTabStrip.setIndicatorWidth(a.getDimensionPixelSize(R.styleable.XTabLayout_xTabIndicatorWidth, 0));
            normalColor = a.getColor(R.styleable.XTabLayout_xTabTextColor, normalColor);
            selectedColor = a.getColor(R.styleable.XTabLayout_xTabSelectedTextColor, selectedColor);
            mTabTextSize = a.getDimension(R.styleable.XTabLayout_xTabTextSize, defaultTextSize);
            mTabSelectedTextSize = a.getDimension(R.styleable.XTabLayout_xTabSelectedTextSize, mTabTextSize);
            mTabTextBold = a.getBoolean(R.styleable.XTabLayout_xTabTextBold, false);
            mTabSelectedTextBold = a.getBoolean(R.styleable.XTabLayout_xTabSelectedTextBold, mTabTextBold);
            mTabPaddingStart = a.getDimensionPixelSize(R.styleable.XTabLayout_xTabPaddingStart, (int) (12 * density));
            mTabPaddingEnd = a.getDimensionPixelSize(R.styleable.XTabLayout_xTabPaddingEnd, (int) (12 * density));
        } finally {
            a.recycle();
        }
        mTabTextColors = createColorStateList(normalColor, selectedColor);
        // No tabs exist yet, so here this only sets fillViewport.
        applyModeAndGravity();
    }

    private static ColorStateList createColorStateList(int defaultColor, int selectedColor) {
        // State sets are matched in order, so the selected state wins and the empty set catches
        // every other state.
        return new ColorStateList(new int[][]{new int[]{android.R.attr.state_selected}, new int[0]},
                new int[]{selectedColor, defaultColor});
    }

    // ---- TabItem children from XML ----

    @Override
    public void addView(View child) {
        // Every addView overload, including those layout inflation uses for XML children, ignores
        // index and params and turns the child into a tab.
        addViewInternal(child);
    }

    @Override
    public void addView(View child, int index) {
        addViewInternal(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addViewInternal(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        addViewInternal(child);
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // TabItem children need no layout attributes; the strip lays the tabs out.
        return generateDefaultLayoutParams();
    }

    private void addViewInternal(View child) {
        // The TabItem itself never joins the view tree; its text, icon, layout and description are
        // copied, and a customLayout of 0 means none.
        if (child instanceof TabItem) {
            TabItem item = (TabItem) child;
            Tab tab = newTab();
            if (item.text != null) tab.setText(item.text);
            if (item.icon != null) tab.setIcon(item.icon);
            if (item.customLayout != 0) tab.setCustomView(item.customLayout);
            if (!TextUtils.isEmpty(item.getContentDescription())) tab.setContentDescription(item.getContentDescription());
            addTab(tab);
        } else {
            throw new IllegalArgumentException("Only TabItem instances can be added to XTabLayout");
        }
    }

    // ---- tabs ----

    @NonNull
    public Tab newTab() {
        Tab tab = new Tab(this);
        // The view exists from the start, so every setter can refresh it; its padding is read from
        // the layout now.
        tab.mView = new TabView(getContext(), tab);
        return tab;
    }

    public void addTab(@NonNull Tab tab) {
        // The first tab added to an empty layout becomes selected.
        addTab(tab, mTabs.isEmpty());
    }

    public void addTab(@NonNull Tab tab, boolean setSelected) {
        if (tab.mParent != this) throw new IllegalArgumentException("Tab belongs to a different XTabLayout.");
        // Appending keeps positions 0 to n-1 in insertion order.
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        mTabStrip.addView(tab.mView, createTabLayoutParams());
        // Selection comes after the view is in the strip, since selectTab marks strip children by
        // index.
        if (setSelected) tab.select();
    }

    public void removeAllTabs() {
        mTabStrip.removeAllViews();
        // Removed tabs get position -1; no unselect event is sent.
        for (Tab tab : mTabs) tab.mPosition = -1;
        mTabs.clear();
        mSelectedTab = null;
    }

    @Nullable
    public Tab getTabAt(int index) {
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public int getSelectedTabPosition() {
        return mSelectedTab != null ? mSelectedTab.mPosition : -1;
    }

    private LinearLayout.LayoutParams createTabLayoutParams() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        updateTabLayoutParams(lp);
        return lp;
    }

    /**
     * Fixed mode gives width 0 and weight 1, e.g. three tabs in a 360-pixel strip get 120 each;
     * scrollable mode lets each tab wrap its content.
     */
    private void updateTabLayoutParams(LinearLayout.LayoutParams lp) {
        if (mMode == MODE_FIXED) {
            lp.width = 0;
            lp.weight = 1;
        } else {
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.weight = 0;
        }
    }

    private void applyModeAndGravity() {
        // fillViewport stretches the strip to the view's width, which the weights need to share;
        // in scrollable mode the strip keeps its content width.
        setFillViewport(mMode == MODE_FIXED);
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            View child = mTabStrip.getChildAt(i);
            // Existing tabs have their params changed in place, then a new layout is requested.
            updateTabLayoutParams((LinearLayout.LayoutParams) child.getLayoutParams());
            child.requestLayout();
        }
    }

    public void setTabMode(int mode) {
        if (mode != mMode) {
            mMode = mode;
            applyModeAndGravity();
        }
    }

    public int getTabMode() {
        return mMode;
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        mTabTextColors = createColorStateList(normalColor, selectedColor);
        // Tabs with a custom view keep their own colours; only the built-in text view uses this
        // list.
        for (Tab tab : mTabs) tab.updateView();
    }

    /**
     * A main tab bar switches pages without the sliding animation.
     */
    public void setMainTab(boolean mainTab) {
        // Read each time a tab selection asks the pager to change page.
        mMainTab = mainTab;
    }

    /**
     * Sets the only listener told of selection changes (null removes it); the ViewPager link set
     * by setupWithViewPager stays.
     */
    public void setOnTabSelectedListener(@Nullable OnTabSelectedListener listener) {
        mSelectedListener = listener;
    }

    void selectTab(Tab tab) {
        final Tab current = mSelectedTab;
        // Selecting the current tab again sends only a reselect and snaps the indicator back to
        // it.
        if (current == tab) {
            if (current != null) {
                dispatchReselected(current);
                animateToTab(tab.mPosition);
            }
            return;
        }
        final int newPosition = tab != null ? tab.mPosition : -1;
        // Views are marked before any event. onTabUnselected runs while getSelectedTabPosition
        // still returns the old tab; onTabSelected runs after it returns the new one.
        if (newPosition != -1) setSelectedTabView(newPosition);
        if (current != null) dispatchUnselected(current);
        mSelectedTab = tab;
        if (tab != null) {
            animateToTab(newPosition);
            dispatchSelected(tab);
        }
    }

    private void dispatchSelected(Tab tab) {
        // The pager link goes first, so the page has been asked to change before the user listener
        // runs.
        if (mPagerTabListener != null) mPagerTabListener.onTabSelected(tab);
        if (mSelectedListener != null) mSelectedListener.onTabSelected(tab);
    }

    private void dispatchUnselected(Tab tab) {
        if (mPagerTabListener != null) mPagerTabListener.onTabUnselected(tab);
        if (mSelectedListener != null) mSelectedListener.onTabUnselected(tab);
    }

    private void dispatchReselected(Tab tab) {
        if (mPagerTabListener != null) mPagerTabListener.onTabReselected(tab);
        if (mSelectedListener != null) mSelectedListener.onTabReselected(tab);
    }

    private void setSelectedTabView(int position) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            // One child at most is selected; setSelected on a ViewGroup passes the state on to the
            // tab's children, including a custom view.
            mTabStrip.getChildAt(i).setSelected(i == position);
        }
    }

    private void animateToTab(int position) {
        if (position < 0) return;
        // The indicator jumps to the tab without sliding.
        mTabStrip.setIndicatorPosition(position, 0f);
        if (mMode == MODE_SCROLLABLE) {
            final View tabView = mTabStrip.getChildAt(position);
            if (tabView != null) {
                // Posted so the tab's left and width come from a finished layout. Example: left
                // 500, width 100 and view width 360 give a scroll to 550 - 180 = 370; the result
                // is clamped at 0.
                post(() -> smoothScrollTo(Math.max(0, tabView.getLeft() + tabView.getWidth() / 2 - getWidth() / 2), 0));
            }
        }
    }

    /**
     * Moves the indicator part of the way from tab position to the next one.
     */
    public void setScrollPosition(int position, float positionOffset, boolean updateSelectedText) {
        // Out-of-range positions are ignored.
        if (position < 0 || position >= mTabStrip.getChildCount()) return;
        mTabStrip.setIndicatorPosition(position, positionOffset);
        if (mMode == MODE_SCROLLABLE) {
            View tabView = mTabStrip.getChildAt(position);
            View next = position + 1 < mTabStrip.getChildCount() ? mTabStrip.getChildAt(position + 1) : null;
            int width = tabView.getWidth();
            int nextWidth = next != null ? next.getWidth() : 0;
            // Adjacent tab centres lie (width + nextWidth) / 2 apart, so the target moves between
            // them with the offset; widths 100 and 120 at offset 0.5 shift it by 55.
            int x = tabView.getLeft() + width / 2 + (int) ((width + nextWidth) * 0.5f * positionOffset) - getWidth() / 2;
            // The scroll jumps rather than animates because this follows the pager frame by frame.
            scrollTo(Math.max(0, x), 0);
        }
        // The nearer tab is marked: position 2 with offset 0.6 rounds to 3.
        if (updateSelectedText) setSelectedTabView(Math.round(position + positionOffset));
    }

    // ---- ViewPager ----

    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        if (mViewPager != null && mPageChangeListener != null) {
            // Detaching from the old pager first stops it driving this layout.
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mPagerTabListener = null;
        if (viewPager != null) {
            mViewPager = viewPager;
            if (mPageChangeListener == null) mPageChangeListener = new TabLayoutOnPageChangeListener(this);
            // Scroll states left from an earlier pager are cleared.
            mPageChangeListener.reset();
            viewPager.addOnPageChangeListener(mPageChangeListener);
            mPagerTabListener = new ViewPagerOnTabSelectedListener(viewPager);
            // Tabs are rebuilt from this adapter's page titles; with no adapter every tab is
            // removed.
            setPagerAdapter(viewPager.getAdapter());
        } else {
            mViewPager = null;
            setPagerAdapter(null);
        }
    }

    private void setPagerAdapter(@Nullable PagerAdapter adapter) {
        if (mPagerAdapter != null && mPagerAdapterObserver != null) {
            // Changes in the old adapter stop rebuilding these tabs.
            mPagerAdapter.unregisterDataSetObserver(mPagerAdapterObserver);
        }
        mPagerAdapter = adapter;
        if (adapter != null) {
            if (mPagerAdapterObserver == null) mPagerAdapterObserver = new PagerAdapterObserver();
            adapter.registerDataSetObserver(mPagerAdapterObserver);
        }
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        removeAllTabs();
        if (mPagerAdapter == null) return;
        int count = mPagerAdapter.getCount();
        OnTabSelectedListener pagerListener = mPagerTabListener;
        // The pager link is muted while rebuilding, so selecting the current page's tab does not
        // call setCurrentItem back; the user listener is still told.
        mPagerTabListener = null;
        for (int i = 0; i < count; i++) {
            // Tabs are added unselected, so the first one is not chosen by default.
            addTab(newTab().setText(mPagerAdapter.getPageTitle(i)), false);
        }
        if (mViewPager != null && count > 0) {
            int current = mViewPager.getCurrentItem();
            Tab tab = getTabAt(current);
            // After removeAllTabs nothing is selected, so any existing tab here gets selected,
            // e.g. a pager on item 2 of 5 selects tab 2.
            if (tab != null && current != getSelectedTabPosition()) tab.select();
        }
        mPagerTabListener = pagerListener;
    }

    private class PagerAdapterObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // Any change, even to a single title, clears and rebuilds every tab.
            populateFromPagerAdapter();
        }

        @Override
        public void onInvalidated() {
            populateFromPagerAdapter();
        }
    }

    private class ViewPagerOnTabSelectedListener implements OnTabSelectedListener {
        private final ViewPager mPager;

        ViewPagerOnTabSelectedListener(ViewPager pager) {
            mPager = pager;
        }

        @Override
        public void onTabSelected(Tab tab) {
            // The check stops a loop: setCurrentItem fires onPageSelected, which finds the tab
            // already selected because mSelectedTab is set before dispatch. A main tab bar
            // switches without animation.
            if (mPager.getCurrentItem() != tab.getPosition()) mPager.setCurrentItem(tab.getPosition(), !mMainTab);
        }

        @Override
        public void onTabUnselected(Tab tab) {
        }

        @Override
        public void onTabReselected(Tab tab) {
        }
    }

    /**
     * Feeds pager scrolls and page selections back into the layout.
     */
    private static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private final XTabLayout mTabLayout;
        private int mPreviousScrollState;
        private int mScrollState;

        TabLayoutOnPageChangeListener(XTabLayout tabLayout) {
            mTabLayout = tabLayout;
        }

        void reset() {
            mPreviousScrollState = mScrollState = ViewPager.SCROLL_STATE_IDLE;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mPreviousScrollState = mScrollState;
            mScrollState = state;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Text follows the scroll unless the pager settles straight from idle, as after
            // setCurrentItem; a drag then release keeps updating. Example: tapping tab 0 from tab
            // 3 does not light up tabs 2 and 1 on the way.
            boolean updateText = mScrollState != ViewPager.SCROLL_STATE_SETTLING
                    || mPreviousScrollState == ViewPager.SCROLL_STATE_DRAGGING;
            mTabLayout.setScrollPosition(position, positionOffset, updateText);
        }

        @Override
        public void onPageSelected(int position) {
            // Pages beyond the tab count are ignored.
            if (mTabLayout.getSelectedTabPosition() != position && position < mTabLayout.getTabCount()) {
                Tab tab = mTabLayout.getTabAt(position);
                if (tab != null) tab.select();
            }
        }
    }

    // ---- Tab ----

    public static final class Tab {
        private final XTabLayout mParent;
        private TabView mView;
        private Object mTag;
        private Drawable mIcon;
        private CharSequence mText;
        private CharSequence mContentDesc;
        private View mCustomView;
        /**
         * -1 until the tab is added and again after removeAllTabs.
         */
        private int mPosition = -1;

        Tab(XTabLayout parent) {
            mParent = parent;
        }

        @Nullable
        public Object getTag() {
            return mTag;
        }

        @NonNull
        public Tab setTag(@Nullable Object tag) {
            mTag = tag;
            return this;
        }

        @Nullable
        public View getCustomView() {
            return mCustomView;
        }

        @NonNull
        public Tab setCustomView(@Nullable View view) {
            mCustomView = view;
            updateView();
            return this;
        }

        @NonNull
        public Tab setCustomView(int layoutResId) {
            // Inflated with the tab view as parent for its layout params but not attached; update
            // adds it.
            return setCustomView(LayoutInflater.from(mView.getContext()).inflate(layoutResId, mView, false));
        }

        @Nullable
        public Drawable getIcon() {
            return mIcon;
        }

        @NonNull
        public Tab setIcon(@Nullable Drawable icon) {
            mIcon = icon;
            updateView();
            return this;
        }

        @Nullable
        public CharSequence getText() {
            return mText;
        }

        @NonNull
        public Tab setText(@Nullable CharSequence text) {
            mText = text;
            updateView();
            return this;
        }

        @NonNull
        public Tab setContentDescription(@Nullable CharSequence contentDesc) {
            mContentDesc = contentDesc;
            updateView();
            return this;
        }

        public int getPosition() {
            return mPosition;
        }

        public void select() {
            mParent.selectTab(this);
        }

        public boolean isSelected() {
            return mParent.getSelectedTabPosition() == mPosition;
        }

        /**
         * The view that shows this tab in the strip.
         */
        public View getmView() {
            return mView;
        }

        void updateView() {
            if (mView != null) mView.update();
        }
    }

    // ---- the view of one tab ----

    class TabView extends LinearLayout {
        /**
         * An inner class, so it reads the layout's padding, text sizes and colours.
         */
        private final Tab mTab;
        private final TextView mTextView;
        private final ImageView mIconView;
        private View mCustomView;

        TabView(Context context, Tab tab) {
            super(context);
            mTab = tab;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            setPaddingRelative(mTabPaddingStart, 0, mTabPaddingEnd, 0);
            setClickable(true);
            mIconView = new ImageView(context);
            mIconView.setVisibility(GONE);
            addView(mIconView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mTextView = new TextView(context);
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setSingleLine(true);
            mTextView.setEllipsize(TextUtils.TruncateAt.END);
            addView(mTextView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            update();
        }

        @Override
        public boolean performClick() {
            // The click listener runs first, then the tab is selected.
            boolean handled = super.performClick();
            mTab.select();
            return handled;
        }

        @Override
        public void setSelected(boolean selected) {
            // Computed before super changes the state; with a custom view the hidden text view is
            // restyled only on a real change.
            boolean changed = isSelected() != selected;
            super.setSelected(selected);
            if (changed || mCustomView == null) applyTextStyle(selected);
        }

        private void applyTextStyle(boolean selected) {
            // The sizes were read as pixel dimensions, so they are applied in pixels.
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? mTabSelectedTextSize : mTabTextSize);
            mTextView.setTypeface(Typeface.DEFAULT, (selected ? mTabSelectedTextBold : mTabTextBold) ? Typeface.BOLD : Typeface.NORMAL);
        }

        void update() {
            View custom = mTab.getCustomView();
            if (custom != mCustomView) {
                if (mCustomView != null) removeView(mCustomView);
                mCustomView = custom;
                if (custom != null) {
                    ViewParent parent = custom.getParent();
                    // A view can have only one parent, so it is taken from its old one before
                    // being added.
                    if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(custom);
                    addView(custom);
                }
            }
            // A custom view replaces the icon and text and mirrors the tab's selection.
            if (mCustomView != null) {
                mTextView.setVisibility(GONE);
                mIconView.setVisibility(GONE);
                mCustomView.setSelected(isSelected());
            } else {
                mTextView.setTextColor(mTabTextColors);
                mTextView.setText(mTab.getText());
                // Empty or null text hides the text view; a null icon hides the image.
                mTextView.setVisibility(TextUtils.isEmpty(mTab.getText()) ? GONE : VISIBLE);
                mIconView.setImageDrawable(mTab.getIcon());
                mIconView.setVisibility(mTab.getIcon() != null ? VISIBLE : GONE);
                applyTextStyle(isSelected());
            }
            setContentDescription(mTab.mContentDesc);
        }
    }

    // ---- strip with the indicator ----

    private static class SlidingTabStrip extends LinearLayout {
        /**
         * A colour of 0 means no indicator is drawn.
         */
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int mIndicatorHeight;
        private int mIndicatorWidth;
        /**
         * -1 until a tab is selected, so nothing is drawn at first.
         */
        private int mPosition = -1;
        private float mOffset;

        SlidingTabStrip(Context context) {
            super(context);
            // ViewGroups skip their own drawing by default when they have no background, which
            // would also skip the indicator drawn in draw.
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
        }

        void setIndicatorColor(int color) {
            mPaint.setColor(color);
            invalidate();
        }

        void setIndicatorHeight(int height) {
            mIndicatorHeight = height;
            invalidate();
        }

        void setIndicatorWidth(int width) {
            mIndicatorWidth = width;
            invalidate();
        }

        void setIndicatorPosition(int position, float offset) {
            mPosition = position;
            mOffset = offset;
            invalidate();
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            // Tab bounds may have moved, so the indicator is redrawn.
            invalidate();
        }

        @Override
        public void draw(Canvas canvas) {
            // Drawn after the tabs so it sits on top.
            super.draw(canvas);
            if (mPosition < 0 || mPosition >= getChildCount() || mIndicatorHeight <= 0 || mPaint.getColor() == 0) return;
            View tab = getChildAt(mPosition);
            float left = tab.getLeft();
            float right = tab.getRight();
            if (mOffset > 0f && mPosition + 1 < getChildCount()) {
                View next = getChildAt(mPosition + 1);
                // Both edges slide towards the next tab: 0..100 moving to 100..220 at offset 0.5
                // gives 50..160.
                left = left + (next.getLeft() - left) * mOffset;
                right = right + (next.getRight() - right) * mOffset;
            }
            if (mIndicatorWidth > 0) {
                // A set width is centred on that span: width 40 around centre 105 gives 85..125.
                float center = (left + right) / 2f;
                left = center - mIndicatorWidth / 2f;
                right = center + mIndicatorWidth / 2f;
            }
            // A bar along the bottom edge, mIndicatorHeight pixels tall.
            canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mPaint);
        }
    }
}
