package me.brasavel.appkit.fragments;

import android.support.v7.widget.GridLayoutManager;

class BaseRecyclerFragment$2 extends GridLayoutManager.SpanSizeLookup {
    final GridLayoutManager.SpanSizeLookup delegate;
    final BaseRecyclerFragment fragment;

    BaseRecyclerFragment$2(BaseRecyclerFragment fragment1, GridLayoutManager.SpanSizeLookup lookup) {
        this.fragment = fragment1;
        this.delegate = lookup;
    }

    @Override
    public int getSpanSize(int position) {
        int i = 1;
        // Until the list exists, every position takes a single span.
        if (this.fragment.list == null) {
            return 1;
        }
        // The last adapter position gets the grid's whole span count only while more data can load and
        // a footer view is present.
        if (position == this.fragment.list.getAdapter().getItemCount() - 1 && this.fragment.dataLoader.hasMore() && this.fragment.footerView != null) {
            return ((GridLayoutManager) this.fragment.list.getLayoutManager()).getSpanCount();
        }
        // Without a delegate, every other position takes one span.
        if (this.delegate == null) {
            i = 1;
        } else {
            i = this.delegate.getSpanSize(position);
        }
        return i;
    }
}
