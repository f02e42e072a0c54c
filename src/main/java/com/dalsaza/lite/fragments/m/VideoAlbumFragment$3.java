/*
 * Callback for removing a video from an album: on success it drops the row whose owner id and
 * video id match the file's from the fragment's list.
 */
package com.dalsaza.lite.fragments.m;

import android.content.Context;

import com.dalsaza.lite.api.ResultlessCallback;
import com.vk.dto.common.VideoFile;

/** The video left the album: its row goes. */
class VideoAlbumFragment$3 extends ResultlessCallback {
    final VideoAlbumFragment fragment;
    final VideoFile file;

    VideoAlbumFragment$3(VideoAlbumFragment fragment, Context context, VideoFile file) {
        super(context);
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    public void onSuccess() {
        fragment.removeVideo(file.ownerId, file.videoId);
    }
}
