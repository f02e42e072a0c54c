package com.dalsaza.lite.fragments.market;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.api.market.MarketGet;
import com.dalsaza.lite.auth.VKAccountManager;
import com.dalsaza.lite.data.VKList;
import com.dalsaza.lite.fragments.VKRecyclerFragment;
import com.dalsaza.lite.ui.holder.RecyclerSectionAdapter$SectionItem;
import com.vk.api.base.ApiCallback;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.dto.common.Good;

import java.util.List;

/**
 * The "Market" section: an owner's goods (arg "owner_id", a community's negative id; the current user by
 * default) under their title, in rows of two, or four on a tablet. A good opens GoodFragment.
 */
public class MarketFragment extends VKRecyclerFragment<Good> {
    private int ownerId;
    private MarketAdapter adapter;

    public MarketFragment() {
        super(24);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ownerId = getArguments() != null && getArguments().containsKey("owner_id") ? getArguments().getInt("owner_id") : VKAccountManager.getCurrent().getUid();
        setTitle(getString(R.string.market_section));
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
        new MarketGet(ownerId, offset, count).setCallback(new ApiCallback<VKList<Good>>() {
            @Override
            public void onSuccess(VKList<Good> goods) {
                onDataLoaded(goods, offset + goods.size() < goods.total);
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
            rows.add(RecyclerSectionAdapter$SectionItem.create(5, getString(R.string.market_goods)));
        }
        int colsCount = isWideGoodsGrid(this) ? 4 : 2;
        for (int i = 0; i < data.size(); i += colsCount) {
            rows.add(RecyclerSectionAdapter$SectionItem.create(0, data.subList(i, Math.min(i + colsCount, data.size()))));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.Adapter createRecyclerAdapter() {
        adapter = new MarketAdapter(this);
        return adapter;
    }
}
