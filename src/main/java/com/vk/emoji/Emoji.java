package com.vk.emoji;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

/**
 * Marks the emoji of a text: each one gets an {@link EmojiSpan}, which draws it in a square cell
 * of the text's size, so that emoji line up the same whatever the font makes of them.
 */
public final class Emoji {
    private static final Emoji INSTANCE = new Emoji();

    public static Emoji getInstance() {
        return INSTANCE;
    }

    private Emoji() {
    }

    /** The text with a span over each emoji; null stays null, a text with no emoji comes back as it was. */
    public CharSequence replaceEmoji(CharSequence text) {
        if (text == null) {
            return null;
        }
        SpannableStringBuilder result = null;
        EmojiParser parser = EmojiParser.getInstance();
        for (EmojiTreeEntry e = parser.parse(text); e != null; e = parser.parseRange(text, e.end, text.length())) {
            if (result == null) {
                result = new SpannableStringBuilder(text);
            }
            result.setSpan(new EmojiSpan(), e.start, e.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result == null ? text : result;
    }

    /** One emoji, drawn centred in a cell as wide as the text is high. */
    public static final class EmojiSpan extends ReplacementSpan {
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (fm != null) {
                paint.getFontMetricsInt(fm);
            }
            return Math.round(paint.getTextSize() * 1.2f);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            float cell = paint.getTextSize() * 1.2f;
            float width = paint.measureText(text, start, end);
            canvas.drawText(text, start, end, x + (cell - width) / 2, y, paint);
        }
    }
}
