package com.vk.stories.editor.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalsaza.lite.R;
import com.vk.attachpicker.stickers.StickersDrawingView;
import com.vk.core.util.Screen;

/**
 * The story editor over the captured content: its controls (the mute button, shown by the editors
 * that have sound) above the content. setupViews builds it once the presenter is set.
 */
public abstract class BaseCameraEditorView extends FrameLayout implements View.OnClickListener {
    protected ImageView muteButton;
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
