package com.vk.attachpicker.stickers.text;

import java.util.ArrayList;
import java.util.List;

/** A text sticker's look: plain, or a font style with one of its backgrounds. */
public final class TextStyle {
    public static final TextStyle PLAIN = new TextStyle(null, null);

    final BaseFontStyle font;
    final BaseBackgroundStyle background;

    private TextStyle(BaseFontStyle font, BaseBackgroundStyle background) {
        this.font = font;
        this.background = background;
    }

    /** The styles that the editor's style button goes through: plain, then the font with each of its backgrounds, its default first. */
    public static List<TextStyle> all() {
        List<TextStyle> styles = new ArrayList<>();
        styles.add(PLAIN);
        BaseFontStyle font = TypewriterFontStyle.INSTANCE;
        int count = font.backgroundStyles.length;
        for (int i = 0; i < count; i++) {
            styles.add(new TextStyle(font, (BaseBackgroundStyle) font.backgroundStyles[(font.defaults.backgroundIndex + i) % count]));
        }
        return styles;
    }

    /** The font's and the background's names. */
    public String getName() {
        return font == null ? "plain" : font.getName() + ", " + background.getName();
    }

    /** The background's icon (0: none). */
    public int getIconResId() {
        return background == null ? 0 : background.iconResId;
    }
}
