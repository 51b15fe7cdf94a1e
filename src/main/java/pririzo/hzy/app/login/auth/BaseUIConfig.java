/*
 * Base for configuring the one-tap phone authorization page. The static factory picks a concrete
 * config by view mode. The constructor stores the activity, its application context and the auth
 * helper for subclasses. Each subclass applies its page setup in configAuthPage.
 */
package pririzo.hzy.app.login.auth;

import android.content.Context;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import hzy.app.networklibrary.base.BaseActivity;

public abstract class BaseUIConfig {

    public final static int FULL_PORT = 0; //竖屏
    public final static int CUSTOM_XML = 1; //xml 布局

    public Context mContext;
    public int mScreenWidthDp;
    public int mScreenHeightDp;
    public BaseActivity mActivity;
    public PhoneNumberAuthHelper mAuthHelper;


    /**
     * FULL_PORT and CUSTOM_XML both yield a CustomXmlConfig; any other mode returns null, so
     * callers must check the result.
     */
    public static BaseUIConfig init(int viewMode, BaseActivity baseActivity, PhoneNumberAuthHelper helper) {
        switch (viewMode) {
            case FULL_PORT:
                return new CustomXmlConfig(baseActivity, helper);
            case CUSTOM_XML:
                return new CustomXmlConfig(baseActivity, helper);
            default: {
                return null;

            }
        }
    }


    public BaseUIConfig(BaseActivity activity, PhoneNumberAuthHelper helper) {
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
        this.mAuthHelper = helper;
    }

    /**
     * 初始化UI控件并添加到授权页面上
     */
    public abstract void configAuthPage();

    public void onResume() {

    }

}
