package com.vk.stories.editor.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsaza.lite.R;
import com.vk.attachpicker.stickers.EditorStickerView;
import com.vk.attachpicker.stickers.EditorStickerView$Listener;
import com.vk.attachpicker.stickers.EditorStickerView$StickerItem;
import com.vk.attachpicker.stickers.StickersDrawingView;
import com.vk.core.util.Screen;

/**
 * The story editor over the captured content: the stickers' canvas and its controls (the stickers
 * button, the mute button that the editors with sound show, the send button) above the content. setupViews builds it once the presenter is set.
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
        if (presenter instanceof BaseCameraEditorPresenter) {
            ((BaseCameraEditorPresenter) presenter).view = this;
        }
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
        editorPresenter.stickersView = stickersDrawingView;
        addView(stickersDrawingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView stickersButton = addButton(R.id.editor_stickers_button, R.string.editor_stickers, Gravity.TOP | Gravity.START);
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
        addButton(R.id.editor_send, R.string.editor_send, Gravity.BOTTOM | Gravity.END).setOnClickListener(v -> editorPresenter.onSendClicked());
    }

    private TextView addButton(int id, int text, int gravity) {
        TextView button = new TextView(getContext());
        button.setId(id);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setPadding(Screen.dp(12), Screen.dp(12), Screen.dp(12), Screen.dp(12));
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return button;
    }

    /** A sticker on the canvas has not loaded yet: the user is told, and a save waiting on the check stops. */
    public void onStickersNotReady(boolean saving) {
        Toast.makeText(getContext(), R.string.editor_stickers_not_ready, Toast.LENGTH_SHORT).show();
        if (saving) {
            ((BaseCameraEditorPresenter) presenter).stopSave();
        }
    }

    /** The canvas of the stickers put over the content. */
    public StickersDrawingView getStickersDrawingView() {
        return stickersDrawingView;
    }

    /** Shows or hides (a View visibility) the controls: the stickers and send buttons. */
    public void showControls(int visibility) {
        for (int id : new int[]{R.id.editor_stickers_button, R.id.editor_send}) {
            View control = findViewById(id);
            if (control != null) {
                control.setVisibility(visibility);
            }
        }
    }

    /** The stickers' canvas of the content, if it has one. */
    public abstract StickersDrawingView getContentDrawingView();

    @Override
    public void onClick(View v) {
    }
}
