/*
 * Switches the given panel between VISIBLE and GONE with no animation; the editor view shows it
 * from the stickers button.
 */
package com.vk.stories.editor.base;

import android.view.View;

/** Shows and hides the editor's sticker panel. */
public class BaseCameraEditorViewAnimationsDelegate {
    private final View stickersPanel;

    public BaseCameraEditorViewAnimationsDelegate(View stickersPanel) {
        this.stickersPanel = stickersPanel;
    }

    public void showStickers() {
        stickersPanel.setVisibility(View.VISIBLE);
    }

    public void hideStickers() {
        // GONE, not INVISIBLE, so the hidden panel takes no layout space.
        stickersPanel.setVisibility(View.GONE);
    }
}
