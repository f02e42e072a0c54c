package me.brasavel.appkit.utils;

import com.vk.core.util.Screen;

/** View helpers: a() turns dp into pixels. */
public final class V {
    private V() {
    }

    public static int a(float dp) {
        return Screen.dp(dp);
    }
}
