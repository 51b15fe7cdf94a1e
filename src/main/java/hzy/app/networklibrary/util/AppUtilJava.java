/*
 * Collects independent static helpers for context, resource, memory, image and string checks. None
 * of them share state besides the MB divisor, and some only forward to Kotlin utilities. The
 * font-scale pair keeps text at scale 1, one through a new context and the other by updating
 * existing resources in place.
 */
package hzy.app.networklibrary.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import hzy.app.networklibrary.base.App;

/**
 * Describe: 供 Java 与 Kotlin 调用的静态工具方法，与 AppUtil 配合使用
 */
public class AppUtilJava {

    /**
     * Equals 1024 * 1024 bytes, so a maxMemory of 268435456 bytes reads as 256.0 MB.
     */
    private static final float MB = 1024f * 1024f;

    /**
     * 字体大小不跟随系统设置
     */
    public static Context attachBaseContext(Context newBase) {
        if (newBase == null) {
            return null;
        }
        // The configuration is copied so the one held by newBase is untouched; a scale of 1
        // returns newBase itself, and any other scale gives a new context forced to 1.
        Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
        if (configuration.fontScale == 1f) {
            return newBase;
        }
        configuration.fontScale = 1f;
        return newBase.createConfigurationContext(configuration);
    }

    /**
     * 恢复字体缩放为 1
     */
    @SuppressWarnings("deprecation")
    public static Resources getResources(Resources resources) {
        // Unlike attachBaseContext, this changes the passed Resources in place through the
        // deprecated updateConfiguration and returns the same object.
        Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale != 1f) {
            Configuration newConfig = new Configuration(configuration);
            newConfig.fontScale = 1f;
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * 是否安装了支付宝
     */
    public static boolean checkAliPayInstalled(Context context) {
        // Returns true when any activity resolves the scheme URI; no package name is looked up.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * 是否安装了微信
     */
    public static boolean isWeChatInstalled(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which maps
            // to false.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 应用可用的最大内存（MB）
     */
    public static float getTotalMemory() {
        return Runtime.getRuntime().maxMemory() / MB;
    }

    /**
     * 应用剩余可用内存（MB）
     */
    public static float getFreeMemory() {
        Runtime runtime = Runtime.getRuntime();
        long used = runtime.totalMemory() - runtime.freeMemory();
        // Heap still obtainable is max minus what is in use (allocated minus free): max 256 MB,
        // total 64 MB and free 16 MB give 208 MB.
        return (runtime.maxMemory() - used) / MB;
    }

    /**
     * 打印内存使用情况
     */
    public static void memoryData() {
        Runtime runtime = Runtime.getRuntime();
        LogUtil.INSTANCE.show("maxMemory:" + getTotalMemory() + "MB totalMemory:" + runtime.totalMemory() / MB
                + "MB freeMemory:" + runtime.freeMemory() / MB + "MB available:" + getFreeMemory() + "MB", "memory");
    }

    /**
     * yyyy-MM-dd HH:mm:ss 或毫秒数转为毫秒
     */
    public static long getTimeLong(String time) {
        return DateExtraUtilKt.timToLong(time);
    }

    /**
     * 去掉换行符
     */
    public static String removeHuanhangfu(String str) {
        return AppUtil.INSTANCE.removeHuanhangfu(str);
    }

    /**
     * 按宽度等比缩放图片
     */
    public static Bitmap scaleBitmapByWidth(Bitmap bitmap, int width) {
        if (bitmap == null || width <= 0 || bitmap.getWidth() <= 0) {
            return bitmap;
        }
        // The height keeps the aspect ratio, rounded and at least 1: 400 x 300 scaled to width 200
        // gives 150. A null bitmap, a non-positive target width or a zero source width returns the
        // input unchanged, and the original is not recycled.
        int height = Math.max(1, Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 是否插入了有线耳机
     */
    @SuppressWarnings("deprecation")
    public static boolean checkIsWired() {
        // Uses the application instance from App, so no caller context is needed.
        AudioManager audioManager = (AudioManager) App.Companion.instance().getSystemService(Context.AUDIO_SERVICE);
        return audioManager != null && audioManager.isWiredHeadsetOn();
    }

    /**
     * 点九图转为可拉伸的 Drawable，不是点九图时按普通图片返回
     */
    public static Drawable getNinePatchDrawable(Bitmap bitmap, Context context) {
        if (bitmap == null) {
            return null;
        }
        byte[] chunk = bitmap.getNinePatchChunk();
        // Only a bitmap carrying a valid nine-patch chunk stretches as a nine-patch, with an empty
        // padding Rect; anything else is drawn as a plain bitmap.
        if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            return new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), null);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * 设置桌面角标（支持角标接口的桌面）
     */
    public static void setBadgeNum(Context context, int num) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("package", context.getPackageName());
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // Without a launch intent or component there is no class name to send, so nothing is
            // done.
            if (launch == null || launch.getComponent() == null) {
                return;
            }
            bundle.putString("class", launch.getComponent().getClassName());
            // Negative counts are sent as 0. On launchers without this provider the call throws,
            // and any exception is only logged.
            bundle.putInt("badgenumber", Math.max(num, 0));
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, bundle);
        } catch (Exception e) {
            LogUtil.INSTANCE.show("setBadgeNum:" + e.getMessage(), "badge");
        }
    }

    /**
     * 全屏
     */
    public static void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 身份证号校验（15 位或 18 位，18 位校验末位）
     */
    public static boolean IDCardValidate(String idCard) {
        if (idCard == null) {
            return false;
        }
        // trim and toUpperCase let a lowercase final x pass. Fifteen digits pass without any check
        // character.
        String id = idCard.trim().toUpperCase();
        if (id.matches("\\d{15}")) {
            return true;
        }
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] checkCodes = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // This is a weighted sum of the first 17 digits, and sum % 11 indexes checkCodes: a
            // sum of 35 gives index 2, so the last character must be X.
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return checkCodes[sum % 11] == id.charAt(17);
    }
}
