/*
 * Builds the one-tap phone login page from a custom XML layout plus a styled AuthUIConfig, both
 * registered on the shared auth helper inherited from the base class. configAuthPage first clears
 * earlier XML and view registrations on that helper. It then registers the layout, whose delegate
 * wires click handlers once the views exist, and finally applies texts, colors, images, offsets
 * and transitions. The two switch links open the alternative login screen and close both the auth
 * page and the host activity. The WeChat logo only starts WeChat login.
 */
package pririzo.hzy.app.login.auth;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import hzy.app.networklibrary.base.BaseActivity;

import pririzo.hzy.app.R;
import pririzo.hzy.app.login.LoginLayoutActivity;
import pririzo.hzy.app.util.ModuleUtil;

/**
 * 传入xml进行布局
 */

public class CustomXmlConfig extends BaseUIConfig {

    public CustomXmlConfig(BaseActivity activity, PhoneNumberAuthHelper helper) {
        super(activity, helper);
    }

    /**
     * Styling is applied last. Vertical offsets stack the logo at 32, the number at 186, the
     * slogan at 228, the login button at 320 and the switch link at 388. The 48-high button
     * therefore spans 320 to 368 and stays above the switch text. The privacy block sits 16 from
     * the bottom, and the agreement checkbox starts unchecked.
     */
    @Override
    public void configAuthPage() {

        //一定要先remove 因为AuthView实例已经存在了，你不remove就去add，布局id相同无法替换设置
        mAuthHelper.removeAuthRegisterXmlConfig();
        // The view config is cleared as well as the XML config, so the helper holds only the
        // layout added below.
        mAuthHelper.removeAuthRegisterViewConfig();

        // findViewById works only inside onViewCreated, after the layout has been inflated, so
        // every click handler is attached there. Each id used must exist in demo_custom_full_port.
        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig
                .Builder().setLayout(R.layout.demo_custom_full_port, new AbstractPnsViewDelegate() {
            @Override
            public void onViewCreated(View view) {
                findViewById(R.id.tv_switch).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The login screen is started before the auth page quits and the activity
                        // finishes, while mActivity is still alive to launch it. After this, back
                        // navigation returns to neither the auth page nor the host activity.
                        LoginLayoutActivity.Companion.newInstance(mActivity, 1, 1, "");
                        mAuthHelper.quitLoginPage();
                        mActivity.finish();

                    }
                });



                // Same behaviour as tv_switch, giving the layout a second way into the alternative
                // login screen.
                findViewById(R.id.tv_switch2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginLayoutActivity.Companion.newInstance(mActivity, 1, 1, "");
                        mAuthHelper.quitLoginPage();
                        mActivity.finish();
                    }
                });

                // Unlike the switch links, this leaves the auth page and the host activity open
                // while WeChat login starts.
                findViewById(R.id.iv_wechat_logo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //微信登录
                        ModuleUtil.INSTANCE.weixinLogin(mActivity);
                    }
                });
            }
        }).build());



        //配置授权页面的控件属性
        mAuthHelper.setAuthUIConfig(
                new AuthUIConfig.Builder()
                        //协议一
                        .setAppPrivacyOne("《用户协议》", "http://203.0.113.10:8080/pririzo_userAgreement.html")
                        //协议二
                        .setAppPrivacyTwo("《隐私政策》", "http://203.0.113.10:8080/pririzo_agreement.html")
                        //协议 相关颜色
                        .setAppPrivacyColor(mActivity.getResources().getColor(R.color.gray_7), Color.BLACK)
                        //导航栏
                        .setNavHidden(true)
                        //logo
                        .setLogoHidden(false)
                        .setLogoImgPath("denglu_logo")
                        //SloganHidden
                        .setSloganHidden(false)
                        .setSloganTextColor(mActivity.getResources().getColor(R.color.gray_9))
                        .setSloganTextSizeDp(12)
                        //其他手机号登录
                        .setSwitchAccHidden(false)
                        .setSwitchAccText("其他手机号/账号登录")
                        .setSwitchAccTextColor(mActivity.getResources().getColor(R.color.gray_3))
                        .setSwitchOffsetY(388)
                        .setSwitchAccTextSizeDp(16)
                        //协议默认不选
                        .setPrivacyState(false)
                        //是否隐藏Check控件
                        .setCheckboxHidden(false)
                        //文字颜色
                        .setLightColor(true)
                        //webview
                        .setWebViewStatusBarColor(Color.WHITE)
                        .setWebNavColor(Color.WHITE)
                        .setWebNavReturnImgPath("ic_back")

                        //状态栏
                        .setStatusBarColor(Color.WHITE)
                        .setPageBackgroundPath("white")
                        //Nav标题
                        .setNavColor(Color.WHITE)
                        .setWebNavTextColor(Color.BLACK)
                        .setWebNavTextSizeDp(16)
                        .setNumberSizeDp(24)
                        //手机号文字颜色
                        .setNumberColor(mActivity.getResources().getColor(R.color.gray_3))
                        //checkbox
                        .setUncheckedImgPath("weixuanze")
                        .setCheckedImgPath("yixuanze")
                        //转场动画
                        .setAuthPageActIn("in_activity", "out_activity")
                        .setAuthPageActOut("in_activity", "out_activity")
                        .setVendorPrivacyPrefix("《")
                        .setVendorPrivacySuffix("》")
                        .setLogBtnText("一键登录")
                        .setLogoWidth(120)
                        .setLogoHeight(132)
                        .setLogoOffsetY(32)
                        .setNumFieldOffsetY(186)
                        .setSloganOffsetY(228)
                        .setLogBtnWidth(280)
                        .setLogBtnHeight(48)
                        .setLogBtnOffsetY(320)
                        .setPrivacyOffsetY_B(16)
                        .setLogBtnBackgroundPath("corner_big_bg_maincolor")
                        .setLogBtnTextColor(mActivity.getResources().getColor(R.color.gray_3))
                        .setLogBtnTextSizeDp(18)
                        .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .create());
    }


}
