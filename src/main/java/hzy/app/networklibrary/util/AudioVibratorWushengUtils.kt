/*
 * Plays a tenth of a second of silent 16-bit mono PCM on the given stream, using a new AudioTrack
 * for each call. isRing, isLoop and isVibrate are ignored. Each track releases itself when
 * playback reaches a marker placed at its last frame, so the caller keeps no reference.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack

/**
 * 播放一小段无声音频（心跳时调用，保持音频通道活跃）
 */
object AudioVibratorWushengUtils {

    /**
     * 参数与 AudioVibratorUtils.playVoice 相同；只播放静音，不响铃、不震动
     */
    @JvmStatic
    @Suppress("DEPRECATION", "UNUSED_PARAMETER")
    fun playVoice(context: Context, isRing: Boolean, streamType: Int, isLoop: Boolean, isVibrate: Boolean) {
        var track: AudioTrack? = null
        try {
            val sampleRate = 8000
            // 8000 / 10 gives 800 zero-valued samples, which is 0.1 s at 8 kHz.
            val samples = ShortArray(sampleRate / 10)
            // The buffer size is in bytes: 800 samples × 2 bytes = 1600, which exactly fits the
            // static clip.
            track = AudioTrack(streamType, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, samples.size * 2, AudioTrack.MODE_STATIC)
            track.write(samples, 0, samples.size)
            // The marker at frame 800 fires onMarkerReached once the whole clip has played, and
            // that callback releases the track.
            track.setNotificationMarkerPosition(samples.size)
            track.setPlaybackPositionUpdateListener(object : AudioTrack.OnPlaybackPositionUpdateListener {
                override fun onMarkerReached(t: AudioTrack) {
                    t.release()
                }

                override fun onPeriodicNotification(t: AudioTrack) {}
            })
            track.play()
        } catch (e: Exception) {
            // track is still null if the constructor threw; otherwise the partly set-up track is
            // released here.
            track?.release()
            e.printStackTrace()
        }
    }
}
