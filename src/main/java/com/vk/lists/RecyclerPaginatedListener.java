/*
 * Reports the pagination state of a RecyclerPaginatedView: it is never in a special state, it
 * counts as empty with no adapter or no wrapped items, and clearing empties the adapter.
 */
package com.vk.lists;

public class RecyclerPaginatedListener implements PaginationHelper.PaginationListener {
    final RecyclerPaginatedView view;

    protected RecyclerPaginatedListener(RecyclerPaginatedView view) {
        this.view = view;
    }

    @Override // com.vk.lists.PaginationHelper.PaginationListener
    public boolean isSpecialState() {
        return false;
    }

    @Override
    public boolean isDataSetEmpty() {
        // Counts only wrapped items, so a visible footer row does not make the list non-empty.
        return view.adapter == null || view.adapter.getWrappedCount() == 0;
    }

    @Override
    public void clearData() {
        view.adapter.clear();
    }
}
