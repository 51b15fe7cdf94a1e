// Stand-in for AndroidUtilCode 1.29 ToastUtils: shows a custom toast view at the gravity last set.
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

public final class ToastUtils {
    private static int sGravity = -1;
    private static int sXOffset;
    private static int sYOffset;
    private static Toast sToast;

    private ToastUtils() {
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        sGravity = gravity;
        sXOffset = xOffset;
        sYOffset = yOffset;
    }

    public static void showCustomShort(final View view) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                }
                Toast toast = new Toast(view.getContext().getApplicationContext());
                toast.setView(view);
                toast.setDuration(Toast.LENGTH_SHORT);
                if (sGravity != -1) {
                    toast.setGravity(sGravity, sXOffset, sYOffset);
                }
                sToast = toast;
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
