package com.vk.attachpicker.f;

class ShowPanelTask implements Runnable {
    final EditorScreen editorScreen;

    ShowPanelTask(EditorScreen editorScreen) {
        this.editorScreen = editorScreen;
    }

    /**
     * Shows the sticker panel.
     */
    @Override
    public void run() {
        EditorScreen.stickerPanel(this.editorScreen).setShown(true);
    }
}
