/*
 * The data set holds the items, not the adapter: every read and write goes straight to it, and the
 * count the view sees is the set's size at that moment.
 */
package com.vk.lists;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/** An adapter over a ListDataSet: it shows the set's items and hears of each change to them. */
public abstract class SimpleAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements Clearable {
    protected final ListDataSet<T> dataSet;

    public SimpleAdapter() {
        // A new set that belongs to this adapter alone, unlike a set passed in, which other code
        // may also hold and change.
        this(new ListDataSet<T>());
    }

    public SimpleAdapter(ListDataSet<T> dataSet) {
        this.dataSet = dataSet;
        dataSet.registerObserver(new PaginatedRecyclerAdapter$1(this));
    }

    public T getItem(int position) {
        return dataSet.get(position);
    }

    public List<T> getItems() {
        return dataSet.getItems();
    }

    public void setItems(List<T> items) {
        dataSet.setItems(items);
    }

    public void addItems(List<T> items) {
        dataSet.addAll(items);
    }

    @Override
    public int getItemCount() {
        // Read from the set on each call, so it reflects changes made through the set directly as
        // well as through this adapter.
        return dataSet.getSize();
    }

    @Override
    public void clear() {
        dataSet.clear();
    }
}
