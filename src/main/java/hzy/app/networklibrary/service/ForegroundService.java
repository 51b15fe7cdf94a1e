/*
 * Keeps the app in the foreground with a persistent low-importance notification whose text the
 * caller can supply. startService launches it only on Android O and above, and only when AppUtil
 * reports it is not already running, passing the content and a chat room id as extras. stopService
 * stops it only when it is running. Each onStartCommand rebuilds the notification and calls
 * startForeground, and onDestroy removes it.
 */
package hzy.app.networklibrary.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import hzy.app.networklibrary.R;
import hzy.app.networklibrary.util.AppUtil;

public class ForegroundService extends Service {



    //传递内容key
    private static final String CONTENT_EXTRA = "content";
    //传递聊天室id key
    public static final String CHATROOM_ID_EXTRA = "chatRoomId";
    //聊天室type
    public static final String CHATROOM_ID_TYPE = "chatRoomType";

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //开启前台服务
        startNotification(intent);

        // A null intent happens when the system restarts the service, and then the default return
        // value is used; otherwise START_STICKY asks the system to recreate the service after it
        // is killed.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        } else {
            return START_STICKY;
        }
    }

    //启动通知
    private void startNotification(Intent intent){
        try{

            // Falls back to the app name when no content extra is given or it is empty.
            String text = getResources().getString(R.string.app_name);


            if (intent != null) {
                String text_ = intent.getStringExtra(CONTENT_EXTRA);
                intent.getIntExtra(CHATROOM_ID_EXTRA, 0);
                if (!TextUtils.isEmpty(text_)){
                    text = text_;
                }
            }

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Without a notification manager, startForeground is never reached.
            if (notificationManager == null) {
                return;
            }
            String CHANNEL_ID = "chatroom_channel_01";
            // On O and above the channel must exist before a notification can be posted to it;
            // creating a channel that already exists changes nothing, so repeating it on each
            // start does no harm.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try{
                    NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "chatroom_name_01", NotificationManager.IMPORTANCE_LOW);
                    notificationManager.createNotificationChannel(notificationChannel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
            PendingIntent pendingIntent = null;
            // Tapping the notification opens the app's launcher activity. FLAG_IMMUTABLE is used
            // from M, where it first exists, and if creation fails the content intent stays null.
            Intent mainIntent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
            try{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    pendingIntent = PendingIntent.getActivity(this, 0, mainIntent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getActivity(this, 0, mainIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                }
            }catch (Exception e){e.printStackTrace();}

            // The title is always the app name, and setAutoCancel(false) keeps the notification
            // after it is tapped.
            Notification notification = builder.setContentIntent(pendingIntent)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(text)
                    .setShowWhen(false)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                    .setAutoCancel(false)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setChannelId(CHANNEL_ID)
                    .setDefaults(8)
                    .build();

            // 108 is the notification id; the same id is reused on each start, so later calls
            // replace the notification instead of adding a second one.
            startForeground(108, notification);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the notification.
        stopForeground(true);
    }


    /**
     * Returns early when the service is already running, so a second call with different content
     * does not update the text; below O nothing is started at all.
     */
    public static void startService(Context context, String content, int chatRoomId){
        if (AppUtil.INSTANCE.isServiceRunning(context, ForegroundService.class.getName())){
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent service = new Intent(context, ForegroundService.class);
            service.putExtra(CONTENT_EXTRA, content);
            service.putExtra(CHATROOM_ID_EXTRA, chatRoomId);
            context.startForegroundService(service);
        }
    }

    public static void stopService(Context context){
        // Skips the stop request when AppUtil reports the service is not running.
        if (!AppUtil.INSTANCE.isServiceRunning(context, ForegroundService.class.getName())){
            return;
        }
        Intent service = new Intent(context, ForegroundService.class);
        context.stopService(service);
    }
}
