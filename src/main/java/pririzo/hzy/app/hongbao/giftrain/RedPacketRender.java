/*
 * Runs a falling red-packet animation on its own thread, drawing onto the SurfaceTexture of the
 * TextureView it listens to. The listener callbacks publish the texture and its size under mLock
 * and wake run(), which waits for a texture and then calls doAnimation. doAnimation lays out
 * mCount packets in three jittered columns stacked upward from near the top, then redraws them
 * about every SLEEP_TIME ms, moving each by a distance scaled to the real frame interval. Once no
 * packet is on screen it calls halt(), whose mDone flag ends both loops. Other threads hit-test
 * and mark packets through getClickPosition, openBoom and openGift, so packets and bitmaps are
 * kept in concurrent collections.
 */
package pririzo.hzy.app.hongbao.giftrain;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import pririzo.hzy.app.R;
import pririzo.hzy.app.hongbao.model.BoxPrizeBean;

public class RedPacketRender extends Thread implements TextureView.SurfaceTextureListener {
    private static final String TAG = "xyz RedPacketRender";
    private final Object mLock = new Object();        // guards mSurfaceTexture, mDone
    /**
     * Set to true only by halt() and never cleared, so each renderer runs until its first halt;
     * volatile lets the loops read it outside the lock.
     */
    private volatile boolean mDone;
    private SurfaceTexture mSurfaceTexture;
    private OnStateChangeListener mOnStateChangeListener;

    /**
     * Decoded bitmaps keyed by drawable resource id, filled on first use and emptied when
     * doAnimation ends.
     */
    private Map<Integer, Bitmap> mBitmapMap = new ConcurrentHashMap<>();
    /**
     * Copy-on-write so the frame loop can iterate a snapshot while other threads look packets up
     * or the list is cleared.
     */
    private List<RedPacket> mRedPackets = new CopyOnWriteArrayList<>();
    private Paint mPaint;
    private Paint mTextPaint;
    private Random mRandom;
    private RedPacket mLastDrawRedPacket;

    /**
     * 下落速率
     */
    private static int BLOCK_SPEED = 20;

    private int mWidth;
    private int mHeight;
    private Resources mResources;
    /**
     * Target frame period in milliseconds.
     */
    private static final int SLEEP_TIME = 10;
    /**
     * Offset handed to nextY when a packet is opened.
     */
    private static final int INVISIBLE_Y = 5000;
    /**
     * Number of packets laid out per animation.
     */
    private final int mCount;
    private BoxPrizeBean mBoxPrizeBean;
    private boolean mRaining;

    /**
     * Reference packet bitmap: its size sets the fall speed, the column layout and the hit box of
     * every packet, whichever image that packet shows.
     */
    private Bitmap mStandardBitmap;


    public RedPacketRender(Resources resources, int count) {
        super("TextureViewCanvas Renderer");
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mRandom = new Random();
        mResources = resources;
        mStandardBitmap = BitmapFactory.decodeResource(mResources, R.drawable.hongbaoyu_hongbao);
        mCount = count;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mOnStateChangeListener = listener;
    }

    @Override
    public void run() {
        // Runs on this render thread before any frame is drawn.
        if (mOnStateChangeListener != null) mOnStateChangeListener.onRun();
        // Not cleared on entry, so a halt() that arrives before run() starts still stops it.
        while (!mDone) {
            SurfaceTexture surfaceTexture = null;

            /*
             * Latch the SurfaceTexture when it becomes available.  We have to wait for
             * the TextureView to create it.
             */
            synchronized (mLock) {
                // mSurfaceTexture is null until onSurfaceTextureAvailable and again after
                // onSurfaceTextureDestroyed; halt() wakes this wait through the same notify.
                while (!mDone && (surfaceTexture = mSurfaceTexture) == null) {
                    try {
                        mLock.wait();
                    } catch (InterruptedException ie) {
                        throw new RuntimeException(ie);     // not expected
                    }
                }
                if (mDone) {
                    break;
                }
            }
            // If doAnimation returns with mDone still false, for example because lockCanvas failed
            // after the texture went away, the outer loop waits for a new texture and restarts
            // with a fresh layout.
            Log.d(TAG, "Got surfaceTexture=" + surfaceTexture);

            /*
             * Render frames until we're told to stop or the SurfaceTexture is destroyed.
             */
            doAnimation();
        }

        Log.d(TAG, "Renderer thread exiting");
    }

    /**
     * Lays out the packets, then draws a frame about every SLEEP_TIME ms until
     * all packets have left the screen or rendering is stopped.
     */
    private void doAnimation() {
        Surface surface;
        synchronized (mLock) {
            SurfaceTexture surfaceTexture = mSurfaceTexture;
            if (surfaceTexture == null) {
                Log.d(TAG, "ST null on entry");
                return;
            }
            // Wrapping under the lock keeps the texture from being cleared between the null check
            // and the wrap; the Surface is released after the frame loop.
            surface = new Surface(surfaceTexture);
        }

        long prevTimeStamp = 0;
        // init
        mRedPackets.clear();
        // Fall speed per SLEEP_TIME frame, scaled so a packet falls its own height in about 325
        // ms: a 650 px bitmap gives 650 * 10 / 325 = 20 px. The result overwrites the static
        // BLOCK_SPEED.
        int speed_speed = (int) (mStandardBitmap.getHeight() * SLEEP_TIME / 325f);
        BLOCK_SPEED = speed_speed;
        // Range for a packet's left edge that keeps the whole bitmap inside the view.
        int width = mWidth - mStandardBitmap.getWidth();
        int threeX = width * 16 / 30;
        int roadX = width * 7 / 30;
        int rightSideX = width * 5 / 6;
        int startY = -mStandardBitmap.getHeight();
        int roadY = mStandardBitmap.getHeight() * 7 / 10;
        // Jitter bound: the space left after three bitmaps, split six ways. With view width 1080
        // and bitmap width 200, width is 880, margin 46, and threeX, roadX and rightSideX are 469,
        // 205 and 733.
        int margin = Math.max(0, (width - mStandardBitmap.getWidth() * 3) / 6);

        int randomX = 0;
        for (int i = 0; i < mCount; i++) {
            // The first three packets sit exactly on their columns; later ones get the same offset
            // in [-margin, margin] added to both x and y.
            if (i >= 3) {
                randomX = mRandom.nextInt(margin * 2 + 1) - margin;
            }
            RedPacket box;
            // Packets rotate through the three columns, and each one starts mHeight / 10 higher
            // than the last. Packets in the left column (case 2) are shifted a further mHeight / 9
            // down to stagger them against the others.
            int idx = i % 3;
            switch (idx) {
                case 1:
                    box = new RedPacket(rightSideX + randomX, roadY - i * mHeight / 10 + randomX);
                    break;

                case 2:
                    int half = mHeight / 9;
                    box = new RedPacket(roadX + randomX, roadY - i * mHeight / 10 + half + randomX);
                    break;

                case 0:
                default:
                    box = new RedPacket(threeX + randomX, roadY - i * mHeight / 10 + randomX);
                    break;
            }
            // Each packet gets a randomly weighted image from RedPacketRes, and its loop index is
            // kept as its identity for hit tests and open calls.
            box.setImageRes(RedPacketRes.getPacket());
            box.setIndex(i);
            mRedPackets.add(box);
        }

        while (!mDone) {
            long beginTimeStamp = System.nanoTime();
            Canvas canvas = null;
            try {
                // lockCanvas can fail once the texture is gone; a null canvas ends the frame loop.
                canvas = surface.lockCanvas(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (canvas == null) {
                Log.d(TAG, "lockCanvas() failed");
                break;
            }
            try {
                if (canvas.getWidth() != mWidth || canvas.getHeight() != mHeight) {
                    Log.d(TAG, "WEIRD: width/height mismatch");
                }
                // Erases the previous frame's pixels to transparent before redrawing.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                int run = 0;
                int speed;
                int finalY = 0;
                int finalX = 0;
                boolean visible = false;
                long t = System.nanoTime();
                // The first frame moves one nominal step. Later frames scale by the measured gap:
                // 16 ms with BLOCK_SPEED 20 gives round(16 * 20 / 10) = 32 px, which keeps the
                // fall rate independent of frame timing.
                if (prevTimeStamp == 0) {
                    speed = BLOCK_SPEED;
                } else {
                    // 按两帧之间的实际间隔换算本帧的下落距离
                    speed = Math.round((t - prevTimeStamp) / 1000000.0f * BLOCK_SPEED / SLEEP_TIME);
                }
                prevTimeStamp = t;
                for (RedPacket box : mRedPackets) {
                    finalY = box.nextY(speed);
                    finalX = box.nextX(run);
                    // Skips packets that are fully above the view (top at or above minus the
                    // bitmap height) or at or below the bottom edge, including those not yet
                    // fallen in.
                    if (finalY <= startY || finalY >= mHeight) {
                        //此时红包出屏幕，直接跳过
                        continue;
                    }
                    visible = true;
                    Bitmap bitmap = getBitmapFromRes(box.getImageRes());
                    canvas.drawBitmap(bitmap, finalX, finalY, mPaint);
                }
                mRaining = visible;
                // With nothing on screen the animation is over: halt() sets mDone so the loop
                // exits after this frame is posted, and it fires onHalt on this thread.
                if (!visible) {
                    mRedPackets.clear();
                    halt();
                }
            } finally {
                try {
                    // Posting in finally returns the locked canvas even if drawing throws.
                    surface.unlockCanvasAndPost(canvas);
                } catch (IllegalArgumentException iae) {
                    Log.d(TAG, "unlockCanvasAndPost failed: " + iae.getMessage());
                    break;
                }
            }
            // Sleeps off the rest of the frame period: a frame that took 4 ms sleeps 6 ms, and one
            // over 10 ms does not sleep.
            long timeLength = (System.nanoTime() - beginTimeStamp) / 1000000;
            long extra = SLEEP_TIME - timeLength;
            if (extra > 0)
                SystemClock.sleep(extra);
        }
        // Drops packets and cached bitmaps, so a restarted animation decodes bitmaps again.
        surface.release();
        mRedPackets.clear();
        mBitmapMap.clear();
    }

    /**
     * Decodes a drawable resource on first request and returns the cached bitmap after that.
     */
    private Bitmap getBitmapFromRes(int res) {
        Bitmap bitmap;
        if (mBitmapMap.containsKey(res)) {
            bitmap = mBitmapMap.get(res);
        } else {
            bitmap = BitmapFactory.decodeResource(mResources, res);
            mBitmapMap.put(res, bitmap);
        }
        return bitmap;
    }

    /**
     * Returns the index of the first clickable packet whose area contains (x, y) and sets that
     * packet's type to 3, using the reference bitmap's size as every packet's hit box. Returns -1
     * after halt or when nothing is hit.
     */
    public int getClickPosition(int x, int y) {
        if (mDone || mStandardBitmap == null) {
            return -1;
        }
        if (mRedPackets.size() > 0) {
            for (RedPacket box : mRedPackets) {
                if (box.isClickable()) {
                    if (box.isInArea(x, y, mStandardBitmap.getWidth(), mStandardBitmap.getHeight())) {
                        box.setType(3);
                        return box.getIndex();
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Sets the matching packet's type to 5 and passes INVISIBLE_Y to its nextY; an index with no
     * packet is ignored.
     */
    public void openBoom(int position) {
        RedPacket box = findRedPacket(position);
        if (box != null) {
            box.setType(5);
            box.nextY(INVISIBLE_Y);
        }
    }

    /**
     * Stores the prize, sets the packet's type to 7 and moves it to the view centre if nextY(0)
     * reports it at or below the bottom edge. It then passes INVISIBLE_Y to nextY; an index with
     * no packet is ignored.
     */
    public void openGift(int position, BoxPrizeBean bean) {
        RedPacket box = findRedPacket(position);
        if (box != null) {
            mBoxPrizeBean = bean;
            box.setType(7);
            int y = box.nextY(0);
            if (y >= mHeight) {
                box.setXY(mWidth / 2, mHeight / 2);
            }
            box.nextY(INVISIBLE_Y);
        }
    }

    /**
     * Finds a packet by the index set in doAnimation. It first tries list position idx * 2, then
     * scans for a matching getIndex if that position is out of range, fails, or holds another
     * index. Returns null if nothing matches.
     */
    private RedPacket findRedPacket(int idx) {
        RedPacket result = null;
        idx = idx * 2;
        if (mRedPackets.size() > idx) {
            try {
                result = mRedPackets.get(idx);
            } catch (IndexOutOfBoundsException ignored) {
                // List was cleared by the render thread after the size check.
            }
        }
        // idx now holds twice the requested index, so idx / 2 recovers it.
        if (result == null || result.getIndex() != idx / 2) {
            for (RedPacket redPacket : mRedPackets) {
                if (redPacket.getIndex() == idx / 2) {
                    result = redPacket;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Sets mDone under the lock and notifies, so a run() waiting for a texture wakes and exits.
     * The callback runs outside the lock on the calling thread, and each call fires onHalt again.
     */
    public void halt() {
        synchronized (mLock) {
            mDone = true;
            mLock.notify();
        }
        if (mOnStateChangeListener != null) mOnStateChangeListener.onHalt();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        Log.d(TAG, "onSurfaceTextureAvailable(" + width + "x" + height + ")");
        // Size is written before the texture is published under mLock, so run(), which reads the
        // texture under the same lock, also sees this size.
        mWidth = width;
        mHeight = height;
        synchronized (mLock) {
            mSurfaceTexture = st;
            mLock.notify();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
        Log.d(TAG, "onSurfaceTextureSizeChanged(" + width + "x" + height + ")");
        // Only the per-frame bottom bound follows a resize; column positions stay as laid out when
        // the animation started.
        mWidth = width;
        mHeight = height;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        // Clearing the reference tells the renderer thread to stop drawing.
        Log.d(TAG, "onSurfaceTextureDestroyed");
        synchronized (mLock) {
            mSurfaceTexture = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself after this
        // returns.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {
        // ignore
    }

    /**
     * onRun runs on the render thread when run() begins; onHalt runs on whichever thread calls
     * halt().
     */
    public interface OnStateChangeListener {
        void onRun();

        void onHalt();
    }
}
