package com.vk.attachpicker.f;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final EditorScreen editorScreen;

    BackClickListener(EditorScreen editorScreen) {
        this.editorScreen = editorScreen;
    }

    /**
     * EditorScreen.cancel runs only when EditorScreen.closeTextPanel returns false.
     */
    @Override
    public void onClick(View v) {
        if (!EditorScreen.closeTextPanel(this.editorScreen)) {
            EditorScreen.cancel(this.editorScreen);
        }
    }
}
