/*
 * Draws a full ring, 0 to 360 degrees, as a progress background that can be hidden: while mShow is
 * false, draw skips the superclass drawing.
 */
package me.zhanghai.android.materialprogressbar;

import android.graphics.Canvas;
import android.graphics.Paint;

class CircularProgressBackgroundDrawable extends BaseSingleCircularProgressDrawable implements ShowBackgroundDrawable {
    private boolean mShow = true;

    public void draw(Canvas canvas) {
        if (this.mShow) {
            super.draw(canvas);
        }
    }

    public boolean getShowBackground() {
        return this.mShow;
    }

    public void setShowBackground(boolean show) {
        // Redraw is requested only on an actual change, so repeated calls with the same value do
        // nothing.
        if (this.mShow != show) {
            this.mShow = show;
            invalidateSelf();
        }
    }

    protected void onDrawRing(Canvas canvas, Paint paint) {
        drawRing(canvas, paint, 0.0f, 360.0f);
    }
}
