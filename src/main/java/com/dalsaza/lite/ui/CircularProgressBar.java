/*
 * Draws a white stroke arc that starts at twelve o'clock, with a sweep of 360 degrees times the
 * stored progress; setProgress clamps the value and redraws.
 */
package com.dalsaza.lite.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills clockwise with the progress (0 to 1). */
public class CircularProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private double progress;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(0xffffffff);
    }

    public void setProgress(double progress) {
        // Input out of range is clamped, so 1.4 becomes 1 and -0.2 becomes 0, and the sweep stays
        // within one full circle.
        this.progress = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    public double getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke width keeps the ring from being clipped at the view's
        // edges.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, -90, (float) (360 * progress), false, paint);
    }
}
