/*
 * Single callback that opens a video attachment for a Context.
 */
package com.vk.im.ui.a;

import android.content.Context;

import com.vk.im.engine.models.attaches.AttachVideo;

public interface ImVideoBridge {
    void open(Context context, AttachVideo attachVideo);
}
