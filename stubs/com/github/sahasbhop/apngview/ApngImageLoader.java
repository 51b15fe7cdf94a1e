// Stand-in for apng-view: loads an APNG (assets://, file://, http(s)://) off the main thread and shows its default image as a still picture; no frames are animated.
package com.github.sahasbhop.apngview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApngImageLoader {
    public static class ApngConfig {
        public final int numPlays;
        public final boolean showLastFrameOnStop;

        public ApngConfig(int numPlays, boolean showLastFrameOnStop) {
            this.numPlays = numPlays;
            this.showLastFrameOnStop = showLastFrameOnStop;
        }
    }

    private static ApngImageLoader sInstance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ApngImageLoader");
        t.setDaemon(true);
        return t;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<ImageView, String> pending = new WeakHashMap<>();

    /**
     * No initialisation call is needed before use here, unlike apng-view, whose loader has to be
     * initialised with a context before it can display anything.
     */
    public static synchronized ApngImageLoader getInstance() {
        if (sInstance == null) {
            sInstance = new ApngImageLoader();
        }
        return sInstance;
    }

    /**
     * config is never read, so numPlays and showLastFrameOnStop change nothing here, whereas
     * apng-view uses them to decide how often the animation plays.
     */
    public void displayApng(final String uri, final ImageView imageView, ApngConfig config) {
        if (uri == null || imageView == null) {
            return;
        }
        synchronized (pending) {
            pending.put(imageView, uri);
        }
        final Context context = imageView.getContext().getApplicationContext();
        executor.execute(() -> {
            Bitmap bitmap = null;
            try (InputStream in = open(context, uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            final Bitmap result = bitmap;
            mainHandler.post(() -> {
                synchronized (pending) {
                    if (!uri.equals(pending.get(imageView))) {
                        return;
                    }
                    pending.remove(imageView);
                }
                if (result != null) {
                    imageView.setImageBitmap(result);
                }
            });
        });
    }

    private static InputStream open(Context context, String uri) throws IOException {
        if (uri.startsWith("assets://")) {
            return context.getAssets().open(uri.substring("assets://".length()));
        }
        if (uri.startsWith("file://")) {
            return new FileInputStream(uri.substring("file://".length()));
        }
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            return new URL(uri).openStream();
        }
        return new FileInputStream(uri);
    }
}
