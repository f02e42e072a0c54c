/*
 * Shows one filtered part of the games catalogue, 20 games per load. createArgs stores the
 * filter's enum name, a title resource and a screen ref, and onCreate sets the title from them.
 * doLoadData passes the filter name with the offset and count to CatalogLoader. Each row is a
 * GameAppHolder built with the ref and bound to the game at its position.
 */
package com.dalsaza.lite.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dalsaza.lite.api.apps.CatalogLoader;
import com.dalsaza.lite.data.ApiApplication;
import com.dalsaza.lite.data.CatalogInfo;
import com.dalsaza.lite.data.VKList;
import com.dalsaza.lite.ui.holder.games.GameAppHolder;
import com.vk.api.base.ApiCallback;
import com.vk.api.sdk.exceptions.VKApiExecutionException;

import me.brasavel.appkit.views.UsableRecyclerView;

/** A part of the games catalogue (apps.getCatalog with its filter), page by page; a game opens it. */
public class GamesListFragment extends VKRecyclerFragment<ApiApplication> {
    public GamesListFragment() {
        super(20);
    }

    /**
     * The title comes from titleRes, not from info.titleRes, so a caller may show a title other
     * than the CatalogInfo's own. info.filterType must not be null, or name() throws.
     */
    public static Bundle createArgs(CatalogInfo info, int titleRes, String screenRef) {
        Bundle args = new Bundle();
        // Stores the constant's name, such as "html5", which doLoadData hands to CatalogLoader as
        // text.
        args.putString("filter", info.filterType.name());
        args.putInt("title", titleRes);
        args.putString("ref", screenRef);
        return args;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(getString(getArguments().getInt("title")));
    }

    @Override
    protected void doLoadData(int offset, int count) {
        new CatalogLoader(getArguments().getString("filter"), offset, count).setCallback(new ApiCallback<VKList<ApiApplication>>() {
            @Override
            public void onSuccess(VKList<ApiApplication> apps) {
                // More pages exist while offset plus this page's size is below the total. At
                // offset 0 with 20 apps and total 20, 20 < 20 gives false, and the list ends.
                onDataLoaded(apps, offset + apps.size() < apps.total);
            }

            @Override
            public void onError(VKApiExecutionException e) {
                // The qualified call reaches the fragment's onError instead of calling the
                // callback's own method again.
                GamesListFragment.this.onError(e);
            }
        }).execute();
    }

    @Override
    protected RecyclerView.Adapter createRecyclerAdapter() {
        return new UsableRecyclerView.Adapter<GameAppHolder>() {
            @Override
            public GameAppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Each holder reads the screen ref from the arguments set by createArgs.
                return new GameAppHolder(parent.getContext(), getArguments().getString("ref"));
            }

            @Override
            public void onBindViewHolder(GameAppHolder holder, int position) {
                holder.bind(data.get(position));
            }

            @Override
            public int getItemCount() {
                return data.size();
            }
        };
    }
}
