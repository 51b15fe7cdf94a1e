/*
 * Records one voice clip at a time with MediaRecorder. start opens a fresh file in a voice folder
 * under the external cache, or under the internal cache when there is none. release stops
 * recording and keeps the file, while cancel stops and deletes it. currentFilePath names the
 * latest file until cancel clears it.
 */
package hzy.app.chatlibrary.record

import android.content.Context
import android.media.MediaRecorder
import java.io.File
import java.util.UUID

/**
 * Records the microphone to an AAC file in the app's cache (voice/ folder).
 */
class AudioRecorder(context: Context) {

    private val dir = File(context.externalCacheDir ?: context.cacheDir, "voice")
    private var recorder: MediaRecorder? = null

    /**
     * Read after release to get the finished file. It becomes null after cancel or after a failed
     * start.
     */
    var currentFilePath: String? = null
        private set

    /**
     * True from a successful start until the next release.
     */
    val isRecording: Boolean
        get() = recorder != null

    /**
     * Starts recording to a new file; false if the recorder could not start.
     */
    fun start(): Boolean {
        // A recording still running is stopped first and its file kept, so each start begins a new
        // file.
        release()
        return try {
            if (!dir.exists()) dir.mkdirs()
            // A random UUID name keeps clips from overwriting each other.
            val file = File(dir, UUID.randomUUID().toString() + ".aac")
            currentFilePath = file.absolutePath
            val mediaRecorder = MediaRecorder()
            recorder = mediaRecorder
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            // Records at a 16 kHz sampling rate and a 32 kbit/s encoding rate.
            mediaRecorder.setAudioSamplingRate(16000)
            mediaRecorder.setAudioEncodingBitRate(32000)
            mediaRecorder.setOutputFile(file.absolutePath)
            mediaRecorder.prepare()
            mediaRecorder.start()
            recorder = mediaRecorder
            currentFilePath = file.absolutePath
            true
        } catch (e: Exception) {
            e.printStackTrace()
            // On failure, the partial recorder is freed and its file deleted, so currentFilePath
            // ends up null.
            release()
            cancelFile()
            false
        }
    }

    /** Stops and keeps the file. */
    fun release() {
        recorder?.let {
            try {
                // stop throws when nothing was captured yet; the recorder is still released after
                // that.
                it.stop()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            it.release()
        }
        recorder = null
    }

    /** Stops and deletes the file. */
    fun cancel() {
        release()
        cancelFile()
    }

    private fun cancelFile() {
        currentFilePath?.let { File(it).delete() }
        currentFilePath = null
    }
}
