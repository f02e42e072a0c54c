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
        EditorScreen.e(this.editorScreen, false);
        EditorScreen.y(this.editorScreen).setSwipeEnabled(false);
        EditorScreen.f(this.editorScreen, true);
        EditorScreen.z(this.editorScreen);
    }

    /**
     * Both overlay fades take 200 ms and run from the current alpha.
     */
    @Override
    public void onShowOverlay() {
        EditorScreen.A(this.editorScreen).animate().alpha(1.0f).setDuration(200).start();
    }

    @Override
    public void onHideOverlay() {
        EditorScreen.A(this.editorScreen).animate().alpha(0.0f).setDuration(200).start();
    }

    @Override
    public void onInteractionEnd() {
        EditorScreen.e(this.editorScreen, true);
        EditorScreen.y(this.editorScreen).setSwipeEnabled(true);
        EditorScreen.g(this.editorScreen, true);
    }

    @Override
    public void onDrawingStart() {
        EditorScreen.e(this.editorScreen, false);
        EditorScreen.y(this.editorScreen).setSwipeEnabled(false);
        EditorScreen.g(this.editorScreen, true);
        EditorScreen.z(this.editorScreen);
    }
}
