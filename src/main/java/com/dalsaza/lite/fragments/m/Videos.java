package com.dalsaza.lite.fragments.m;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.vk.dto.common.VideoFile;

/** Tells the app's screens, by a local broadcast, that a video changed (VIDEO_ADDED with "video"). */
final class Videos {
    private Videos() {
    }

    static void notifyChanged(Context context, VideoFile video) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.vkontakte.android.VIDEO_ADDED").putExtra("video", video));
    }
}
