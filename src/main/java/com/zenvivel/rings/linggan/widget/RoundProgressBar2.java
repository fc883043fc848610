/*
 * Draws a gray full ring, then a white arc that starts at the top and sweeps clockwise by the
 * progress percentage, then the percentage as centered text. setProgress clamps to 0..100 and uses
 * postInvalidate, so it can be called from any thread.
 */
package com.zenvivel.rings.linggan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round download progress: a ring filled clockwise from the top for 0..100, with the percentage in the middle.
 */
public class RoundProgressBar2 extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public RoundProgressBar2(Context context) {
        super(context);
    }

    public RoundProgressBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public synchronized void setProgress(int progress) {
        // Out-of-range input is clamped, so 150 shows 100% and -5 shows 0%.
        this.progress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a twelfth of the width but at least 4 px, and the radius leaves one full
        // stroke inside the shorter side, so a 120 px square gets stroke 10 and radius 50.
        float stroke = Math.max(4f, getWidth() / 12f);
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.GRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.WHITE);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // -90 degrees is the top, and the sweep is 360*progress/100, so 25% gives 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(radius / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text is half the radius in size and moved down by a sixth of the radius so it looks
        // roughly centered vertically.
        canvas.drawText(progress + "%", cx, cy + radius / 6, paint);
    }
}
