package com.vk.attachpicker.f;

import android.view.MotionEvent;
import android.view.View;

class TouchForwarder implements View.OnTouchListener {
    final EditorScreen editorScreen;

    TouchForwarder(EditorScreen editorScreen) {
        this.editorScreen = editorScreen;
    }

    /**
     * Always returns true, so this view consumes every event; EditorScreen.B picks the receiver.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (EditorScreen.B(this.editorScreen)) {
            EditorScreen.o(this.editorScreen).dispatchTouchEvent(event);
        } else {
            EditorScreen.y(this.editorScreen).dispatchTouchEvent(event);
        }
        return true;
    }
}
