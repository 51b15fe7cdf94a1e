// Stand-in for SmartRefreshLayout 1.0.x: the footer shown while pulling up to load more.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    void onPullingUp(float percent, int offset, int footerHeight, int extendHeight);

    void onPullReleasing(float percent, int offset, int footerHeight, int extendHeight);

    void onLoadmoreReleased(RefreshLayout layout, int footerHeight, int extendHeight);

    /** @return true when the footer shows the all-loaded state itself */
    boolean setLoadmoreFinished(boolean finished);
}
