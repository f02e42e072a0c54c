/*
 * Presenter for the posting item that combines the suggest, header and buttons callbacks, reacts
 * to suggest choice, closing and position changes, and exposes its RecyclerView adapters.
 */
package com.vk.newsfeed.items.posting.item;

import android.support.v7.widget.RecyclerView;

import com.vk.dto.newsfeed.SituationalSuggest;
import com.vk.mvp.BaseContract;

import java.util.List;

public interface PostingItemPresenterContract extends PostingItemContracts.SuggestCallback, PostingItemContracts.HeaderCallback, PostingItemContracts.ButtonsCallback, BaseContract.Presenter {
    void onSuggestClosed();

    void onPositionChanged(int position);

    void onSuggestSelected(SituationalSuggest situationalSuggest);

    List<RecyclerView.Adapter<?>> getAdapters();
}
