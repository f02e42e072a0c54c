package com.vk.stories.editor.video;

/** What the video editor's presenter asks of its view. */
public interface VideoEditorViewContract {
    void setMute(boolean mute);

    void startVideo();
}
