/*
 * Video version of the camera editor view, which adds a looping, center-cropped video player and a
 * mute button on top of the base editor. The presenter passed to setPresenter receives both the
 * player's prepared callback and mute clicks. Most playback methods do nothing and the size
 * getters return 0 until setupViews has created the player.
 */
package com.vk.stories.editor.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.vk.attachpicker.stickers.StickersDrawingView;
import com.vk.media.player.video.VideoScale$ScaleType;
import com.vk.media.player.video.view.SystemVideoView;
import com.vk.stories.editor.base.BaseCameraEditorContract;
import com.vk.stories.editor.base.BaseCameraEditorView;

@SuppressLint({"ViewConstructor"})
public class VideoCameraEditorView extends BaseCameraEditorView implements VideoEditorViewContract {
    private SystemVideoView videoView;

    private VideoCameraEditorListener listener;

    public VideoCameraEditorView(Context context) {
        super(context);
    }

    @Override
    public void setupViews() {
        super.setupViews();
        videoView = new SystemVideoView(getContext());
        // Registers whichever presenter is held in listener at this moment, so it only takes
        // effect when setPresenter has already run.
        videoView.setOnPreparedListener(listener);
        videoView.setLoop(true);

        videoView.setScaleType(VideoScale$ScaleType.CENTER_CROP);

        // Index 1 draws the video above child 0 and beneath the children after it.
        addView(videoView, 1);

        muteButton.setVisibility(VISIBLE);
        muteButton.setOnClickListener(this);
    }

    @Override
    public void showControls(int s) {
        muteButton.setVisibility(VISIBLE);
        super.showControls(s);
    }

    @Override
    public StickersDrawingView getContentDrawingView() {
        return null;
    }

    // Sound is the inverse of mute; the icon changes even when no player exists yet.
    public void setMute(boolean mute) {
        if (videoView != null)
            videoView.setSound(!mute);

        if (mute) {
            muteButton.setImageResource(2131232310);
        } else {
            muteButton.setImageResource(2131231851);
        }
    }

    public void stopVideo() {
        if (videoView != null) {
            videoView.stop();
        }
    }

    public void startVideo() {
        if (videoView != null) {
            videoView.start();
        }
    }

    public void pauseVideo() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void setPresenter(BaseCameraEditorContract.BaseCameraEditorActions baseCameraEditorActions) {
        super.setPresenter(baseCameraEditorActions);
        // The actions must be a VideoCameraEditorPresenter, or the cast throws ClassCastException.
        listener = (VideoCameraEditorPresenter) baseCameraEditorActions;
    }

    @Override
    public void onClick(View v) {
        // Mute clicks go to the presenter, and every other click goes to the base view.
        int id = v.getId();
        // Mute button
        if (id == 2131363075) {
            listener.onMuteClicked();
        } else {
            super.onClick(v);
        }
    }

    public void setVideoFileUri(Uri fileUri) {
        videoView.setVideoURI(fileUri);
    }

    // Returns 0 before setupViews has created the player.
    public int getVideoViewWidth() {
        return videoView == null ? 0 : videoView.getVideoWidth();
    }

    public int getVideoViewHeight() {
        return videoView == null ? 0 : videoView.getVideoHeight();
    }

    public void setVideoScaleX(float scale) {
        videoView.setScaleX(scale);
    }
}
