/*
 * One MediaPlayer is created on the first playSound and then reused. Each later call resets it,
 * registers fresh callbacks and prepares the new path asynchronously. The prepared callback sets
 * mPrepared and starts playback, and isPlaying, pause and resume all require that flag, so none of
 * them act on a player that is still preparing or has failed. An error resets the player, clears
 * the flag and goes to both listeners, so code waiting for completion also hears about failures.
 * After release the field is null, and the next playSound builds a new player.
 */
package hzy.app.chatlibrary.record;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

/**
 * Plays one voice clip at a time (a local path or a URL) with MediaPlayer; completion goes to the
 * listener given at construction, preparation, errors and buffering to the MediaListener.
 */
public class MediaManager {

    public interface MediaListener {
        void onPrepared();

        void onError(MediaPlayer mp, int what, int extra);

        void onBufferingUpdateListener(int percent);
    }

    private final MediaPlayer.OnCompletionListener mCompletionListener;
    private MediaListener mMediaListener;
    private MediaPlayer mMediaPlayer;
    private boolean mPrepared;

    public MediaManager(MediaPlayer.OnCompletionListener completionListener) {
        mCompletionListener = completionListener;
    }

    public void setOnPreparedListener(MediaListener listener) {
        mMediaListener = listener;
    }

    /**
     * Stops what is playing and starts path as soon as it is prepared.
     */
    public void playSound(String path) {
        // A null or empty path returns before the player is touched, so the clip already playing
        // keeps going.
        if (path == null || path.isEmpty()) return;
        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build());
            } else {
                mMediaPlayer.reset();
            }
            // Cleared before preparing, so a pause or resume that arrives during preparation does
            // nothing instead of calling pause or start on an unprepared player.
            mPrepared = false;
            final MediaPlayer player = mMediaPlayer;
            player.setOnPreparedListener(mp -> {
                mPrepared = true;
                mp.start();
                if (mMediaListener != null) mMediaListener.onPrepared();
            });
            player.setOnCompletionListener(mp -> {
                if (mCompletionListener != null) mCompletionListener.onCompletion(mp);
            });
            player.setOnErrorListener((mp, what, extra) -> {
                mp.reset();
                mPrepared = false;
                if (mMediaListener != null) mMediaListener.onError(mp, what, extra);
                if (mCompletionListener != null) mCompletionListener.onCompletion(mp);
                // Returning true tells MediaPlayer the error is handled, so it does not call the
                // completion listener itself; the explicit call above takes its place.
                return true;
            });
            player.setOnBufferingUpdateListener((mp, percent) -> {
                if (mMediaListener != null) mMediaListener.onBufferingUpdateListener(percent);
            });
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // If the MediaPlayer constructor threw, mMediaPlayer is still null here and the
            // listener receives null as the player.
            if (mMediaListener != null) mMediaListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public boolean isPlaying() {
        try {
            return mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void pause() {
        if (isPlaying()) mMediaPlayer.pause();
    }

    public void resume() {
        if (mMediaPlayer != null && mPrepared && !mMediaPlayer.isPlaying()) mMediaPlayer.start();
    }

    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
    }
}
