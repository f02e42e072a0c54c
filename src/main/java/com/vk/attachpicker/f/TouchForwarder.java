package com.vk.attachpicker.f;

import android.view.MotionEvent;
import android.view.View;

class TouchForwarder implements View.OnTouchListener {
    final EditorScreen editorScreen;

    TouchForwarder(EditorScreen editorScreen) {
        this.editorScreen = editorScreen;
    }

    /**
     * Always returns true, so this view consumes every event; the drawing view takes it while drawing is on, else the swipe panel.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (EditorScreen.isDrawing(this.editorScreen)) {
            EditorScreen.drawingView(this.editorScreen).dispatchTouchEvent(event);
        } else {
            EditorScreen.swipePanel(this.editorScreen).dispatchTouchEvent(event);
        }
        return true;
    }
}
