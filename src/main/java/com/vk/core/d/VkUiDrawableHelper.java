package com.vk.core.d;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.vk.core.util.Screen;

/** Drawables of the app's own controls. */
public final class VkUiDrawableHelper {
    private VkUiDrawableHelper() {
    }

    /** A light rounded field with a grey border, blue while focused. */
    public static Drawable getEditTextBackground(Context context) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_focused}, field(0xff5181b8));
        states.addState(new int[0], field(0xffc5c8cc));
        return states;
    }

    /** A light rounded button that darkens while pressed. */
    public static Drawable createBackground(Context context) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, field(0xffc5c8cc));
        states.addState(new int[0], field(0xffe1e3e6));
        return states;
    }

    private static Drawable field(int border) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(0xfff2f3f5);
        shape.setCornerRadius(Screen.dp(10f));
        shape.setStroke(Screen.dp(1f), border);
        return shape;
    }
}
