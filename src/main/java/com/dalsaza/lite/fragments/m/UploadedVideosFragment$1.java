package com.dalsaza.lite.fragments.m;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.vk.dto.common.VideoFile;

/** An upload finished: a video that it made is added to the list once its owner is known. */
class UploadedVideosFragment$1 extends BroadcastReceiver {
    final UploadedVideosFragment fragment;

    UploadedVideosFragment$1(UploadedVideosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Parcelable result = intent.getParcelableExtra("result");
        if (result instanceof VideoFile) {
            new Thread(new UploadedVideosFragment$1$1(this, (VideoFile) result)).start();
        }
    }
}
