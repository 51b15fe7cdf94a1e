/*
 * Plays the default ringtone or notification sound through one shared MediaPlayer, runs a
 * vibration pattern, and stops both. playVoice calls stopVoice before it starts anything, so an
 * earlier player is released before its field is overwritten. The Vibrator is fetched once by
 * initPlayVoice and then reused. Both handles live in the object, so a stopVoice call from any
 * caller ends whatever the most recent playVoice started.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.Vibrator

/**
 * 来电、消息的铃声与震动
 */
object AudioVibratorUtils {
    /**
     * Holds the player from the latest playVoice until stopVoice, a failed setup or the end of a
     * non-looping sound releases it and sets it back to null.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var vibrator: Vibrator? = null

    /**
     * 预先取得震动服务
     */
    @JvmStatic
    fun initPlayVoice(context: Context) {
        if (vibrator == null) {
            vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        }
    }

    /**
     * 播放铃声
     * @param isRing 是否播放系统铃声
     * @param streamType 音频流类型（AudioManager.STREAM_*）
     * @param isLoop 是否循环
     * @param isVibrate 是否震动
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun playVoice(context: Context, isRing: Boolean, streamType: Int, isLoop: Boolean, isVibrate: Boolean) {
        // Stops the previous sound and vibration first, so the player held in mediaPlayer is
        // released rather than replaced while still playing.
        stopVoice(context)
        if (isRing) {
            try {
                // STREAM_RING selects the default ringtone, and any other stream type selects the
                // default notification sound; a null URI means nothing is played.
                val uri = RingtoneManager.getDefaultUri(
                    if (streamType == AudioManager.STREAM_RING) RingtoneManager.TYPE_RINGTONE else RingtoneManager.TYPE_NOTIFICATION
                )
                if (uri != null) {
                    // The player is stored in the field before prepare, so the catch below can
                    // release a player whose setup failed partway.
                    MediaPlayer().also { mediaPlayer = it }.apply {
                        setDataSource(context, uri)
                        setAudioStreamType(streamType)
                        isLooping = isLoop
                        setOnCompletionListener {
                            if (!isLoop) {
                                it.release()
                                // The field is cleared only if it still points at this player,
                                // because a later playVoice may already have replaced it.
                                if (mediaPlayer === it) mediaPlayer = null
                            }
                        }
                        prepare()
                        start()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                mediaPlayer?.release()
                mediaPlayer = null
            }
        }
        if (isVibrate) {
            initPlayVoice(context)
            // The pattern waits 0 ms, vibrates 800 ms, then pauses 600 ms. A repeat index of 0
            // loops it from the start; -1 plays it once.
            vibrator?.vibrate(longArrayOf(0, 800, 600), if (isLoop) 0 else -1)
        }
    }

    /**
     * 停止铃声与震动
     */
    @JvmStatic
    fun stopVoice(context: Context) {
        try {
            // MediaPlayer.stop throws in some states, such as before prepare. Catching that here
            // still lets release and vibrator.cancel run.
            mediaPlayer?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mediaPlayer?.release()
        mediaPlayer = null
        vibrator?.cancel()
    }
}
