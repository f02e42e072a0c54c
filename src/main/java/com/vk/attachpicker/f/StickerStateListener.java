package com.vk.attachpicker.f;

import com.vk.attachpicker.stickers.StickersDrawingView;

class StickerStateListener implements StickersDrawingView.StickerListener {
    final EditorScreen editorScreen;

    StickerStateListener(EditorScreen editorScreen) {
        this.editorScreen = editorScreen;
    }

    /**
     * Moving a sticker or drawing turns off swiping; only onInteractionEnd turns it back on.
     */
    @Override
    public void onStickerMoveStart() {
        EditorScreen.setFilterSwipeEnabled(this.editorScreen, false);
        EditorScreen.swipePanel(this.editorScreen).setSwipeEnabled(false);
        EditorScreen.setColorsHidden(this.editorScreen, true);
        EditorScreen.setButtonsHidden(this.editorScreen, true);
    }

    /**
     * Both overlay fades take 200 ms and run from the current alpha.
     */
    @Override
    public void onShowOverlay() {
        EditorScreen.moveOverlay(this.editorScreen).animate().alpha(1.0f).setDuration(200).start();
    }

    @Override
    public void onHideOverlay() {
        EditorScreen.moveOverlay(this.editorScreen).animate().alpha(0.0f).setDuration(200).start();
    }

    @Override
    public void onInteractionEnd() {
        EditorScreen.setFilterSwipeEnabled(this.editorScreen, true);
        EditorScreen.swipePanel(this.editorScreen).setSwipeEnabled(true);
        EditorScreen.showControls(this.editorScreen);
    }

    @Override
    public void onDrawingStart() {
        EditorScreen.setFilterSwipeEnabled(this.editorScreen, false);
        EditorScreen.swipePanel(this.editorScreen).setSwipeEnabled(false);
        EditorScreen.showControls(this.editorScreen);
        EditorScreen.setButtonsHidden(this.editorScreen, true);
    }
}
