/*
 * Draws a horizontal bar split into coloured segments, each placed by a KindInfoBean's start and
 * end on a 0 to totalParts scale, with the bean's name in white near the segment's left edge.
 * setSegmentPart stores the list and requests a redraw, and onDraw converts start and end to
 * pixels. onDraw rounds the outer ends of the bar with radius-sized caps and draws inner segments
 * as plain rectangles. A null or empty list shows a grey rounded bar labelled "0%".
 */
package pririzo.hzy.app.gonghui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import hzy.app.networklibrary.basbean.KindInfoBean;
import hzy.app.networklibrary.util.AppUtil;

import java.util.List;

import pririzo.hzy.app.R;

public class ColorListView extends View {
    private Paint paint;
    private Paint textPaint;
    //总份数，分段的起止值按此换算成宽度
    private int totalParts = 100;
    /**
     * Reused for every rectangle drawn; created on the first onDraw.
     */
    private RectF rectFColor;
    /**
     * Segments in drawing order, so later entries paint over earlier ones where they overlap; the
     * caller's list is kept by reference.
     */
    private List<KindInfoBean> colorsBeanList;
    /**
     * Gap in pixels (4dp) between a segment's left edge and its label.
     */
    private int textMargin;
    /**
     * Corner radius in pixels (10dp), used for both x and y rounding.
     */
    private int radius;
    /**
     * Width of the rounded cap drawn at an end of the bar.
     */
    private int diameter;
    private int textSize;

    public ColorListView(Context context) {
        this(context, null);
    }

    public ColorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        textMargin = AppUtil.INSTANCE.dp2px(4);
        radius = AppUtil.INSTANCE.dp2px(10);
        diameter = radius * 2;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(getResources().getColor(R.color.white));
        // 10sp is converted to pixels, so the label follows the user's font scale.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Pixels per part: with width 300 and totalParts 100, unit is 3, so a segment from 20 to
        // 50 spans x 60 to 150.
        float unit = (float) width / totalParts;
        if (rectFColor == null) {
            rectFColor = new RectF();
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Centres the text's full top-to-bottom box on height / 2, then subtracts bottom to get
        // from the box's bottom to the baseline.
        float textBaseline = height / 2f + (metrics.bottom - metrics.top) / 2 - metrics.bottom;
        if (colorsBeanList != null && colorsBeanList.size() > 0) {
            for (int i = 0; i < colorsBeanList.size(); i++) {
                KindInfoBean bean = colorsBeanList.get(i);
                paint.setColor(bean.getColor());
                // Reset for every segment because the empty-list branch leaves textPaint grey.
                textPaint.setColor(getResources().getColor(R.color.white));
                // A lone segment fills the whole bar with all four corners rounded, whatever its
                // start and end.
                if (colorsBeanList.size() == 1) {
                    rectFColor.left = 0;
                    rectFColor.top = 0;
                    rectFColor.right = width;
                    rectFColor.bottom = height;
                    canvas.drawRoundRect(rectFColor, radius, radius, paint);
                    canvas.drawText(bean.getName(), 0 + textMargin, textBaseline, textPaint);
                } else if (bean.getStart() == 0 && bean.getEnd() == 100) {
                    rectFColor.left = 0;
                    rectFColor.top = 0;
                    rectFColor.right = width;
                    rectFColor.bottom = height;
                    canvas.drawRoundRect(rectFColor, radius, radius, paint);
                    canvas.drawText(bean.getName(), 0 + textMargin, textBaseline, textPaint);
                } else if (i == 0 || (bean.getStart() == 0 && bean.getEnd() != 0)) {
                    //画左边的圆角矩形
                    rectFColor.left = bean.getStart() * unit;
                    // This branch is tested before the right-edge one, so a first segment that
                    // also reaches 100 gets only a left cap.
                    rectFColor.top = 0;
                    // The cap is one diameter wide, so its left corners get the full radius.
                    rectFColor.right = bean.getStart() * unit + diameter;
                    rectFColor.bottom = height;
                    canvas.drawRoundRect(rectFColor, radius, radius, paint);
                    //画剩余的直角矩形
                    rectFColor.left = bean.getStart() * unit + radius;
                    // The rectangle starts at the cap's midpoint and covers the cap's right-hand
                    // rounded corners, leaving only the left edge rounded.
                    rectFColor.top = 0;
                    rectFColor.right = bean.getEnd() * unit;
                    rectFColor.bottom = height;
                    canvas.drawRect(rectFColor, paint);
                    canvas.drawText(bean.getName(), bean.getStart() * unit + textMargin, textBaseline, textPaint);
                } else if (i == colorsBeanList.size() - 1 || bean.getEnd() >= 100) {
                    //画右边的圆角矩形
                    rectFColor.left = bean.getEnd() * unit - diameter;
                    // Mirror of the left branch: the cap ends at the segment's end and the
                    // rectangle stops at the cap's midpoint, so only the right edge is rounded.
                    rectFColor.top = 0;
                    rectFColor.right = bean.getEnd() * unit;
                    rectFColor.bottom = height;
                    canvas.drawRoundRect(rectFColor, radius, radius, paint);
                    //画剩余的直角矩形
                    rectFColor.left = bean.getStart() * unit;
                    rectFColor.top = 0;
                    rectFColor.right = bean.getEnd() * unit - radius;
                    rectFColor.bottom = height;
                    canvas.drawRect(rectFColor, paint);
                    canvas.drawText(bean.getName(), bean.getStart() * unit + textMargin, textBaseline, textPaint);
                } else {
                    //直接画矩形
                    rectFColor.left = bean.getStart() * unit;
                    // Segments that are neither first nor last and touch neither end get square
                    // corners.
                    rectFColor.top = 0;
                    rectFColor.right = bean.getEnd() * unit;
                    rectFColor.bottom = height;
                    canvas.drawRect(rectFColor, paint);
                    canvas.drawText(bean.getName(), bean.getStart() * unit + textMargin, textBaseline, textPaint);
                }


            }
        } else {
            // rectFColor is already non-null here because it is created at the top of onDraw.
            paint.setColor(getResources().getColor(R.color.gray_f5));
            rectFColor.left = 0;
            rectFColor.top = 0;
            rectFColor.right = width;
            rectFColor.bottom = height;
            canvas.drawRoundRect(rectFColor, radius, radius, paint);
            textPaint.setColor(getResources().getColor(R.color.gray_9));
            canvas.drawText("0%", 0 + textMargin, textBaseline, textPaint);
        }
    }

    /**
     * 设置分段
     */
    public void setSegmentPart(List<KindInfoBean> colorsBeanList) {
        this.colorsBeanList = colorsBeanList;
        // invalidate only schedules onDraw; the list is read at draw time, so later changes to the
        // same list show on the next redraw.
        invalidate();
    }
}
