/*
 * Handles picks from the sticker panel by loading the chosen sticker, animated sticker or emoji in
 * the background and placing it on the editor's drawing view. Each load runs on the io scheduler
 * and delivers on the main thread, where the result is wrapped in a StickerPayload whose type
 * decides which sticker class is created. A dismiss task is posted on the main-thread handler
 * before subscribing, and both the success path (showSticker) and the failure path (showError)
 * remove it and dismiss its dialog. Both paths also clear the presenter's emoji or sticker loading
 * flag.
 */
package com.vk.stories.editor.base;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.airbnb.lottie.LottieComposition;
import com.vk.attachpicker.stickers.AnimationSticker;
import com.vk.attachpicker.stickers.BitmapSticker;
import com.vk.attachpicker.stickers.EditorStickerView$Listener;
import com.vk.attachpicker.stickers.EditorStickerView$StickerItem;
import com.vk.attachpicker.stickers.GifSticker;
import com.vk.attachpicker.stickers.StickersDrawingView;
import com.vk.attachpicker.widget.LoadingDialog;
import com.vk.imageloader.VKImageLoader;
import com.vk.medianative.MediaAnimationDrawable;
import com.vk.stickers.views.animation.VKAnimationLoader;
import com.dalsaza.lite.api.photos.PhotosAddEditorRecentSticker;
import com.dalsaza.lite.gifs.GifUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

class StickerEditorViewListener implements EditorStickerView$Listener {
    private final BaseCameraEditorView view;
    private final BaseCameraEditorPresenter presenter;
    private final BaseCameraEditorViewAnimationsDelegate animationsDelegate;
    /**
     * Bound to the main looper so the delayed task runs on the UI thread; removeCallbacks only
     * cancels tasks posted through this same handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Delay in milliseconds; a load that finishes sooner removes the task before it runs.
     */
    private static final long LOADING_DIALOG_DELAY = 300;

    /**
     * Result of one load: only the field matching type is set, and the other two stay null.
     */
    static class StickerPayload {
        public LottieComposition composition;
        public MediaAnimationDrawable drawable;
        public Bitmap bitmap;
        public final StickerEditorViewListener$Type type;

        /**
         * EMOJI and STICKER both carry a bitmap; the flag only changes how the bitmap is sized and
         * which loading flag is cleared later.
         */
        StickerPayload(Bitmap bitmap, boolean fromEmoji) {
            type = fromEmoji ? StickerEditorViewListener$Type.EMOJI : StickerEditorViewListener$Type.STICKER;
            this.bitmap = bitmap;
        }

        StickerPayload(LottieComposition model) {
            type = StickerEditorViewListener$Type.LOTTIE;
            composition = model;
        }

        StickerPayload(MediaAnimationDrawable drawable) {
            type = StickerEditorViewListener$Type.GIF;
            this.drawable = drawable;
        }
    }

    StickerEditorViewListener(BaseCameraEditorView view, BaseCameraEditorPresenter presenter, BaseCameraEditorViewAnimationsDelegate delegate) {
        this.view = view;
        this.presenter = presenter;
        this.animationsDelegate = delegate;
    }

    /**
     * Lets other classes read the private view field.
     */
    static BaseCameraEditorView access$1100(StickerEditorViewListener listener) {
        return listener.view;
    }

    /**
     * Runs when a load succeeds: cancels this load's pending task, dismisses whatever dialog it
     * holds, closes the sticker panel and then adds the sticker.
     */
    private void showSticker(StickerEditorViewListener$DismissRunnable task, StickerEditorViewListener.StickerPayload payload, String id) {
        this.handler.removeCallbacks(task);
        LoadingDialog.dismiss((Dialog) task.dialogRef.get());
        this.animationsDelegate.hideStickers();

        final StickersDrawingView drawingView = this.view.getStickersDrawingView();
        // Bitmap stickers are capped by the shorter side of the drawing view, e.g. 1080x1920 gives
        // 1080, and 540 for an emoji.
        int max = Math.min(drawingView.getMeasuredWidth(), drawingView.getMeasuredHeight());

        // Emoji are added at half the size of other stickers
        boolean emoji = payload.type == StickerEditorViewListener$Type.EMOJI;
        if (emoji)
            max /= 2;

        // EMOJI and STICKER both fall into the final bitmap branch, which is the only one that
        // uses max and id.
        if (payload.type == StickerEditorViewListener$Type.GIF) {
            drawingView.addSticker(new GifSticker(payload.drawable));
        } else if (payload.type == StickerEditorViewListener$Type.LOTTIE) {
            drawingView.addSticker(new AnimationSticker(payload.composition));
        } else {
            drawingView.addSticker(new BitmapSticker(payload.bitmap, max, id));
        }

        if (emoji) {
            presenter.setEmojiLoading(false);
        } else {
            presenter.setStickerLoading(false);
        }
    }

    /**
     * Runs when a load fails: does the same task and dialog cleanup as showSticker, reports the
     * failure to the presenter and shows a short toast.
     */
    private void showError(StickerEditorViewListener$DismissRunnable task, boolean fromEmoji) {
        this.handler.removeCallbacks(task);
        LoadingDialog.dismiss((Dialog) task.dialogRef.get());

        presenter.onStickerLoadFailed();
        Toast.makeText(view.getContext(), 2131822770, Toast.LENGTH_SHORT).show();

        // Clears the same flag that showSticker would have cleared for this kind of load.
        if (fromEmoji) {
            presenter.setEmojiLoading(false);
        } else {
            presenter.setStickerLoading(false);
        }
    }

    /**
     * Forwards to the private showSticker for callers outside this class.
     */
    static void access$1200(StickerEditorViewListener listener, StickerEditorViewListener$DismissRunnable task, StickerEditorViewListener.StickerPayload payload, String id) {
        listener.showSticker(task, payload, id);
    }

    /**
     * Forwards to the private showError for callers outside this class.
     */
    static void access$1300(StickerEditorViewListener listener, StickerEditorViewListener$DismissRunnable task, boolean fromEmoji) {
        listener.showError(task, fromEmoji);
    }

    /**
     * Builds one observable per type, posts the delayed task, subscribes, and registers the
     * subscription with the presenter.
     */
    private void loadSticker(String url, final StickerEditorViewListener$Type type, final String id) {
        Observable<StickerEditorViewListener.StickerPayload> observable = null;
        // A new task per load, so cancelling it in showSticker or showError touches only this
        // load.
        final StickerEditorViewListener$DismissRunnable task = new StickerEditorViewListener$DismissRunnable(this, null);

        final boolean emoji = type == StickerEditorViewListener$Type.EMOJI;
        // Emoji and stickers both load a bitmap from the url; the emoji flag is passed to the
        // mapping so the payload gets the right type.
        if (emoji || type == StickerEditorViewListener$Type.STICKER) {
            observable = VKImageLoader.getBitmap(Uri.parse(url))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map((Function<Bitmap, StickerEditorViewListener.StickerPayload>) new StickerEditorViewListener$1(this, emoji));
        } else if (type == StickerEditorViewListener$Type.LOTTIE) {
            observable = VKAnimationLoader.Companion.load(url, id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map((Function<LottieComposition, StickerEditorViewListener.StickerPayload>) new StickerEditorViewListener$2(this));
        } else if (type == StickerEditorViewListener$Type.GIF) {
            observable = GifUtils.loadGif(url, id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Function<MediaAnimationDrawable, StickerEditorViewListener.StickerPayload>() {
                        @Override
                        public StickerEditorViewListener.StickerPayload apply(MediaAnimationDrawable drawable) throws Exception {
                            return new StickerEditorViewListener.StickerPayload(drawable);
                        }
                    });
        }

        // The loading dialog shows if the load takes longer than LOADING_DIALOG_DELAY ms.
        this.handler.postDelayed(task, LOADING_DIALOG_DELAY);
        // The success consumer receives the task and id, and the error consumer receives the task
        // and the emoji flag, matching what showSticker and showError need.
        Disposable disposable = observable
                .subscribe((Consumer<StickerEditorViewListener.StickerPayload>) new StickerEditorViewListener$4(
                        this,
                        task,
                        id
                ), (Consumer<Throwable>) new StickerEditorViewListener$5(
                        this,
                        task,
                        emoji
                ));

        presenter.addDisposable(disposable);
    }

    public void onClose() {
        animationsDelegate.hideStickers();
    }

    /**
     * Records the sticker as recently used, then loads the animation when animationUrl is
     * non-empty and animated stickers are enabled, and otherwise the static image. For example, an
     * empty animationUrl always loads imageUrl, whatever the presenter allows.
     */
    public void onStickerChosen(EditorStickerView$StickerItem sticker) {
        new PhotosAddEditorRecentSticker(sticker.stickerId).execute();

        if (TextUtils.isEmpty(sticker.animationUrl) || !presenter.isAnimatedStickersEnabled()) {
            loadSticker(sticker.imageUrl, StickerEditorViewListener$Type.STICKER, sticker.getKey());
        } else {
            loadSticker(sticker.animationUrl, StickerEditorViewListener$Type.LOTTIE, sticker.getKey());
        }
    }

    /**
     * The emoji string is passed as the load url, with no id.
     */
    public void onEmojiChosen(String emoji) {
        loadSticker(emoji, StickerEditorViewListener$Type.EMOJI, null);
    }

    @Override
    public void onEmojiChosenWithId(String emoji, int pack) {
        // The pack number, as a string, becomes the id passed to the loader and the bitmap
        // sticker.
        loadSticker(emoji, StickerEditorViewListener$Type.EMOJI, String.valueOf(pack));
    }
}
