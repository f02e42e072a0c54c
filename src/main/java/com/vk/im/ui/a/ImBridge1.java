/*
 * Single callback taking a Context, an int id, a source string and a flag.
 */
package com.vk.im.ui.a;

import android.content.Context;

public interface ImBridge1 {
    void open(Context context, int id, String source, boolean flag);
}
