package com.vk.stories.editor.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The story editors' presenter: the loads it started (disposed with release) and whether a
 * sticker or an emoji is being loaded onto the canvas.
 */
public abstract class BaseCameraEditorPresenter implements BaseCameraEditorContract.BaseCameraEditorActions {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private boolean stickerLoading;
    private boolean emojiLoading;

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

    public void release() {
        disposables.dispose();
    }
}
