/*
 * Entries-list view that can also show an empty state, a section and a title.
 */
package com.vk.newsfeed.a;

public interface CustomView extends EntriesListContract.EntriesView {
    void showEmptyState();

    void showSection(int section);

    void showTitle(String title);
}
