/*
 * A row in MarketAdapter's goods section. GridHolder gets the parent and the column count, and
 * each cell it asks for is a GoodGridItemHolder built against itemParent.
 */
package com.dalsaza.lite.fragments.market;

import android.content.Context;
import android.view.ViewGroup;

import com.dalsaza.lite.ui.holder.RecyclerHolder;
import com.dalsaza.lite.ui.holder.common.GridHolder;
import com.dalsaza.lite.ui.holder.market.GoodGridItemHolder;

/** MarketAdapter's goods section: a row of colsCount goods. */
class MarketFragment$MarketAdapter$4 extends GridHolder {
    private final ViewGroup itemParent;

    MarketFragment$MarketAdapter$4(MarketAdapter adapter, ViewGroup parent, int colsCount, ViewGroup itemParent) {
        super(parent, colsCount);
        this.itemParent = itemParent;
    }

    @Override
    public RecyclerHolder createItemHolder(Context context) {
        return new GoodGridItemHolder(itemParent);
    }
}
