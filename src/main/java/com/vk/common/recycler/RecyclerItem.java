package com.vk.common.recycler;

/** A row of a list of several kinds of rows: its view type, and how it compares with another row for list updates. */
public abstract class RecyclerItem {
    public abstract int getViewType();

    public abstract boolean isSameItem(RecyclerItem item);

    public abstract boolean isSameContent(RecyclerItem item);
}
