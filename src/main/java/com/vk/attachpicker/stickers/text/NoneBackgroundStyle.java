/*
 * Text background style with no fill: a background color of 0 (fully transparent), no outline,
 * full alpha and no shadow, reported under the name none.
 */
package com.vk.attachpicker.stickers.text;

class NoneBackgroundStyle extends BaseBackgroundStyle {
    NoneBackgroundStyle() {
        super(null);
        this.iconResId = 2131232278;
        this.outline = TextBackgroundInfo.Outline.NONE;
        this.alpha = 255;
        this.hasShadow = false;
    }

    String getName() {
        return "none";
    }

    public int getBackgroundColor() {
        return 0;
    }
}
