package com.vk.attachpicker.stickers;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The editors' canvas of stickers, over the photo or video: it draws its stickers in the order
 * they were added. The video editor's content has none (BaseCameraEditorView.getContentDrawingView).
 */
public class StickersDrawingView extends View {
    private final ArrayList<Sticker> stickers = new ArrayList<>();

    public StickersDrawingView(Context context) {
        super(context);
    }

    public void addSticker(Sticker sticker) {
        stickers.add(sticker);
        invalidate();
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : stickers) {
            sticker.draw(canvas, getWidth(), getHeight());
        }
    }
}
