package com.dalsaza.lite.fragments.m;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hears a video removed (its row goes) or moved between albums (the album loads again). */
class VideoAlbumFragment$1 extends BroadcastReceiver {
    final VideoAlbumFragment fragment;

    VideoAlbumFragment$1(VideoAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.vkontakte.android.VIDEO_REMOVED".equals(intent.getAction())) {
            fragment.removeVideo(intent.getIntExtra("owner_id", 0), intent.getIntExtra("video_id", 0));
        } else {
            fragment.loadData(false);
        }
    }
}
