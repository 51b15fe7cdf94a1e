// Stand-in for WheelSurfView: a prize wheel of coloured segments with text and icons, a ring and a go button, spun to a chosen segment.
package com.cretin.www.wheelsruflibrary.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cretin.www.wheelsruflibrary.listener.RotateListener;

import java.util.ArrayList;
import java.util.List;

public class WheelSurfView extends FrameLayout {

    private final PanView mPan;
    private final ImageView mHuan;
    private final ImageView mGo;
    private RotateListener mListener;
    private ValueAnimator mAnimator;

    public WheelSurfView(Context context) {
        this(context, null);
    }

    public WheelSurfView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelSurfView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHuan = new ImageView(context);
        mHuan.setScaleType(ImageView.ScaleType.FIT_XY);
        mPan = new PanView(context);
        mGo = new ImageView(context);
        addView(mHuan);
        addView(mPan);
        addView(mGo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        mGo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && (mAnimator == null || !mAnimator.isRunning())) {
                    mListener.rotateBefore(mGo);
                }
            }
        });
    }

    /** Turns the i-th of n icons by i/n of a full turn, so each faces outward from its segment. */
    public static List<Bitmap> rotateBitmaps(List<Bitmap> source) {
        List<Bitmap> result = new ArrayList<>();
        int n = source.size();
        for (int i = 0; i < n; i++) {
            Bitmap b = source.get(i);
            Matrix m = new Matrix();
            m.postRotate(360f * i / n);
            result.add(Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true));
        }
        return result;
    }

    public void setConfig(Builder builder) {
        mPan.config = builder;
        if (builder.mHuanImgRes != 0) {
            mHuan.setImageResource(builder.mHuanImgRes);
        }
        if (builder.mGoImgRes != 0) {
            mGo.setImageResource(builder.mGoImgRes);
        }
        mPan.invalidate();
    }

    public void setRotateListener(RotateListener listener) {
        mListener = listener;
    }

    /** Spins a few turns and stops with segment {@code position} (1-based) under the pointer at the top. */
    public void startRotate(final int position) {
        final Builder config = mPan.config;
        if (config == null || config.mTypeNum <= 0 || (mAnimator != null && mAnimator.isRunning())) {
            return;
        }
        int n = config.mTypeNum;
        float sweep = 360f / n;
        float current = mPan.getRotation() % 360;
        float target = (360 - ((position - 1) % n) * sweep) % 360;
        float end = mPan.getRotation() - current + 360 * 5 + target;
        mAnimator = ValueAnimator.ofFloat(mPan.getRotation(), end);
        mAnimator.setDuration(5000);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPan.setRotation((Float) animation.getAnimatedValue());
                if (mListener != null) {
                    mListener.rotating(animation);
                }
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mListener != null) {
                    String[] deses = config.mDeses;
                    int i = position - 1;
                    mListener.rotateEnd(position, deses != null && i >= 0 && i < deses.length ? deses[i] : "");
                }
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? w
                : MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? h : Math.min(w, h);
        int exact = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        int panSize = size * 10 / 12;
        LayoutParams panLp = (LayoutParams) mPan.getLayoutParams();
        panLp.width = panSize;
        panLp.height = panSize;
        panLp.gravity = android.view.Gravity.CENTER;
        super.onMeasure(exact, exact);
    }

    static class PanView extends View {
        Builder config;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();

        PanView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (config == null || config.mTypeNum <= 0) {
                return;
            }
            int n = config.mTypeNum;
            float sweep = 360f / n;
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float r = Math.min(cx, cy);
            oval.set(cx - r, cy - r, cx + r, cy + r);
            for (int i = 0; i < n; i++) {
                Integer color = config.mColors != null && i < config.mColors.length ? config.mColors[i] : null;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color != null ? color : Color.LTGRAY);
                canvas.drawArc(oval, -90 - sweep / 2 + i * sweep, sweep, true, paint);

                if (config.mDeses != null && i < config.mDeses.length && config.mDeses[i] != null) {
                    canvas.save();
                    canvas.rotate(i * sweep, cx, cy);
                    paint.setColor(config.mTextColor);
                    paint.setTextSize(config.mTextSize > 0 ? config.mTextSize : r / 10);
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(config.mDeses[i], cx, cy - r * 0.78f, paint);
                    canvas.restore();
                }

                if (config.mIcons != null && i < config.mIcons.size() && config.mIcons.get(i) != null) {
                    Bitmap icon = config.mIcons.get(i);
                    double a = Math.toRadians(-90 + i * sweep);
                    float ix = cx + (float) (Math.cos(a) * r * 0.5);
                    float iy = cy + (float) (Math.sin(a) * r * 0.5);
                    float half = r / 7;
                    canvas.drawBitmap(icon, null, new RectF(ix - half, iy - half, ix + half, iy + half), paint);
                }
            }
        }
    }

    public static class Builder {
        Integer[] mColors;
        String[] mDeses;
        List<Bitmap> mIcons;
        int mType;
        int mTypeNum;
        int mTextColor = Color.BLACK;
        float mTextSize;
        int mGoImgRes;
        int mHuanImgRes;

        public Builder setmColors(Integer[] colors) {
            mColors = colors;
            return this;
        }

        public Builder setmDeses(String[] deses) {
            mDeses = deses;
            return this;
        }

        public Builder setmIcons(List<Bitmap> icons) {
            mIcons = icons;
            return this;
        }

        public Builder setmType(int type) {
            mType = type;
            return this;
        }

        public Builder setmTypeNum(int typeNum) {
            mTypeNum = typeNum;
            return this;
        }

        public Builder setmTextColor(int textColor) {
            mTextColor = textColor;
            return this;
        }

        public Builder setmTextSize(int textSize) {
            mTextSize = textSize;
            return this;
        }

        public Builder setmGoImgRes(int goImgRes) {
            mGoImgRes = goImgRes;
            return this;
        }

        public Builder setmHuanImgRes(int huanImgRes) {
            mHuanImgRes = huanImgRes;
            return this;
        }

        public Builder build() {
            if (mTypeNum <= 0 && mDeses != null) {
                mTypeNum = mDeses.length;
            }
            return this;
        }
    }
}
