// Stand-in for Umeng Share: the share/sign-in platforms the app names.
package com.umeng.socialize.bean;

import java.util.Locale;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA;

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }

    public String getsharestyle(boolean isHorizontal) {
        return (isHorizontal ? "share_horizontal_" : "share_vertical_") + getName();
    }

    public String getauthstyle(boolean isHorizontal) {
        return (isHorizontal ? "auth_horizontal_" : "auth_vertical_") + getName();
    }
}
