/*
 * Draws a row of 30 vertical tick marks and colours the ones that fall inside a highlighted
 * horizontal window, like a scroll indicator. onMeasure recomputes the tick spacing and three
 * pairs of top/bottom bounds from the measured size. setScroll stores the window start (progress)
 * and length (offset) in pixels and invalidates. onDraw walks the ticks, picking each tick's
 * height from its index and its colour from the window. Until a measure pass has run, every
 * coordinate stays zero.
 */
package com.zenvivel.rings.linggan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.shi.lingjue.R;

public class EditMusicProView extends View {
    private float viewHeight;// 组件高度
    /**
     * Only the first four entries, one segment's start and end, are written for each tick, and the
     * array is reused across all ticks of a draw.
     */
    private float[] linePoints = new float[120];// 刻度
    /**
     * The width is split into 118 equal steps; tick i sits at (1 + (i - 1) * 4) steps, so the 30
     * ticks run from step 1 to step 117.
     */
    private float stepWidth;
    private float topLine1;
    private float bottomLine1;
    private float topLine2;
    private float bottomLine2;
    private float topLine3;
    private float bottomLine3;
    /**
     * offset is the window length and progress its left edge, both in the same pixel units as the
     * tick x positions.
     */
    private float offset = 0;
    private float progress = 0;

    public EditMusicProView(Context context) {
        super(context);
    }



    /**
     * 设置Scroll滚动条的滚动和长度
     */
    public void setScroll(float progress, float offset) {
        this.progress = progress;
        this.offset = offset;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // This is the right edge of the highlighted window; a tick is highlighted when progress <=
        // x <= progress + offset. Example: width 1180 gives stepWidth 10, and with progress 200
        // and offset 100 the ticks at x 210, 250 and 290 (i = 6, 7, 8) take the fen colour.
        float maxVisiblePoint = progress + offset;
        Paint paint = new Paint();


        paint.setAntiAlias(true); // 设置画笔的锯齿效果
        paint.setStyle(Paint.Style.FILL); // 设置是实心

        // The stroke is two steps wide, so with four steps between ticks each gap equals a tick's
        // width, and the round cap reaches past the top and bottom bounds.
        paint.setStrokeWidth(2 * stepWidth);// 线宽设置
        paint.setStrokeCap(Paint.Cap.ROUND);// 圆角
        // 画刻度
        for (int i = 1; i < 31; i++) {
            // The tick height repeats every five ticks: i % 5 of 1 and 0 use the shortest bounds
            // (25% inset), 2 and 4 the middle ones (16%), and 3 the tallest (5%).
            switch (i % 5) {
                case 0:
                case 1:
                    linePoints[0] = (1 + (i - 1) * 4) * stepWidth;
                    linePoints[1] = topLine1;
                    linePoints[2] = (1 + (i - 1) * 4) * stepWidth;
                    linePoints[3] = bottomLine1;
                    // set color
                    if (((1 + (i - 1) * 4) * stepWidth) <= maxVisiblePoint
                            && ((1 + (i - 1) * 4) * stepWidth) >= progress)// 刻度范围设置
                        paint.setColor(getResources().getColor(R.color.fen));
                    else
                        paint.setColor(Color.WHITE);
                    // When the window runs past the right edge, ticks within offset pixels of that
                    // edge are also highlighted. Example: width 1180, progress 1100 and offset 100
                    // add the tick at 1090 to those at 1130 and 1170.
                    if (maxVisiblePoint >= getWidth()) {// 最后一次
                        if (((1 + (i - 1) * 4) * stepWidth) <= getWidth() && ((1 + (i - 1) * 4) * stepWidth) >= (getWidth() - offset))
                            paint.setColor(getResources().getColor(R.color.fen));
                    }
                    canvas.drawLines(linePoints, paint);
                    break;
                case 2:
                case 4:
                    linePoints[0] = (1 + (i - 1) * 4) * stepWidth;
                    linePoints[1] = topLine2;
                    linePoints[2] = (1 + (i - 1) * 4) * stepWidth;
                    linePoints[3] = bottomLine2;

                    // set color
                    if (((1 + (i - 1) * 4) * stepWidth) <= maxVisiblePoint
                            && ((1 + (i - 1) * 4) * stepWidth) >= progress)// 刻度范围设置
                        paint.setColor(getResources().getColor(R.color.fen));
                    else
                        paint.setColor(Color.WHITE);
                    if (maxVisiblePoint >= getWidth()) {// 最后一次
                        if (((1 + (i - 1) * 4) * stepWidth) <= getWidth() && ((1 + (i - 1) * 4) * stepWidth) >= (getWidth() - offset))
                            paint.setColor(getResources().getColor(R.color.fen));
                    }
                    canvas.drawLines(linePoints, paint);
                    break;
                case 3:
                    linePoints[0] = (1 + (i - 1) * 4) * stepWidth;
                    linePoints[1] = topLine3;
                    linePoints[2] = (1 + (i - 1) * 4) * stepWidth;
                    linePoints[3] = bottomLine3;
                    // set color
                    if (((1 + (i - 1) * 4) * stepWidth) <= maxVisiblePoint
                            && ((1 + (i - 1) * 4) * stepWidth) >= progress)// 刻度范围设置
                        paint.setColor(getResources().getColor(R.color.fen));
                    else
                        paint.setColor(Color.WHITE);
                    if (maxVisiblePoint >= getWidth()) {// 最后一次
                        if (((1 + (i - 1) * 4) * stepWidth) <= getWidth() && ((1 + (i - 1) * 4) * stepWidth) >= (getWidth() - offset))
                            paint.setColor(getResources().getColor(R.color.fen));
                    }
                    canvas.drawLines(linePoints, paint);
                    break;
            }
        }

    }


    public EditMusicProView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EditMusicProView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reads the size just measured by super.onMeasure.
        updateLayout();
    }

    /**
     * Bounds are symmetric insets from top and bottom, as fractions of the measured height; for
     * example, height 100 gives the short ticks 25 to 75.
     */
    private void updateLayout() {
        viewHeight = getMeasuredHeight();
        stepWidth = getMeasuredWidth() / 118f;
        topLine1 = (viewHeight * 0.25f);
        bottomLine1 = (viewHeight - (viewHeight * 0.25f));
        topLine2 = (viewHeight * 0.16f);
        bottomLine2 = (viewHeight - (viewHeight * 0.16f));
        topLine3 = (viewHeight * 0.05f);
        bottomLine3 = (viewHeight - (viewHeight * 0.05f));
    }
}
