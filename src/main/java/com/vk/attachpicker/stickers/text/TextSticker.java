package com.vk.attachpicker.stickers.text;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.vk.attachpicker.stickers.Sticker;

/** A text sticker: one line in the chosen colour, drawn centred in the canvas's bounds. */
public class TextSticker extends Sticker {
    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextSticker(String text, int color, float textSize) {
        this.text = text;
        paint.setColor(color);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
    }

    public String getText() {
        return text;
    }

    @Override
    public void draw(Canvas canvas, int width, int height) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        canvas.drawText(text, width / 2f, height / 2f - (metrics.ascent + metrics.descent) / 2f, paint);
    }
}
