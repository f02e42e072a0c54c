package com.dalsaza.lite.utils;

import android.util.Log;

import java.util.Arrays;

/** Debug log. (Smallest version the data models need; the full one belongs to the utilities.) */
public class L {
    public static void d(Object... args) {
        Log.d("vk", Arrays.deepToString(args));
    }
}
