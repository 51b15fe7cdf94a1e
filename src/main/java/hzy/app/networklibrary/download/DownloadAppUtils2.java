/*
 * Downloads an app update APK once storage permission is granted, and reports progress as
 * broadcasts while keeping a service running. It can also hand a URL to whatever activity can view
 * it. Both download overloads go through downloadApk, which asks for write and read storage
 * permission with an explanatory dialog; only the grant callback builds the target path and starts
 * a FileDownloader task. Each progress and completion callback goes through send, which starts
 * MyService when it is not running and then broadcasts the percentage and a title. Failures show a
 * toast and, when a listener was supplied, call downloadError.
 */
package hzy.app.networklibrary.download;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;

import hzy.app.networklibrary.R;
import hzy.app.networklibrary.base.BaseActivity;
import hzy.app.networklibrary.base.BasePermission;
import hzy.app.networklibrary.util.AppUtil;
import hzy.app.networklibrary.util.PermissionUtil;
import hzy.app.networklibrary.util.StringUtil;

import java.io.File;

public class DownloadAppUtils2 {


    private static final String TAG = DownloadAppUtils2.class.getSimpleName();

    /** 被下载的新版本App本地文件路径*/
    public static String downloadUpdateApkFilePath;
    public static long downloadUpdateApkId = -1;

    /**
     * Opens the URL with an ACTION_VIEW intent, so the download is left to whatever app handles
     * the URI; FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an activity, and
     * startActivity throws ActivityNotFoundException if nothing can handle it.
     */
    public static void downloadForWebView(Context context, String url){
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void download(final BaseActivity context, final String url, final String serverVersionName){
        // A null listener means failures only show a toast and downloadError is never called.
        download(context, url, serverVersionName, null);
    }

    public static void download(final BaseActivity context, final String url, final String serverVersionName, final DownloadApkListener listener){
        downloadApk(context, url, serverVersionName, listener);
    }

    private static void downloadApk(final BaseActivity context, final String url, final String serverVersionName, final DownloadApkListener listener) {
        // Nothing below runs until the user answers the permission request, so this method returns
        // before any download starts.
        StringUtil.INSTANCE.requestPermissionsWithDialog(context, new BasePermission() {
            @Override
            public void grantPermission(String permission) {
                String packageName = context.getPackageName();
                // The file can only go to mounted external storage; otherwise the else branch
                // reports failure without creating a task.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    // Overwrites the shared static path on every granted call; for example,
                    // package com.example and version 2.1 give <external
                    // storage>/Download/com.example/com.example_2.1.apk, so each version gets its
                    // own file name.
                    downloadUpdateApkFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                            File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + packageName + File.separator + packageName + "_" + serverVersionName + ".apk";


                    // The task starts right away; the large-file listener passes byte counts as
                    // long values.
                    FileDownloader.getImpl().create(url)
                            .setPath(downloadUpdateApkFilePath)
                            .setListener(new FileDownloadLargeFileListener() {
                                @Override
                                protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {

                                }

                                @Override
                                protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                                    // The percentage is computed in double, so 512 of 2048 bytes
                                    // gives 25; when the length is unknown (totalBytes 0 or less)
                                    // it reports 0 instead of dividing by zero.
                                    send(context, totalBytes > 0 ? (int) (soFarBytes * 100d / totalBytes) : 0, serverVersionName);
                                }

                                @Override
                                protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {

                                }

                                @Override
                                protected void completed(BaseDownloadTask task) {
                                    // Completion always reports 100, even if the last progress
                                    // callback reported less.
                                    send(context, 100, serverVersionName);
                                }

                                @Override
                                protected void error(BaseDownloadTask task, Throwable e) {
                                    // With a listener the toast tells the user they will be sent
                                    // to a browser, and downloadError is left to do that.
                                    if (listener != null) {
                                        Toast.makeText(context, "下载出错，跳转到浏览器升级", Toast.LENGTH_SHORT).show();
                                        listener.downloadError();
                                    } else {
                                        Toast.makeText(context, "下载出错", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                protected void warn(BaseDownloadTask task) {

                                }
                            }).start();
                } else {
                    Log.i(TAG, "没有SD卡");
                    if (listener != null) {
                        Toast.makeText(context, "下载失败，跳转到浏览器升级", Toast.LENGTH_SHORT).show();
                        listener.downloadError();
                    } else {
                        Toast.makeText(context, "下载失败，未找到存储位置", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void deniedAskPermission(String permission) {
                // Both denial paths show the same explanatory dialog, and no download is started.
                PermissionUtil.INSTANCE.showPermissionDialog(context, context.getString(R.string.duxie_quxian_jujue_tip_text));
            }

            @Override
            public void deniedNoAskPermission(String permission) {
                PermissionUtil.INSTANCE.showPermissionDialog(context, context.getString(R.string.duxie_quxian_jujue_tip_text));
            }

            @Override
            public void superPermission() {
            }
        }, "下载文件，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * MyService is started only when AppUtil reports it is not running, using
     * startForegroundService on Android O and above, where background service starts are
     * restricted. The broadcast action is hzy.update.<package name>, carrying the progress from 0
     * to 100, a title made of the app name followed by the version, and type 0.
     */
    private static void send(Context context, int i, String serverVersionName){
        //开启前台服务
        if (!AppUtil.INSTANCE.isServiceRunning(context, MyService.class.getName())){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, MyService.class));
            } else {
                context.startService(new Intent(context, MyService.class));
            }
        }
        Intent intent = new Intent("hzy.update." + context.getPackageName());
        intent.putExtra("progress", i);
        intent.putExtra("title", context.getString(R.string.app_name) + serverVersionName);
        intent.putExtra("type", 0);
        context.sendBroadcast(intent);
    }

    /**
     * Called on a task error or when no mounted storage is found, and only when a listener was
     * passed in.
     */
    public interface DownloadApkListener{
        void downloadError();
    }
}
