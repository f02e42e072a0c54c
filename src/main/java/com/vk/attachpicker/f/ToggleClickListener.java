package com.vk.attachpicker.f;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final EditorScreen editorScreen;

    ToggleClickListener(EditorScreen editorScreen) {
        this.editorScreen = editorScreen;
    }

    /**
     * Every click goes to EditorScreen.toggleDrawing; the clicked view is not read.
     */
    @Override
    public void onClick(View v) {
        EditorScreen.toggleDrawing(this.editorScreen);
    }
}
