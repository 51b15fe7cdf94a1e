// Stand-in for the carrier one-click login SDK: one-click login is not available here, so the environment check and every token request report failure (code 600013) to the listener on the main thread.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberAuthHelper {
    static final String CODE_UNAVAILABLE = "600013";

    private static PhoneNumberAuthHelper sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private final Object loginPageToken = new Object();
    private TokenResultListener listener;
    private String sdkInfo;
    private AuthUIConfig uiConfig;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (sInstance == null) {
            sInstance = new PhoneNumberAuthHelper();
        }
        sInstance.listener = listener;
        return sInstance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    public void checkEnvAvailable(int type) {
        // The type argument is ignored here, unlike the SDK, which checks the device for the
        // requested service type.
        reportFailure(null);
    }

    public void getLoginToken(Context context, int timeoutMs) {
        // Context and timeout are ignored and no auth page opens, unlike the SDK, which shows its
        // page. The failure is tagged with loginPageToken so quitLoginPage can drop it.
        reportFailure(loginPageToken);
    }

    /** Closes the auth page; a token request still pending for it is dropped. */
    public void quitLoginPage() {
        mainHandler.removeCallbacksAndMessages(loginPageToken);
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    public void removeAuthRegisterViewConfig() {
    }

    private void reportFailure(Object token) {
        final String json = failureJson();
        mainHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                TokenResultListener l = listener;
                if (l != null) {
                    l.onTokenFailed(json);
                }
            }
        }, token, android.os.SystemClock.uptimeMillis());
    }

    private static String failureJson() {
        try {
            return new JSONObject()
                    .put("code", CODE_UNAVAILABLE)
                    .put("msg", "one-click login is not available")
                    .toString();
        } catch (JSONException e) {
            return "{\"code\":\"" + CODE_UNAVAILABLE + "\"}";
        }
    }
}
