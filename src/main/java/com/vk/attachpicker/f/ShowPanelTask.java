package com.vk.attachpicker.f;

class ShowPanelTask implements Runnable {
    final EditorScreen editorScreen;

    ShowPanelTask(EditorScreen editorScreen) {
        this.editorScreen = editorScreen;
    }

    /**
     * Makes af visible; the task only sets the shown flag.
     */
    @Override
    public void run() {
        EditorScreen.af(this.editorScreen).setShown(true);
    }
}
