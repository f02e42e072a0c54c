/*
 * Single callback that opens something for a Context and an int id.
 */
package com.vk.im.ui.a;

import android.content.Context;

public interface ImBridge14 {
    void open(Context context, int id);
}
