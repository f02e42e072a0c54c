/*
 * Draws a filled circle centred in the bounds, its diameter the bounds' shorter side. When
 * borderEnabled is set, it then draws a white ring of width Screen.dp(1) on top. setAlpha changes
 * both paints, but a colour filter reaches only the fill.
 */
package com.dalsaza.lite.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.vk.core.util.Screen;

/** A circle filled with one colour, with a thin white border unless it is turned off. */
public class CircleColorDrawable extends Drawable {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean borderEnabled = true;

    public CircleColorDrawable(int color) {
        fill.setColor(color);
        border.setColor(0xffffffff);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(Screen.dp(1));
    }

    public void setBorderEnabled(boolean borderEnabled) {
        this.borderEnabled = borderEnabled;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // The shorter side keeps the circle inside bounds that are not square; for example, bounds
        // of 40 by 30 px give a radius of 15.
        float radius = Math.min(getBounds().width(), getBounds().height()) / 2f;
        canvas.drawCircle(getBounds().exactCenterX(), getBounds().exactCenterY(), radius, fill);
        if (borderEnabled) {
            // A stroke is centred on its path, so pulling the radius in by half the stroke width
            // keeps the whole ring inside the fill's edge.
            canvas.drawCircle(getBounds().exactCenterX(), getBounds().exactCenterY(), radius - border.getStrokeWidth() / 2, border);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        fill.setAlpha(alpha);
        border.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fill.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
