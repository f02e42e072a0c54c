package com.vk.stories.editor.base;

import com.vk.attachpicker.stickers.StickersDrawingView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The story editors' presenter: the loads it started (disposed with release) and whether a
 * sticker or an emoji is being loaded onto the canvas. The send button saves the content once every
 * sticker on the canvas has loaded (StickerCheckRunnable).
 */
public abstract class BaseCameraEditorPresenter implements BaseCameraEditorContract.BaseCameraEditorActions {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private boolean stickerLoading;
    private boolean emojiLoading;
    private boolean saveStopped;
    /** The editor's view and its stickers' canvas, set by the view. */
    BaseCameraEditorView view;
    StickersDrawingView stickersView;

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void setStickerLoading(boolean loading) {
        stickerLoading = loading;
    }

    public void setEmojiLoading(boolean loading) {
        emojiLoading = loading;
    }

    /** Whether a sticker or an emoji is on its way to the canvas. */
    public boolean isLoading() {
        return stickerLoading || emojiLoading;
    }

    /** Animated stickers are played (Lottie) rather than shown still. */
    public boolean isAnimatedStickersEnabled() {
        return true;
    }

    /** A sticker could not be loaded; the listener has told the user. */
    public void onStickerLoadFailed() {
    }

    /** The send button: the stickers are checked first; the view stops the save when one has not loaded. */
    public void onSendClicked() {
        saveStopped = false;
        new StickerCheckRunnable(this, true).run();
        if (!saveStopped) {
            save();
        }
    }

    void stopSave() {
        saveStopped = true;
    }

    /** Saves the edited content. */
    protected abstract void save();

    public void release() {
        disposables.dispose();
    }
}
