package com.vk.attachpicker.stickers.text;

/** What a font style starts with when it is chosen: the index of its first background. */
final class FontStyleDefaults {
    private static final FontStyleDefaults DEFAULT = new FontStyleDefaults(0);

    final int backgroundIndex;

    private FontStyleDefaults(int backgroundIndex) {
        this.backgroundIndex = backgroundIndex;
    }

    static FontStyleDefaults getDefault() {
        return DEFAULT;
    }
}
