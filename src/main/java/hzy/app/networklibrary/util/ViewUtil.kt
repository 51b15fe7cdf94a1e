/*
 * Helpers for screen widgets: hiding the soft keyboard, giving a SmartRefreshLayout a material
 * header, and setting scroll flags on an app bar child. The three init methods each install a
 * ScrollBoundaryDecider on the refresh layout. The decider allows pull-to-refresh only when the
 * watched view sits at its top edge, and load-more only at its bottom edge. Each direction can be
 * switched off through a flag.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider
import hzy.app.networklibrary.R

object ViewUtil {

    /**
     * 用 view 所在窗口收起软键盘
     */
    fun hideKeyboardActivity(activity: Activity, view: View) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The token comes from the passed view, so that view must be attached to a window. Flag 0
        // hides the keyboard with no extra conditions.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     *  设置下拉刷新头部
     */
    fun initSrlMaterialHeader(mContext: Context, srl: SmartRefreshLayout, color: Int = R.color.main_color) {
        val header = MaterialHeader(mContext)
        // The color argument is a color resource id, not a color value, so it is resolved before
        // being handed to the header.
        header.setColorSchemeColors(mContext.resources.getColor(color))
        srl.setRefreshHeader(header)
    }

    /**
     *  列表类中 设置滑动、控件刷新控制器
     */
    fun initSrlRecycler(srl: SmartRefreshLayout, recycler_view: RecyclerView, isRefresh: Boolean = true, isLoadMore: Boolean = true) {
        srl.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(content: View): Boolean {
                if (isRefresh) {
                    // Direction -1 asks whether the list can still scroll up, so refresh is
                    // allowed only when the list is already at its first item.
                    return !recycler_view.canScrollVertically(-1)
                }
                return false
            }

            override fun canLoadmore(content: View): Boolean {
                return if (isLoadMore) {
                    // Direction 1 asks about scrolling down, so load-more is allowed only once the
                    // list cannot scroll any further toward its end.
                    !recycler_view.canScrollVertically(1)
                } else {
                    false
                }
            }
        })
    }

    /**
     * 设置滑动、控件刷新控制器
     * 在《toolbar顶部栏隐藏或者显示时候使用》
     */
    fun initCoordinatorRecycler(srl: SmartRefreshLayout, appBarLayout: AppBarLayout, isRefresh: Boolean = true, isLoadMore: Boolean = true) {
        srl.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            /**
             * 是否下拉刷新
             */
            override fun canRefresh(target: View?): Boolean {
                // The value stays -1 when the behavior is not an AppBarLayout.Behavior, so the
                // check below then fails and refresh is refused.
                var topAndBottomOffset = -1
                if (isRefresh) {
                    // This cast throws if the app bar's parent is not a CoordinatorLayout, so the
                    // app bar must sit directly inside one.
                    val params = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
                    if (params.behavior is AppBarLayout.Behavior) {
                        // 可以滑动的高度（appBarLayout的所有位移距离:负数）
                        topAndBottomOffset = (params.behavior as AppBarLayout.Behavior).topAndBottomOffset

                    }
                    // The offset is 0 only when the app bar is fully expanded. It grows more
                    // negative as the bar collapses, so refresh waits until the bar is fully shown
                    // again.
                    return topAndBottomOffset == 0
                }
                return false
            }

            /**
             * 是否配置上拉加载
             */
            override fun canLoadmore(target: View?): Boolean {
                // Load-more is refused here whatever isLoadMore holds.
                return false

            }
        })
    }

    /**
     * 设置滑动、控件刷新控制器
     * 在《list列表滑动设置NestedScrollView的setFillViewport(false)使用》
     */
    fun initSrlNestScroll(srl: SmartRefreshLayout, nest_scroll_view: NestedScrollView, isRefresh: Boolean = true, isLoadMore: Boolean = true) {
        srl.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(content: View): Boolean {
                // Refresh needs the flag and a scroll position of exactly 0, meaning the view is
                // at its top.
                return isRefresh && nest_scroll_view.scrollY == 0
            }

            override fun canLoadmore(content: View): Boolean {
                return if (isLoadMore) {
                    if (!nest_scroll_view.canScrollVertically(0)) {  // check if it can scroll further
                        return true       // scrolled to bottom
                    } else {
                        // This compares the scroll position with the largest one the content
                        // permits. For example, with a child 2000 px tall, a view 800 px tall and
                        // no padding, the target scrollY is 1200. The view must have a first
                        // child, or getChildAt(0) returns null and this line throws.
                        if (nest_scroll_view.scrollY == nest_scroll_view.getChildAt(0).measuredHeight - nest_scroll_view.measuredHeight + nest_scroll_view.paddingBottom + nest_scroll_view.paddingTop) {
                            return true     // scrolled to bottom
                        }
                    }
                    return false        // not scrolled to the bottom
                } else {
                    false
                }
            }
        })
    }

    /**
     * 设置折叠布局滑动属性
     * 固定在底部 ：
     * AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
     *
     * 随着滚动完全移出屏幕
     * AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
     *
     * 随着滚动渐进移出屏幕
     * AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
     */
    fun setAppbarLayoutScrollFlags(appBarFirstChild: View?, flags: Int) {
        // A null view is ignored, so callers can pass a lookup result that may be missing.
        if (appBarFirstChild == null) return
        try {
            val layoutParams = appBarFirstChild.layoutParams
            // Only a direct child of an AppBarLayout has these params, so flags set on any other
            // view are silently dropped.
            if (layoutParams is AppBarLayout.LayoutParams) {
                layoutParams.scrollFlags = flags
                // Assigning the params back makes the view request a new layout, so the new flags
                // take effect.
                appBarFirstChild.layoutParams = layoutParams
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
