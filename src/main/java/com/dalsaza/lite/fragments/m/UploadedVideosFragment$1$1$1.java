/*
 * Runnable that fills the parent's video with the first profile's full name and photo, then adds
 * the video to the fragment reached through the parent's receiver.
 */
package com.dalsaza.lite.fragments.m;

import com.dalsaza.lite.UserProfile;

import java.util.ArrayList;

class UploadedVideosFragment$1$1$1 implements Runnable {
	final ArrayList profiles;
	final UploadedVideosFragment$1$1 parent;

    UploadedVideosFragment$1$1$1(UploadedVideosFragment$1$1 parent, ArrayList profiles) {
        this.parent = parent;
        this.profiles = profiles;
    }

    @Override
    public void run() {
        // With an empty list the video is still added, only without owner name or photo.
        if(this.profiles.size() > 0) {
            this.parent.video.ownerName = ((UserProfile)this.profiles.get(0)).fullName;
            this.parent.video.ownerPhoto = ((UserProfile)this.profiles.get(0)).photo;
        }

        this.parent.receiver.fragment.addVideo(this.parent.video);
    }
}
