/*
 * RecyclerView adapter that shows a list of stickers. It creates one item view per row, wired to
 * the editor view's shared click listener, and binds each row to the sticker at its position.
 * Stable ids come from the sticker ids, so RecyclerView can track rows across updates.
 */
package com.vk.attachpicker.stickers;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.vk.dto.stickers.StickerItem;

import java.util.ArrayList;

class StickerAdapter extends RecyclerView.Adapter<StickerItemView> {
    final EditorStickerView view;
    private final ArrayList<StickerItem> stickers;

    public StickerAdapter(EditorStickerView view, ArrayList<StickerItem> stickers) {
        this.view = view;
        // The list passed in is kept by reference, so callers that change it must notify the
        // adapter.
        this.stickers = stickers;
        // Must be set before the adapter is attached; getItemId then has to return a distinct
        // value for each sticker.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return this.stickers.get(position).getId();
    }

    @Override
    public StickerItemView onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerItemView(parent.getContext(), EditorStickerView.getStickerClickListener(this.view));
    }

    @Override
    public void onBindViewHolder(StickerItemView holder, int position) {
        holder.bind(this.stickers.get(position));
    }

    @Override
    public int getItemCount() {
        return this.stickers.size();
    }
}
