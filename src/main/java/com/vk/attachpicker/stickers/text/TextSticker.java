package com.vk.attachpicker.stickers.text;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.vk.attachpicker.stickers.Sticker;
import com.vk.core.util.Screen;

import java.util.Locale;

/**
 * A text sticker: one line in the chosen colour, drawn centred in the canvas's bounds. With a font style
 * it has the style's size (and capitals where the style writes them), and a box background draws a
 * rounded box of the background's colour, of the font's corner radius, behind the text.
 */
public class TextSticker extends Sticker {
    private final String text;
    private final TextStyle style;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextSticker(String text, int color, float textSize) {
        this(text, color, textSize, TextStyle.PLAIN);
    }

    public TextSticker(String text, int color, float textSize, TextStyle style) {
        this.text = text;
        this.style = style;
        BaseFontStyle font = style.font;
        paint.setColor(color);
        paint.setTextSize(font == null ? textSize : font.textSize * font.scale);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(font == null);
        if (style.background != null) {
            int background = style.background.getBackgroundColor();
            backgroundPaint.setColor(Color.argb(style.background.alpha, Color.red(background), Color.green(background), Color.blue(background)));
        }
    }

    public String getText() {
        return text;
    }

    private String shownText() {
        BaseFontStyle font = style.font;
        return font != null && font.uppercase ? text.toUpperCase(Locale.getDefault()) : text;
    }

    /** The line's size with its box's margins. */
    @Override
    public int[] getSize(int width, int height) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return new int[]{Math.round(paint.measureText(shownText())) + Screen.dp(16), Math.round(metrics.descent - metrics.ascent) + Screen.dp(8)};
    }

    @Override
    public void draw(Canvas canvas, int width, int height) {
        BaseFontStyle font = style.font;
        String shown = shownText();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baseline = height / 2f - (metrics.ascent + metrics.descent) / 2f;
        if (style.background != null && style.background.outline == TextBackgroundInfo.Outline.BOX) {
            float half = paint.measureText(shown) / 2f + Screen.dp(8);
            RectF box = new RectF(width / 2f - half, baseline + metrics.ascent - Screen.dp(4), width / 2f + half, baseline + metrics.descent + Screen.dp(4));
            canvas.drawRoundRect(box, font.cornerRadius, font.cornerRadius, backgroundPaint);
        }
        canvas.drawText(shown, width / 2f, baseline, paint);
    }
}
