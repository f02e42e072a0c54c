/*
 * Pages goods with MarketGet, using the owner, the current query and an offset. Each page leads to
 * updateList, which rebuilds MarketAdapter's rows as a title followed by slices of the goods as
 * wide as the grid. The "search" argument picks one of two modes. The browse screen opens a second
 * instance in search mode. In search mode a SearchViewWrapper (MarketFragment$3) in the toolbar
 * calls onSearch, which stores the query and reloads. The four isWide accessors each return
 * isTablet.
 */
package com.dalsaza.lite.fragments.market;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.dalsaza.lite.R;
import com.dalsaza.lite.api.market.MarketGet;
import com.dalsaza.lite.auth.VKAccountManager;
import com.dalsaza.lite.data.VKList;
import com.dalsaza.lite.fragments.VKRecyclerFragment;
import com.dalsaza.lite.ui.SearchViewWrapper;
import com.dalsaza.lite.ui.holder.RecyclerSectionAdapter$SectionItem;
import com.vk.api.base.ApiCallback;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.dto.common.Good;
import com.vk.navigation.Navigator;

import java.util.List;

/**
 * The "Market" section: an owner's goods (arg "owner_id", a community's negative id; the current user by
 * default) under their title, in rows of two, or four on a tablet. A good opens GoodFragment. The toolbar's
 * "Search" opens the search screen (arg "search"): the goods that match the query typed in its toolbar
 * (market.search); closing the search (the toolbar's back) finishes it.
 */
public class MarketFragment extends VKRecyclerFragment<Good> implements SearchViewWrapper.SearchListener {
    /**
     * Read from "owner_id" only when that key exists, since getInt would otherwise return 0 rather
     * than the current uid.
     */
    private int ownerId;
    private MarketAdapter adapter;
    private SearchViewWrapper searchView;
    private String query;
    private boolean search;

    public MarketFragment() {
        super(24);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ownerId = getArguments() != null && getArguments().containsKey("owner_id") ? getArguments().getInt("owner_id") : VKAccountManager.getCurrent().getUid();
        // false with no arguments, so a bare MarketFragment is the browse screen.
        search = getArguments() != null && getArguments().getBoolean("search");
        setTitle(getString(R.string.market_section));
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The browse screen adds "Search", which opens a new search-mode MarketFragment for the
        // same owner, and returns before any search setup.
        if (!search) {
            toolbar.getMenu().add(0, R.string.market_search, 0, R.string.market_search);
            toolbar.setOnMenuItemClickListener(item -> {
                Bundle args = new Bundle();
                args.putInt("owner_id", ownerId);
                args.putBoolean("search", true);
                new Navigator(MarketFragment.class, args).open(getActivity());
                return true;
            });
            return;
        }
        // This fragment is passed as the listener, so typing leads to onSearch.
        searchView = new MarketFragment$3(this, getActivity(), this);
        toolbar.addView(searchView.getEditText());
        searchView.setOpened(true);
        toolbar.setNavigationOnClickListener(v -> searchView.setOpened(false));
    }

    @Override
    public void onSearch(String query) {
        // doLoadData reads the stored query, so it must be set before the reload.
        this.query = query;
        loadData(false);
    }

    static boolean isWideGoodsGrid(MarketFragment fragment) {
        return fragment.isTablet;
    }

    static boolean isWideGoodsSection(MarketFragment fragment) {
        return fragment.isTablet;
    }

    static boolean isWideAlbumsSection(MarketFragment fragment) {
        return fragment.isTablet;
    }

    static boolean isWideAlbumsGrid(MarketFragment fragment) {
        return fragment.isTablet;
    }

    @Override
    protected void doLoadData(final int offset, int count) {
        // In search mode with no query yet, an empty page with no more pages is shown and no
        // request is made.
        if (search && (query == null || query.isEmpty())) {
            onDataLoaded(new VKList<>(), false);
            return;
        }
        // The query sent is captured so that the answer can be checked against the latest one;
        // errors are reported whatever the query.
        final String asked = query;
        new MarketGet(ownerId, query, offset, count).setCallback(new ApiCallback<VKList<Good>>() {
            @Override
            public void onSuccess(VKList<Good> goods) {
                // The answer to an older query is dropped: the list shows the latest query's goods.
                if (TextUtils.equals(asked, query)) {
                    onDataLoaded(goods, offset + goods.size() < goods.total);
                }
            }

            @Override
            public void onError(VKApiExecutionException e) {
                MarketFragment.this.onError(e);
            }
        }).execute();
    }

    @Override
    protected void onDataLoaded(List<Good> items, boolean more) {
        super.onDataLoaded(items, more);
        updateList();
    }

    /** The goods' title, then the goods in rows as wide as the grid. */
    private void updateList() {
        List<RecyclerSectionAdapter$SectionItem> rows = adapter.getItems();
        rows.clear();
        if (!data.isEmpty()) {
            // Title row (type 5) only when goods exist; each goods row below is type 0.
            rows.add(RecyclerSectionAdapter$SectionItem.create(5, getString(R.string.market_goods)));
        }
        // 4 columns on a tablet, otherwise 2. With 5 goods and 2 columns, i takes 0, 2 and 4,
        // giving slices [0,2), [2,4) and [4,5): three rows, the last holding a single good.
        int colsCount = isWideGoodsGrid(this) ? 4 : 2;
        for (int i = 0; i < data.size(); i += colsCount) {
            rows.add(RecyclerSectionAdapter$SectionItem.create(0, data.subList(i, Math.min(i + colsCount, data.size()))));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.Adapter createRecyclerAdapter() {
        // Kept in a field because updateList fills this adapter's item list directly.
        adapter = new MarketAdapter(this);
        return adapter;
    }
}
