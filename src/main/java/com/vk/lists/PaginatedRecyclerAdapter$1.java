package com.vk.lists;

import android.support.v7.widget.RecyclerView;

/**
 * Passes changes on to an adapter: the wrapped adapter's to PaginatedRecyclerAdapter (its rows keep
 * their positions ahead of the footer), a ListDataSet's to its SimpleAdapter.
 */
class PaginatedRecyclerAdapter$1 extends RecyclerView.AdapterDataObserver {
    final RecyclerView.Adapter owner;

    PaginatedRecyclerAdapter$1(RecyclerView.Adapter owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        owner.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        owner.notifyItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        owner.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        owner.notifyItemRangeRemoved(positionStart, itemCount);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        owner.notifyItemMoved(fromPosition, toPosition);
    }
}
