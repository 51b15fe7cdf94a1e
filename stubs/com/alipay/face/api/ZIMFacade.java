// Stand-in for the face verification SDK: gives this device's meta info; verify reports "not verified" on the main thread, since no face check can run here.
package com.alipay.face.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Verify ignores certifyId and useMsgBox and opens no verification screen, unlike the real SDK;
 * every call answers CODE_SYSTEM_ERROR through the main looper, so the callback runs after verify
 * returns. Install only sets a flag.
 */
public class ZIMFacade {
    public static final int CODE_OK = 1000;
    public static final int CODE_SYSTEM_ERROR = 1001;

    private static boolean installed;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    ZIMFacade(Context context) {
    }

    public static void install(Context context) {
        installed = true;
    }

    /** The device description the verification server asks for, as a JSON string. */
    public static String getMetaInfos(Context context) {
        JSONObject o = new JSONObject();
        try {
            o.put("deviceType", "android");
            o.put("deviceModel", Build.MODEL);
            o.put("osVersion", Build.VERSION.RELEASE);
            if (context != null) {
                o.put("appName", context.getPackageName());
                try {
                    PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    o.put("appVersion", info.versionName);
                } catch (Exception e) {
                    o.put("appVersion", "");
                }
            }
        } catch (JSONException e) {
            return "{}";
        }
        return o.toString();
    }

    public void verify(String certifyId, boolean useMsgBox, final ZIMCallback callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMResponse r = new ZIMResponse();
                r.code = CODE_SYSTEM_ERROR;
                r.reason = "Z1001";
                r.msg = "face verification is not available";
                callback.response(r);
            }
        });
    }
}
