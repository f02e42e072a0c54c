/*
 * Shows a copy of a list of media-store entries as full-width image cells 120 dp tall, all of one
 * view type. Each cell's tap and long press go to the listener with the entry bound at that
 * position.
 */
package com.vk.attachpicker.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vk.core.util.Screen;
import com.vk.mediastore.system.MediaStoreEntry;

import java.util.ArrayList;
import java.util.List;

/** The gallery tab's grid: an album's entries; a tap or a long press hands the entry to the listener. */
public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface Listener {
        void onEntryClick(MediaStoreEntry entry);

        void onEntryLongClick(MediaStoreEntry entry);
    }

    private final List<MediaStoreEntry> items = new ArrayList<>();
    private final Listener listener;

    public GalleryAdapter(Listener listener) {
        this.listener = listener;
    }

    /**
     * Copies the list, so the grid changes only on the next call; an empty list leaves the grid
     * empty.
     */
    public void setItems(List<MediaStoreEntry> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Screen.dp(120)));
        // An empty subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MediaStoreEntry entry = items.get(position);
        ((ImageView) holder.itemView).setImageURI(entry.getUri());
        // The listeners are set again on every bind so they capture this position's entry, not the
        // entry a recycled cell showed before.
        holder.itemView.setOnClickListener(v -> listener.onEntryClick(entry));
        holder.itemView.setOnLongClickListener(v -> {
            listener.onEntryLongClick(entry);
            // Returning true consumes the long press, so the tap listener doesn't fire for it as
            // well.
            return true;
        });
    }
}
