/*
 * Fills in the inherited fields so that TextSticker draws a BOX outline behind the text; with
 * alpha 255, the white from getBackgroundColor stays fully opaque.
 */
package com.vk.attachpicker.stickers.text;

import com.dalsaza.lite.R;

/** Background style: the text on an opaque white box. */
class SolidBackgroundStyle extends BaseBackgroundStyle {
    SolidBackgroundStyle() {
        super(null);
        this.iconResId = R.drawable.text_background_solid;
        this.outline = TextBackgroundInfo.Outline.BOX;
        this.alpha = 255;
        this.hasShadow = false;
    }

    String getName() {
        return "solid";
    }

    public int getBackgroundColor() {
        return 0xFFFFFFFF;
    }
}
