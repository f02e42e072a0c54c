package com.vk.stories.editor.video;

import android.media.MediaPlayer;
import android.net.Uri;

import com.vk.stories.editor.base.BaseCameraEditorPresenter;

/**
 * The video editor's presenter: plays the video in a loop once it is prepared and turns its sound
 * off and on with the mute button.
 */
public class VideoCameraEditorPresenter extends BaseCameraEditorPresenter implements VideoCameraEditorListener {
    private final VideoCameraEditorView view;
    private boolean muted;

    public VideoCameraEditorPresenter(VideoCameraEditorView view, Uri video) {
        this.view = view;
        view.setPresenter(this);
        view.setupViews();
        view.setVideoFileUri(video);
        view.setMute(false);
    }

    public boolean isMuted() {
        return muted;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        view.startVideo();
    }

    @Override
    public void onMuteClicked() {
        muted = !muted;
        view.setMute(muted);
    }
}
