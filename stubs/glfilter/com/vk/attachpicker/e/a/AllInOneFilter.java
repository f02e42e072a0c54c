package com.vk.attachpicker.e.a;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Stand-in of the GL filter renderer's shader. The real filter draws the photo through the
 * filters' LUT textures in GL ES, a device that the app doesn't rebuild. This one draws it onto a
 * Bitmap through the tables as colour matrices: the current filter at its intensity (0 keeps the
 * photo, 1 is the whole filter), and while the pages swipe, the neighbour's filter over the part
 * of the width that its page covers (a positive offset: the next one from the right, a negative:
 * the previous one from the left).
 */
public class AllInOneFilter {
    private float[] previous;
    private float[] current;
    private float[] next;
    private float intensity = 1f;
    private float swipeOffset;

    public void setLuts(float[] previous, float[] current, float[] next) {
        this.previous = previous;
        this.current = current;
        this.next = next;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public float getIntensity() {
        return intensity;
    }

    public void setSwipeOffset(float swipeOffset) {
        this.swipeOffset = swipeOffset;
    }

    public Bitmap apply(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        int width = source.getWidth();
        float split = swipeOffset > 0 ? width * (1 - swipeOffset) : width * -swipeOffset;
        draw(canvas, source, current, intensity, swipeOffset < 0 ? split : 0, swipeOffset > 0 ? split : width);
        if (swipeOffset > 0) {
            draw(canvas, source, next, 1f, split, width);
        } else if (swipeOffset < 0) {
            draw(canvas, source, previous, 1f, 0, split);
        }
        return result;
    }

    private static void draw(Canvas canvas, Bitmap source, float[] lut, float intensity, float left, float right) {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (lut != null) {
            float[] matrix = new float[20];
            for (int i = 0; i < 20; i++) {
                float identity = i % 6 == 0 ? 1 : 0;
                matrix[i] = identity + (lut[i] - identity) * intensity;
            }
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        }
        canvas.save();
        canvas.clipRect(left, 0, right, source.getHeight());
        canvas.drawBitmap(source, 0, 0, paint);
        canvas.restore();
    }
}
