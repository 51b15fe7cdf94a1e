// Stand-in for SVGAPlayer (the app's modified copy with setPause/getSVGADrawable): an ImageView that steps through a movie's frames at its fps and reports onStep/onRepeat/onFinished/onPause on the main thread; nothing is rendered.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SVGACallback callback;
    private int loops;
    private boolean clearsAfterStop = true;
    private boolean pause;

    private boolean animating;
    private int frame;
    private int totalFrames;
    private long frameMs;
    private int loopsDone;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    /** Number of plays; 0 or less repeats until stopped. */
    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean isAnimating() {
        return animating;
    }

    /** Pauses or resumes the movie's sound (there is none here); kept for the current and every later drawable. */
    public void setPause(boolean pause) {
        this.pause = pause;
        applyPause(getSVGADrawable());
    }

    private void applyPause(SVGADrawable drawable) {
        if (drawable != null) {
            if (pause) {
                drawable.pause();
            } else {
                drawable.resume();
            }
        }
    }

    public SVGADrawable getSVGADrawable() {
        Drawable d = getDrawable();
        return d instanceof SVGADrawable ? (SVGADrawable) d : null;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (drawable instanceof SVGADrawable) {
            applyPause((SVGADrawable) drawable);
        }
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        if (videoItem == null) {
            setImageDrawable(null);
            return;
        }
        SVGADrawable drawable = new SVGADrawable(videoItem);
        drawable.setCleared(clearsAfterStop);
        setImageDrawable(drawable);
    }

    public void startAnimation() {
        startFrom(0);
    }

    private void startFrom(int startFrame) {
        SVGADrawable drawable = getSVGADrawable();
        if (drawable == null) {
            return;
        }
        handler.removeCallbacks(tick);
        drawable.setCleared(false);
        SVGAVideoEntity item = drawable.getVideoItem();
        int fps = item.getFPS() > 0 ? item.getFPS() : 20;
        totalFrames = Math.max(1, item.getFrames());
        frameMs = Math.max(1, 1000L / fps);
        frame = Math.max(0, Math.min(totalFrames - 1, startFrame)) - 1;
        loopsDone = 0;
        animating = true;
        handler.post(tick);
    }

    private void onTick() {
        if (!animating) {
            return;
        }
        frame++;
        if (frame >= totalFrames) {
            loopsDone++;
            if (loops > 0 && loopsDone >= loops) {
                animating = false;
                stopAnimation(clearsAfterStop);
                if (callback != null) {
                    callback.onFinished();
                }
                return;
            }
            frame = 0;
            if (callback != null) {
                callback.onRepeat();
            }
            if (!animating) {
                return;
            }
        }
        SVGADrawable drawable = getSVGADrawable();
        if (drawable != null) {
            drawable.setCurrentFrame(frame);
        }
        if (callback != null) {
            callback.onStep(frame, (frame + 1) / (double) totalFrames);
        }
        if (animating) {
            handler.postDelayed(tick, frameMs);
        }
    }

    public void pauseAnimation() {
        stopAnimation(false);
        if (callback != null) {
            callback.onPause();
        }
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        handler.removeCallbacks(tick);
        animating = false;
        SVGADrawable drawable = getSVGADrawable();
        if (drawable != null) {
            drawable.setCleared(clear);
        }
    }

    public void stepToFrame(int frame, boolean andPlay) {
        pauseAnimation();
        SVGADrawable drawable = getSVGADrawable();
        if (drawable == null) {
            return;
        }
        drawable.setCurrentFrame(frame);
        if (andPlay) {
            startFrom(frame);
        }
    }

    /** Drops the drawable; a running play goes on to its end and still reports its callbacks. */
    public void clear() {
        SVGADrawable drawable = getSVGADrawable();
        if (drawable != null) {
            drawable.setCleared(true);
        }
        setImageDrawable(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation(true);
    }
}
