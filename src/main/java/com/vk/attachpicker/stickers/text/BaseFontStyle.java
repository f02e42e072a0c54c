package com.vk.attachpicker.stickers.text;

/**
 * A text sticker's font style: its text size and scale, whether it writes in capitals, the corner radius
 * of its background box and the backgrounds it offers (backgroundStyles, the first chosen as its defaults
 * say). The outline, shadow, stroke and glow colours (0: none) and widths, the line height and the
 * text's offset describe the style's look as given.
 */
abstract class BaseFontStyle {
    BaseBackgroundStyle noneBackground;
    BaseBackgroundStyle solidBackground;
    BackgroundStyle[] backgroundStyles;
    FontStyleDefaults defaults;
    float lineHeight;
    float cornerRadius;
    float textSize;
    float scale;
    int outlineColor;
    int outlineWidth;
    int shadowColor;
    int shadowWidth;
    int strokeColor;
    int strokeWidth;
    int glowColor;
    int glowRadius;
    boolean uppercase;
    float offsetX;
    float offsetY;

    BaseFontStyle(Void marker) {
    }

    abstract String getName();
}
