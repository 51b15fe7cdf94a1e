// Stand-in for SmartRefreshLayout 1.0.x: the states a refresh layout passes through (constants, so callers may match only the states they care about).
package com.scwang.smartrefresh.layout.constant;

/**
 * Defines the states as constants of a plain final class, not an enum as in the library, so they
 * cannot be switched on and have no values() or ordinal().
 */
public final class RefreshState {
    public static final RefreshState None = new RefreshState("None");
    public static final RefreshState PullDownToRefresh = new RefreshState("PullDownToRefresh");
    public static final RefreshState PullToUpLoad = new RefreshState("PullToUpLoad");
    public static final RefreshState PullDownCanceled = new RefreshState("PullDownCanceled");
    public static final RefreshState PullUpCanceled = new RefreshState("PullUpCanceled");
    public static final RefreshState ReleaseToRefresh = new RefreshState("ReleaseToRefresh");
    public static final RefreshState ReleaseToLoad = new RefreshState("ReleaseToLoad");
    public static final RefreshState RefreshReleased = new RefreshState("RefreshReleased");
    public static final RefreshState LoadReleased = new RefreshState("LoadReleased");
    public static final RefreshState Refreshing = new RefreshState("Refreshing");
    public static final RefreshState Loading = new RefreshState("Loading");
    public static final RefreshState RefreshFinish = new RefreshState("RefreshFinish");
    public static final RefreshState LoadFinish = new RefreshState("LoadFinish");

    private final String name;

    private RefreshState(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
