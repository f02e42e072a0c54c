/*
 * Singleton font style for typewriter text that offers two backgrounds, none and solid. The
 * constructor sets the shared metrics, converting sizes and widths from dp through Screen. The
 * outline, shadow, stroke and glow colors stay 0, and uppercasing is off.
 */
package com.vk.attachpicker.stickers.text;

import com.vk.core.util.Screen;

class TypewriterFontStyle extends BaseFontStyle {
    /**
     * Built once at class load; the constructor is private, so this is the only instance.
     */
    static final TypewriterFontStyle INSTANCE = new TypewriterFontStyle();

    private TypewriterFontStyle() {
        super(null);
        this.noneBackground = new NoneBackgroundStyle();
        this.solidBackground = new SolidBackgroundStyle();
        this.backgroundStyles = new BackgroundStyle[]{this.noneBackground, this.solidBackground};
        this.defaults = FontStyleDefaults.getDefault();
        this.lineHeight = 0.69f;
        this.cornerRadius = Screen.dpFloat(5.0f);
        this.textSize = Screen.dp(22);
        this.scale = 1.0f;
        this.outlineColor = 0;
        this.outlineWidth = Screen.dp(1);
        this.shadowColor = 0;
        this.shadowWidth = Screen.dp(1);
        this.strokeColor = 0;
        this.strokeWidth = Screen.dp(4);
        this.glowColor = 0;
        this.glowRadius = Screen.dp(4);
        this.uppercase = false;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
    }

    String getName() {
        return "typewriter";
    }
}
