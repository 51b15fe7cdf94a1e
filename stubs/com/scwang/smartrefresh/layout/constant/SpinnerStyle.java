// Stand-in for SmartRefreshLayout 1.0.x: how a header/footer moves relative to the content.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /** moves with the content */
    Translate,
    /** slides over the content, which stays put */
    FixedFront
}
