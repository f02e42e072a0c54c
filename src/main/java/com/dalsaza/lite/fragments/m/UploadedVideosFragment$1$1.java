package com.dalsaza.lite.fragments.m;

import com.dalsaza.lite.UserProfile;
import com.vk.api.users.UsersGet;
import com.vk.core.util.ThreadUtils;
import com.vk.dto.common.VideoFile;

import java.util.ArrayList;
import java.util.List;

/** Looks the video's owner up (on its own thread), then adds the video on the main thread. */
class UploadedVideosFragment$1$1 implements Runnable {
    final UploadedVideosFragment$1 receiver;
    final VideoFile video;

    UploadedVideosFragment$1$1(UploadedVideosFragment$1 receiver, VideoFile video) {
        this.receiver = receiver;
        this.video = video;
    }

    @Override
    public void run() {
        ArrayList<UserProfile> profiles = new ArrayList<>();
        try {
            List<UserProfile> found = new UsersGet(new int[]{video.ownerId}, new String[]{"photo_100"}, null).executeSync();
            if (found != null) {
                profiles.addAll(found);
            }
        } catch (Exception ignored) {
            // the video is added without its owner's name
        }
        ThreadUtils.runOnUiThread(new UploadedVideosFragment$1$1$1(this, profiles));
    }
}
