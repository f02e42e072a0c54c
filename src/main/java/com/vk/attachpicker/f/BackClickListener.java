package com.vk.attachpicker.f;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final EditorScreen editorScreen;

    BackClickListener(EditorScreen editorScreen) {
        this.editorScreen = editorScreen;
    }

    /**
     * EditorScreen.n runs only when EditorScreen.a returns false.
     */
    @Override
    public void onClick(View v) {
        if (!EditorScreen.a(this.editorScreen)) {
            EditorScreen.n(this.editorScreen);
        }
    }
}
