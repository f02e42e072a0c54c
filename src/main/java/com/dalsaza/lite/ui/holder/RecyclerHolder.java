package com.dalsaza.lite.ui.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/** A list row made from a layout; bind shows its item. */
public abstract class RecyclerHolder<T> extends RecyclerView.ViewHolder {
    public RecyclerHolder(int layout, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    public void bind(T item) {
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
