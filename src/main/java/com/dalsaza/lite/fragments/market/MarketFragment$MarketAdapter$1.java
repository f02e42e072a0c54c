/*
 * A row in MarketAdapter's albums section. GridHolder gets the parent and the column count, and
 * each cell it asks for is a GoodAlbumGridItemHolder built against itemParent.
 */
package com.dalsaza.lite.fragments.market;

import android.content.Context;
import android.view.ViewGroup;

import com.dalsaza.lite.ui.holder.RecyclerHolder;
import com.dalsaza.lite.ui.holder.common.GridHolder;
import com.dalsaza.lite.ui.holder.market.GoodAlbumGridItemHolder;

/** MarketAdapter's albums section: a row of colsCount albums. */
class MarketFragment$MarketAdapter$1 extends GridHolder {
    private final ViewGroup itemParent;

    MarketFragment$MarketAdapter$1(MarketAdapter adapter, ViewGroup parent, int colsCount, ViewGroup itemParent) {
        super(parent, colsCount);
        this.itemParent = itemParent;
    }

    @Override
    public RecyclerHolder createItemHolder(Context context) {
        return new GoodAlbumGridItemHolder(itemParent);
    }
}
