// Stand-in for SmartRefreshLayout 1.0.x: decides when the content may be pulled.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface ScrollBoundaryDecider {
    boolean canRefresh(View content);

    boolean canLoadmore(View content);
}
