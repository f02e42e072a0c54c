package com.vk.stories.editor.video;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dalsaza.lite.R;
import com.vk.core.f.FilePathUtils;
import com.vk.stories.editor.base.BaseCameraEditorPresenter;
import com.vk.stories.util.CameraVideoEncoder;

import java.io.File;

/**
 * The video editor's presenter: plays the video in a loop once it is prepared, turns its sound
 * off and on with the mute button, and saves the story's video (through CameraVideoEncoder) for the host.
 */
public class VideoCameraEditorPresenter extends BaseCameraEditorPresenter implements VideoCameraEditorListener {
    /** Takes the saved story's video file. */
    public interface OnSaved {
        void onSaved(File story);
    }

    private final VideoCameraEditorView view;
    private final Uri video;
    private final OnSaved onSaved;
    private boolean muted;

    public VideoCameraEditorPresenter(VideoCameraEditorView view, Uri video, OnSaved onSaved) {
        this.view = view;
        this.video = video;
        this.onSaved = onSaved;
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

    /** Encodes the video into a story file while a dialog shows; a failure shows a toast and the video plays on. */
    @Override
    protected void save() {
        Context context = view.getContext();
        view.pauseVideo();
        ProgressDialog dialog = ProgressDialog.show(context, null, context.getString(R.string.editor_saving));
        String path = FilePathUtils.getPathFromUri(context, video);
        File output = new File(context.getCacheDir(), "story_" + System.currentTimeMillis() + ".mp4");
        Handler main = new Handler(Looper.getMainLooper());
        new CameraVideoEncoder(new File(path == null ? "" : path), output).encode(new CameraVideoEncoder.Listener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onStepChanged(int step) {
            }

            @Override
            public void onComplete(long v, File file) {
                main.post(() -> {
                    dialog.dismiss();
                    onSaved.onSaved(file);
                });
            }

            @Override
            public void onError(Exception exception) {
                main.post(() -> {
                    dialog.dismiss();
                    Toast.makeText(context, R.string.story_editor_save_failed, Toast.LENGTH_SHORT).show();
                    view.startVideo();
                });
            }
        });
    }
}
