/*
 * Callbacks for the video editor: player-ready, the shared editor actions, and mute toggling.
 */
package com.vk.stories.editor.video;

import android.media.MediaPlayer;

import com.vk.stories.editor.base.BaseCameraEditorContract;

public interface VideoCameraEditorListener extends MediaPlayer.OnPreparedListener, BaseCameraEditorContract.BaseCameraEditorActions {
    void onMuteClicked();
}
