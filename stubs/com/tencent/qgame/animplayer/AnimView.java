// Stand-in for the VAP animation player (the app's modified copy): reads the MP4's "vapc" config and steps through its frames at its fps, reporting start/render/complete/destroy on the main thread; nothing is decoded or drawn.
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.util.ScaleType;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public class AnimView extends FrameLayout {
    public static final int ERROR_PARSE_CONFIG = 10005;
    public static final int ERROR_FILE = 10007;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IAnimListener animListener;
    private Decoder.DestroyListener destroyListener;
    /**
     * Scale type and mute are only stored here. With no picture or sound they change nothing,
     * while the VAP player uses them to fit the video and silence its audio.
     */
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private int loop = 1;
    private boolean mute;

    private boolean running;
    private int generation;
    private AnimConfig config;
    private int frame;
    private int loopsLeft;
    private long frameMs;

    public AnimView(Context context) {
        super(context);
    }

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getLoop() {
        return loop;
    }

    public void setLoop(int loop) {
        this.loop = loop;
    }

    public boolean getMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public IAnimListener getAnimListener() {
        return animListener;
    }

    public void setAnimListener(IAnimListener listener) {
        animListener = listener;
    }

    public void setDestroyListener(Decoder.DestroyListener listener) {
        destroyListener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    public void startPlay(final File file) {
        if (running) {
            stopPlay();
        }
        running = true;
        final int gen = ++generation;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gen != generation) {
                    return;
                }
                AnimConfig c;
                try {
                    c = readConfig(file);
                } catch (IOException e) {
                    running = false;
                    if (animListener != null) {
                        animListener.onFailed(ERROR_FILE, "0x7 file can't read: " + e.getMessage());
                    }
                    destroyed();
                    return;
                }
                if (c == null || c.totalFrames <= 0) {
                    running = false;
                    if (animListener != null) {
                        animListener.onFailed(ERROR_PARSE_CONFIG, "0x5 vapc box head not found");
                    }
                    destroyed();
                    return;
                }
                config = c;
                loopsLeft = Math.max(1, loop);
                frameMs = Math.max(1, 1000L / (c.fps > 0 ? c.fps : 20));
                frame = 0;
                if (animListener != null) {
                    animListener.onVideoStart();
                }
                step(gen);
            }
        });
    }

    private void step(final int gen) {
        if (gen != generation || !running) {
            return;
        }
        if (frame >= config.totalFrames) {
            if (--loopsLeft > 0) {
                frame = 0;
            } else {
                running = false;
                if (animListener != null) {
                    animListener.onVideoComplete();
                }
                destroyed();
                return;
            }
        }
        if (animListener != null) {
            animListener.onVideoRender(frame, config);
        }
        frame++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                step(gen);
            }
        }, frameMs);
    }

    /** Stops a running play; the decoder's teardown is reported afterwards on the main thread. */
    public void stopPlay() {
        if (!running) {
            return;
        }
        running = false;
        generation++;
        handler.post(new Runnable() {
            @Override
            public void run() {
                destroyed();
            }
        });
    }

    private void destroyed() {
        if (animListener != null) {
            animListener.onVideoDestroy();
        }
        if (destroyListener != null) {
            destroyListener.onAnimDestroy();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPlay();
    }

    /** Finds the top-level "vapc" box of the MP4 and parses its JSON; null when there is none. */
    private static AnimConfig readConfig(File file) throws IOException {
        if (file == null || !file.isFile()) {
            throw new IOException("no file " + file);
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long length = in.length();
            long pos = 0;
            byte[] type = new byte[4];
            while (pos + 8 <= length) {
                in.seek(pos);
                long size = in.readInt() & 0xffffffffL;
                in.readFully(type);
                long header = 8;
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                } else if (size == 0) {
                    size = length - pos;
                }
                if (size < header || pos + size > length) {
                    return null;
                }
                if (type[0] == 'v' && type[1] == 'a' && type[2] == 'p' && type[3] == 'c') {
                    byte[] body = new byte[(int) (size - header)];
                    in.readFully(body);
                    try {
                        return AnimConfig.parse(new String(body, StandardCharsets.UTF_8));
                    } catch (org.json.JSONException e) {
                        return null;
                    }
                }
                pos += size;
            }
        }
        return null;
    }
}
