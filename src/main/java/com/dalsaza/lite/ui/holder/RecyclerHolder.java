package com.dalsaza.lite.ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.brasavel.appkit.views.UsableRecyclerView;

/** A list row made from a layout; bind keeps the row's item (getBoundItem() returns it) and shows it through bindData. */
public abstract class RecyclerHolder<T> extends UsableRecyclerView.Holder {
    public T item;

    public RecyclerHolder(int layout, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    public RecyclerHolder(int layout, Context context) {
        super(LayoutInflater.from(context).inflate(layout, null, false));
    }

    public RecyclerHolder(View view, ViewGroup parent) {
        super(view);
    }

    /** Keeps the row's item and shows it through bind, for rows that override bind itself. */
    public void bindItem(T item) {
        this.item = item;
        bind(item);
    }

    public void bind(T item) {
        this.item = item;
        bindData(item);
    }

    public void bindData(T item) {
    }

    public T getBoundItem() {
        return item;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public String getString(int resId) {
        return itemView.getResources().getString(resId);
    }

    public String getFormattedString(int resId, Object... args) {
        return itemView.getResources().getString(resId, args);
    }

    public String getQuantityString(int resId, int quantity, Object... args) {
        return itemView.getResources().getQuantityString(resId, quantity, args);
    }
}
