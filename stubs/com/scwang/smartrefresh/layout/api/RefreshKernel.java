// Stand-in for SmartRefreshLayout 1.0.x: the handle a header or footer gets to its layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
