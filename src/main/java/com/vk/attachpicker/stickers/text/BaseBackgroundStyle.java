package com.vk.attachpicker.stickers.text;

/**
 * A background of a font style: its icon in the style button, the shape behind the text (outline), the
 * background colour's alpha and whether the text casts a shadow.
 */
abstract class BaseBackgroundStyle implements BackgroundStyle {
    int iconResId;
    TextBackgroundInfo.Outline outline = TextBackgroundInfo.Outline.NONE;
    int alpha = 255;
    boolean hasShadow;

    BaseBackgroundStyle(Void marker) {
    }

    abstract String getName();
}
