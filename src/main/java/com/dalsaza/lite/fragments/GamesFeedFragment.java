/*
 * Shows the friends' game activity as a list that grows page by page. doLoadData asks
 * AppsGetActivity for the slice at offset and hands it to onDataLoaded. Each row is a
 * GameFeedHolder set up with the screen ref from createArgs and bound to the entry at its
 * position.
 */
package com.dalsaza.lite.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dalsaza.lite.R;
import com.dalsaza.lite.api.apps.AppsGetActivity;
import com.dalsaza.lite.data.VKList;
import com.dalsaza.lite.ui.holder.games.GameFeedHolder;
import com.vk.api.base.ApiCallback;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.dto.games.GameFeedEntry;

import me.brasavel.appkit.views.UsableRecyclerView;

/** The friends' games activity (apps.getActivity), page by page; an entry opens its game. */
public class GamesFeedFragment extends VKRecyclerFragment<GameFeedEntry> {
    public GamesFeedFragment() {
        super(20);
    }

    public static Bundle createArgs(String screenRef) {
        Bundle args = new Bundle();
        args.putString("ref", screenRef);
        return args;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(getString(R.string.games_activity));
    }

    @Override
    protected void doLoadData(int offset, int count) {
        new AppsGetActivity(offset, count).setCallback(new ApiCallback<VKList<GameFeedEntry>>() {
            @Override
            public void onSuccess(VKList<GameFeedEntry> entries) {
                // There is another page while the entries loaded so far are fewer than the total.
                // At offset 20 with 20 entries and total 45, 40 < 45 gives true. At offset 40 with
                // 5 entries, 45 < 45 gives false, and loading stops.
                onDataLoaded(entries, offset + entries.size() < entries.total);
            }

            @Override
            public void onError(VKApiExecutionException e) {
                // The qualified call reaches the fragment's onError. Inside the anonymous
                // callback, a bare onError(e) would call the callback's own method again.
                GamesFeedFragment.this.onError(e);
            }
        }).execute();
    }

    @Override
    protected RecyclerView.Adapter createRecyclerAdapter() {
        return new UsableRecyclerView.Adapter<GameFeedHolder>() {
            @Override
            public GameFeedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                GameFeedHolder holder = new GameFeedHolder(parent, 0);
                // getArguments() must hold the bundle from createArgs. Without it this call
                // throws.
                holder.setup(false, getArguments().getString("ref"), "activity");
                return holder;
            }

            @Override
            public void onBindViewHolder(GameFeedHolder holder, int position) {
                // data is the base class's list of loaded entries, filled by onDataLoaded.
                holder.bind(data.get(position));
            }

            @Override
            public int getItemCount() {
                return data.size();
            }
        };
    }
}
