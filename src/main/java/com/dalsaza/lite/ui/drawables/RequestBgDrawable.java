package com.dalsaza.lite.ui.drawables;

import android.graphics.drawable.GradientDrawable;

import com.vk.core.util.Screen;

/** The background of a game invitation's row: a light rounded card. */
public class RequestBgDrawable extends GradientDrawable {
    public RequestBgDrawable() {
        setColor(0xfff0f2f5);
        setCornerRadius(Screen.dp(8));
    }
}
