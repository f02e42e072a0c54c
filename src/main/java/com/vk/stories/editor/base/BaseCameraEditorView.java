package com.vk.stories.editor.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.vk.attachpicker.stickers.EditorStickerView;
import com.vk.attachpicker.stickers.EditorStickerView$Listener;
import com.vk.attachpicker.stickers.EditorStickerView$StickerItem;
import com.vk.attachpicker.stickers.StickersDrawingView;
import com.vk.core.util.Screen;

/**
 * The story editor over the captured content: the stickers' canvas and its controls (the stickers
 * button, the mute button that the editors with sound show) above the content. setupViews builds it once the presenter is set.
 */
public abstract class BaseCameraEditorView extends FrameLayout implements View.OnClickListener {
    protected ImageView muteButton;
    private StickersDrawingView stickersDrawingView;
    private BaseCameraEditorContract.BaseCameraEditorActions presenter;

    public BaseCameraEditorView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void setPresenter(BaseCameraEditorContract.BaseCameraEditorActions presenter) {
        this.presenter = presenter;
    }

    public void setupViews() {
        muteButton = new ImageView(getContext());
        muteButton.setId(R.id.editor_mute);
        muteButton.setVisibility(GONE);
        int size = Screen.dp(48);
        addView(muteButton, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
        if (presenter instanceof BaseCameraEditorPresenter) {
            setupStickers((BaseCameraEditorPresenter) presenter);
        }
    }

    /** The stickers button opens the sticker panel; a chosen sticker goes onto the canvas. */
    private void setupStickers(BaseCameraEditorPresenter editorPresenter) {
        stickersDrawingView = new StickersDrawingView(getContext());
        addView(stickersDrawingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView stickersButton = new TextView(getContext());
        stickersButton.setId(R.id.editor_stickers_button);
        stickersButton.setText(R.string.editor_stickers);
        stickersButton.setTextColor(Color.WHITE);
        stickersButton.setPadding(Screen.dp(12), Screen.dp(12), Screen.dp(12), Screen.dp(12));
        addView(stickersButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        StickerEditorViewListener[] listener = new StickerEditorViewListener[1];
        EditorStickerView stickersPanel = new EditorStickerView(getContext(), new EditorStickerView$Listener() {
            @Override
            public void onClose() {
                listener[0].onClose();
            }

            @Override
            public void onStickerChosen(EditorStickerView$StickerItem sticker) {
                listener[0].onStickerChosen(sticker);
            }

            @Override
            public void onEmojiChosen(String emoji) {
                listener[0].onEmojiChosen(emoji);
            }

            @Override
            public void onEmojiChosenWithId(String emoji, int pack) {
                listener[0].onEmojiChosenWithId(emoji, pack);
            }
        });
        stickersPanel.setVisibility(GONE);
        addView(stickersPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        BaseCameraEditorViewAnimationsDelegate delegate = new BaseCameraEditorViewAnimationsDelegate(stickersPanel);
        listener[0] = new StickerEditorViewListener(this, editorPresenter, delegate);
        stickersButton.setOnClickListener(v -> {
            stickersPanel.load();
            delegate.showStickers();
        });
    }

    /** The canvas of the stickers put over the content. */
    public StickersDrawingView getStickersDrawingView() {
        return stickersDrawingView;
    }

    /** Shows or hides (a View visibility) the controls. */
    public void showControls(int visibility) {
        muteButton.setVisibility(visibility);
    }

    /** The stickers' canvas of the content, if it has one. */
    public abstract StickersDrawingView getContentDrawingView();

    @Override
    public void onClick(View v) {
    }
}
