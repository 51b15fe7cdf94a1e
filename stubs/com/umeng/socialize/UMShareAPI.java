// Stand-in for Umeng Share: social sign-in reports failure on the main thread unless a test has set an account with setTestAccount.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI sInstance;
    private static Map<String, String> testAccount;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /** For tests only: the profile a sign-in returns (keys such as uid, openid, name, iconurl); null restores failure. */
    public static synchronized void setTestAccount(Map<String, String> account) {
        testAccount = account == null ? null : new HashMap<>(account);
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        final Map<String, String> account;
        synchronized (UMShareAPI.class) {
            account = testAccount == null ? null : new HashMap<>(testAccount);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (account != null) {
                    listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, account);
                } else {
                    listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE,
                            new Throwable("sign-in with " + platform + " is not available"));
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void release() {
    }
}
