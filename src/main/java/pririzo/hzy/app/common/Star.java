package pririzo.hzy.app.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Rating stars: five stars filled up to the mark (halves and fractions show as a part-filled star).
 * While touch is allowed, tapping or dragging sets the mark to whole stars.
 */
public class Star extends View {

    private static final int STAR_COUNT = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float mark = 0f;
    private boolean allowTouch = true;
    private int colorOn = Color.parseColor("#FFB400");
    private int colorOff = Color.parseColor("#E5E5E5");

    public Star(Context context) {
        this(context, null);
    }

    public Star(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Star(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
    }

    public boolean isAllowTouch() {
        return allowTouch;
    }

    public void setAllowTouch(boolean allowTouch) {
        this.allowTouch = allowTouch;
    }

    public float getMark() {
        return mark;
    }

    public void setMark(float mark) {
        this.mark = Math.max(0f, Math.min(STAR_COUNT, mark));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int starSize = (int) (14 * density);
        int gap = (int) (4 * density);
        int w = getPaddingLeft() + getPaddingRight() + STAR_COUNT * starSize + (STAR_COUNT - 1) * gap;
        int h = getPaddingTop() + getPaddingBottom() + starSize;
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float contentW = getWidth() - getPaddingLeft() - getPaddingRight();
        float size = Math.min(getHeight() - getPaddingTop() - getPaddingBottom(), contentW / STAR_COUNT);
        if (size <= 0) {
            return;
        }
        float gap = STAR_COUNT > 1 ? (contentW - size * STAR_COUNT) / (STAR_COUNT - 1) : 0;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + gap);
            buildStar(left, top, size);
            paint.setColor(colorOff);
            canvas.drawPath(path, paint);
            float fill = Math.max(0f, Math.min(1f, mark - i));
            if (fill > 0f) {
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                paint.setColor(colorOn);
                canvas.drawPath(path, paint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float top, float size) {
        path.reset();
        float cx = left + size / 2, cy = top + size / 2;
        float outer = size / 2, inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float r = k % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle)) + outer * 0.1f;
            if (k == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!allowTouch) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            float contentW = getWidth() - getPaddingLeft() - getPaddingRight();
            if (contentW > 0) {
                float x = event.getX() - getPaddingLeft();
                setMark((float) Math.ceil(x / contentW * STAR_COUNT));
            }
        }
        return true;
    }
}
