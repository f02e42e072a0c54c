/*
 * Entries-list view that can also scroll to top, with calls for sections, item ranges, loading,
 * error and empty states.
 */
package com.vk.newsfeed.a;

import com.vk.navigation.ScrolledToTop;

public interface NewsfeedView extends ScrolledToTop, EntriesListContract.EntriesView {
    void showSection(int section);

    void updateItem(int position, int count, boolean animate);

    void showEmptyState();

    void showLoading();

    void hideLoading();

    void showError();

    boolean hasMoreItems();

    void removeItems(int start, int count);
}
