/*
 * Callback for an integer-result video request. On success it shows a toast built from a string
 * resource with the video's title, then tells Videos that this video changed.
 */
package com.dalsaza.lite.fragments.m;

import android.app.Activity;
import android.content.Context;

import com.vk.core.util.ToastUtils;
import com.vk.dto.common.VideoFile;
import com.dalsaza.lite.api.SimpleCallback;

class AbsVideoListFragment$4 extends SimpleCallback<Integer> {

    final VideoFile video;
    final Activity activity;
    final AbsVideoListFragment fragment;
    AbsVideoListFragment$4(final AbsVideoListFragment fragment, Context context, VideoFile videoFile, Activity activity) {
        super(context);
        this.fragment = fragment;
        this.video = videoFile;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Integer result) {
        ToastUtils.show(this.fragment.getString(2131823786, new Object[]{this.video.title}));
        // The notification runs after the toast and uses the activity captured at construction,
        // not one looked up now.
        Videos.notifyChanged(this.activity, this.video);
    }
}
