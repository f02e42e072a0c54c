package com.dalsaza.lite.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** A list of sections' rows; each row's type picks its holder, which binds the row's data. */
public abstract class RecyclerSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final List<RecyclerSectionAdapter$SectionItem> items = new ArrayList<>();

    public abstract RecyclerHolder createHolder(ViewGroup parent, int viewType);

    public List<RecyclerSectionAdapter$SectionItem> getItems() {
        return items;
    }

    /** Shows these rows in place of the old ones. */
    public void setItems(List<RecyclerSectionAdapter$SectionItem> rows) {
        items.clear();
        items.addAll(rows);
        notifyDataSetChanged();
    }

    /** How a row is drawn: 0 plainly, other values as the list's decoration says (the games page draws 2 as a card). */
    public int getItemStyle(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((RecyclerHolder) holder, position);
    }

    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        holder.bind(items.get(position).data);
    }

    /** The URL of a row's image at imageIndex, for rows that show images; none by default. */
    public String getImageUrl(int position, int imageIndex) {
        return null;
    }

    /** How many images a row shows; none by default. */
    public int getImageCount(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
