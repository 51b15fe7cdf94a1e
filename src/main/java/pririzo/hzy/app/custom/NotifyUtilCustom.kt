/*
 * Builds and posts a chat notification for an incoming push message. initNotify does four things
 * in order. On Android O and later it registers a high-importance channel. It builds a tap intent
 * that opens MainActivity with the sender id. It reads the sender's avatar from a lazily created
 * Glide disk cache, if the avatar is already there. It then picks the notification text from the
 * message type and extension fields. The object keeps one cache instance across calls, and each
 * notification is posted under the hash of the sender id.
 */
package pririzo.hzy.app.custom

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build

import androidx.core.app.NotificationCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.cache.DiskCache
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper
import com.bumptech.glide.signature.EmptySignature

import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.JPushBean

import pririzo.hzy.app.MainActivity
import pririzo.hzy.app.R

object NotifyUtilCustom {

    /**
     * Fixed request code for the tap PendingIntent. Combined with FLAG_UPDATE_CURRENT, every call
     * reuses the same PendingIntent, so its extra is overwritten with the newest sender's id.
     */
    val REQUEST_PADDING_CODE = 110

    /**
     * Created on first use and then kept for the life of the process.
     */
    private var photoCache: DiskCache? = null

    /**
     * Synchronized so that two concurrent first calls cannot each build a wrapper. The size limit
     * is 250 * 1024 * 1024 = 262,144,000 bytes.
     */
    @Synchronized
    private fun getPhotoCache(mContext: Context): DiskCache {
        return photoCache ?: DiskLruCacheWrapper.create(Glide.getPhotoCacheDir(mContext), 250 * 1024 * 1024).also { photoCache = it }
    }

    fun initNotify(mContext: Context, messageBean: JPushBean) {
        val manager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from API 26. Creating a channel whose id already exists
        // does not reset the settings the user has chosen for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            try {

                val mChannel = NotificationChannel("chat_channel_01", "chat_channel_name_01", NotificationManager.IMPORTANCE_HIGH)
                mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                mChannel.shouldShowLights()
                mChannel.enableLights(true)
                mChannel.enableVibration(true)
                mChannel.vibrationPattern = longArrayOf(500)
                mChannel.setShowBadge(false)
                manager.createNotificationChannel(mChannel)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        // FLAG_ACTIVITY_NEW_TASK is needed because the context passed in may not be an Activity.
        val mainIntent = Intent(mContext, MainActivity::class.java)
        mainIntent.putExtra("actionmessage", messageBean.details.sendUserId.toString())
        mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        // Stays null if getActivity throws, and the notification then has no tap action.
        var contentIntent: PendingIntent? = null
        try {
            contentIntent = PendingIntent.getActivity(mContext, REQUEST_PADDING_CODE, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Use the sender's avatar from Glide's disk cache as the large icon, if already downloaded
        var bitmap: Bitmap? = null
        val url = messageBean.details.sendUserHeadIcon

        val cache = getPhotoCache(mContext)
        // This only reads the cache and downloads nothing. On a miss, bitmap stays null and no
        // large icon is shown.
        val key = OriginalKey(url, EmptySignature.obtain())
        val file = cache.get(key)
        if (file != null && file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.absolutePath)
        }
        val vibrate = longArrayOf(500)

        val infoBean = messageBean.details
                ?: ChatInfoBean()
        val messageTitle: String
        // Checks run from the top and the first match wins. For example, msgType 1 with
        // redPacketInfo set and an extension msgType of 9 gives "[领取红包]". When no label applies,
        // the extension content is preferred over the plain content.
        if (infoBean.msgType == 2) {
            messageTitle = "[图片消息]"
        } else if (infoBean.msgType == 3) {
            messageTitle = "[视频消息]"
        } else if (infoBean.msgType == 4) {
            messageTitle = "[语音消息]"
        } else {

            if (infoBean.chatInfoExtBean != null) {
                if (infoBean.chatInfoExtBean.giftInfo != null) {
                    messageTitle = "[礼物消息]"
                } else if (infoBean.chatInfoExtBean.addressInfo != null) {
                    messageTitle = "[位置消息]"
                } else if (infoBean.chatInfoExtBean.redPacketInfo != null) {
                    if (infoBean.chatInfoExtBean.msgType == 9 || infoBean.chatInfoExtBean.msgType == 10) {
                        messageTitle = "[领取红包]"
                    } else {
                        messageTitle = "[红包消息]"

                    }

                } else if (infoBean.chatInfoExtBean.transferInfo != null) {
                    messageTitle = "[转账消息]"
                } else {
                    if (infoBean.chatInfoExtBean.msgType == 9 || infoBean.chatInfoExtBean.msgType == 10) {
                        messageTitle = "[领取红包]"
                    } else {
                        if (infoBean.chatInfoExtBean.content.isNullOrEmpty()) {
                            messageTitle = infoBean.content ?: ""
                        } else {
                            messageTitle = infoBean.chatInfoExtBean.content ?: ""
                        }
                    }
                }
            } else {
                messageTitle = infoBean.content ?: ""
            }

        }


        val notification: Notification
        val mBuilder = NotificationCompat.Builder(mContext, "chat_channel_01")
        // If the nickname is empty, the app name is used as the title. If the chosen text is
        // empty, both the text and the ticker fall back to the formatted app-name string.
        mBuilder.setContentTitle(
                if (messageBean.details.sendUserNickname.isNullOrEmpty()) mContext.getString(R.string.app_name) else messageBean.details.sendUserNickname)
                .setContentText(if (messageTitle.isEmpty()) mContext.getString(R.string.chat_msg_receive_fromat, (mContext.getString(R.string.app_name))) else messageTitle)
                .setTicker(if (messageTitle.isEmpty()) mContext.getString(R.string.chat_msg_receive_fromat, (mContext.getString(R.string.app_name))) else messageTitle)
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(bitmap)
                .setAutoCancel(true)
                .setLights(Color.RED, 3000, 3000)
                .setVibrate(vibrate)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_MAX)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setDefaults(Notification.DEFAULT_ALL)
                .setChannelId("chat_channel_01")
                .setContentIntent(contentIntent)
        notification = mBuilder.build()
        // The id comes from the sender id text, so a new message from the same sender replaces
        // that sender's earlier notification. For example, sender id 5 gives "5".hashCode() = 53.
        manager.notify(messageBean.details.sendUserId.toString().hashCode(), notification)

    }


}
