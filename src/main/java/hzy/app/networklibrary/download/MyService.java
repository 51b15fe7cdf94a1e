/*
 * Foreground service that shows update download progress in a notification and opens the package
 * installer when done. onCreate sets up the channel, the builder and the receiver, and
 * onStartCommand puts the service in the foreground. Each broadcast then refreshes the same
 * notification. At 100 it installs the file at DownloadAppUtils2.downloadUpdateApkFilePath and
 * stops, and onDestroy unregisters the receiver and removes the notification.
 */
package hzy.app.networklibrary.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import java.io.File;

import hzy.app.networklibrary.R;

/**
 * 应用更新的前台服务：接收 DownloadAppUtils2 发出的 "hzy.update.包名" 广播，在通知栏显示下载进度，
 * 下载完成后打开安装界面并结束服务
 */
public class MyService extends Service {

    private static final String CHANNEL_ID = "update_channel_01";
    /**
     * One id serves startForeground, every progress update and the final cancel, so all of them
     * act on a single notification.
     */
    private static final int NOTIFICATION_ID = 109;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing progress extra counts as 0; a null title keeps the current one.
            int progress = intent.getIntExtra("progress", 0);
            String title = intent.getStringExtra("title");
            showProgress(title, progress);
            // The install is attempted before stopSelf, which leads to onDestroy.
            if (progress >= 100) {
                installApk();
                stopSelf();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "update_name_01", NotificationManager.IMPORTANCE_LOW));
        }
        // setOnlyAlertOnce keeps repeated notify calls on this id from alerting again.
        builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setOnlyAlertOnce(true)
                .setAutoCancel(false);
        // Registered here and unregistered in onDestroy; the package name in the action keeps
        // broadcasts from other apps from matching.
        registerReceiver(receiver, new IntentFilter("hzy.update." + getPackageName()));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The bar is indeterminate until the first progress broadcast; START_NOT_STICKY means the
        // system does not restart the service after killing it.
        Notification notification = builder.setProgress(100, 0, true).build();
        startForeground(NOTIFICATION_ID, notification);
        return START_NOT_STICKY;
    }

    private void showProgress(String title, int progress) {
        if (notificationManager == null) {
            return;
        }
        if (title != null) {
            builder.setContentTitle(title);
        }
        builder.setProgress(100, progress, false).setContentText(progress + "%");
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    private void installApk() {
        // A missing path or file skips the install, but the caller still stops the service.
        String path = DownloadAppUtils2.downloadUpdateApkFilePath;
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            // From Android N a file Uri passed to another app is rejected, so a FileProvider
            // content Uri with read permission is used; the authority must match a provider the
            // app declares.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        stopForeground(true);
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
        super.onDestroy();
    }
}
