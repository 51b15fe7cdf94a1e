// Stand-in for the carrier one-click login SDK: the auth page's look, kept as named values (the page is never shown here).
package com.mobile.auth.gatewayauth;

import java.util.HashMap;
import java.util.Map;

public class AuthUIConfig {
    private final Map<String, Object> values;

    private AuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    public Object getValue(String name) {
        return values.get(name);
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        private Builder put(String name, Object value) {
            values.put(name, value);
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) { return put("appPrivacyOne", new String[]{name, url}); }
        public Builder setAppPrivacyTwo(String name, String url) { return put("appPrivacyTwo", new String[]{name, url}); }
        public Builder setAppPrivacyColor(int baseColor, int color) { return put("appPrivacyColor", new int[]{baseColor, color}); }
        public Builder setNavHidden(boolean v) { return put("navHidden", v); }
        public Builder setLogoHidden(boolean v) { return put("logoHidden", v); }
        public Builder setLogoImgPath(String v) { return put("logoImgPath", v); }
        public Builder setSloganHidden(boolean v) { return put("sloganHidden", v); }
        public Builder setSloganTextColor(int v) { return put("sloganTextColor", v); }
        public Builder setSloganTextSizeDp(int v) { return put("sloganTextSizeDp", v); }
        public Builder setSwitchAccHidden(boolean v) { return put("switchAccHidden", v); }
        public Builder setSwitchAccText(String v) { return put("switchAccText", v); }
        public Builder setSwitchAccTextColor(int v) { return put("switchAccTextColor", v); }
        public Builder setSwitchOffsetY(int v) { return put("switchOffsetY", v); }
        public Builder setSwitchAccTextSizeDp(int v) { return put("switchAccTextSizeDp", v); }
        public Builder setPrivacyState(boolean v) { return put("privacyState", v); }
        public Builder setCheckboxHidden(boolean v) { return put("checkboxHidden", v); }
        public Builder setLightColor(boolean v) { return put("lightColor", v); }
        public Builder setWebViewStatusBarColor(int v) { return put("webViewStatusBarColor", v); }
        public Builder setWebNavColor(int v) { return put("webNavColor", v); }
        public Builder setWebNavReturnImgPath(String v) { return put("webNavReturnImgPath", v); }
        public Builder setStatusBarColor(int v) { return put("statusBarColor", v); }
        public Builder setPageBackgroundPath(String v) { return put("pageBackgroundPath", v); }
        public Builder setNavColor(int v) { return put("navColor", v); }
        public Builder setWebNavTextColor(int v) { return put("webNavTextColor", v); }
        public Builder setWebNavTextSizeDp(int v) { return put("webNavTextSizeDp", v); }
        public Builder setNumberSizeDp(int v) { return put("numberSizeDp", v); }
        public Builder setNumberColor(int v) { return put("numberColor", v); }
        public Builder setUncheckedImgPath(String v) { return put("uncheckedImgPath", v); }
        public Builder setCheckedImgPath(String v) { return put("checkedImgPath", v); }
        public Builder setAuthPageActIn(String in, String out) { return put("authPageActIn", new String[]{in, out}); }
        public Builder setAuthPageActOut(String in, String out) { return put("authPageActOut", new String[]{in, out}); }
        public Builder setVendorPrivacyPrefix(String v) { return put("vendorPrivacyPrefix", v); }
        public Builder setVendorPrivacySuffix(String v) { return put("vendorPrivacySuffix", v); }
        public Builder setLogBtnText(String v) { return put("logBtnText", v); }
        public Builder setLogoWidth(int v) { return put("logoWidth", v); }
        public Builder setLogoHeight(int v) { return put("logoHeight", v); }
        public Builder setLogoOffsetY(int v) { return put("logoOffsetY", v); }
        public Builder setNumFieldOffsetY(int v) { return put("numFieldOffsetY", v); }
        public Builder setSloganOffsetY(int v) { return put("sloganOffsetY", v); }
        public Builder setLogBtnWidth(int v) { return put("logBtnWidth", v); }
        public Builder setLogBtnHeight(int v) { return put("logBtnHeight", v); }
        public Builder setLogBtnOffsetY(int v) { return put("logBtnOffsetY", v); }
        public Builder setPrivacyOffsetY_B(int v) { return put("privacyOffsetY_B", v); }
        public Builder setLogBtnBackgroundPath(String v) { return put("logBtnBackgroundPath", v); }
        public Builder setLogBtnTextColor(int v) { return put("logBtnTextColor", v); }
        public Builder setLogBtnTextSizeDp(int v) { return put("logBtnTextSizeDp", v); }
        public Builder setScreenOrientation(int v) { return put("screenOrientation", v); }

        public AuthUIConfig create() {
            return new AuthUIConfig(new HashMap<>(values));
        }
    }
}
