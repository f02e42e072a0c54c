package com.vk.attachpicker.stickers;

import android.content.Context;
import android.view.View;

/**
 * The editors' canvas of stickers, over the photo or video. Its stickers and drawing come with
 * the photo editor; the video editor has none (BaseCameraEditorView.getContentDrawingView).
 */
public class StickersDrawingView extends View {
    public StickersDrawingView(Context context) {
        super(context);
    }
}
