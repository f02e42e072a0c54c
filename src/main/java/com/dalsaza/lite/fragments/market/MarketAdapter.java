/*
 * Recycler adapter for the market screen that maps view types 0–5 to holders: a goods grid, a
 * goods section, an albums section, an albums grid, a bottom button and a compact title. Each of
 * the four grid types asks the fragment whether it should be wide and picks its column count from
 * the answer, so the same type can render differently on wide layouts.
 */
package com.dalsaza.lite.fragments.market;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dalsaza.lite.ui.holder.RecyclerHolder;
import com.dalsaza.lite.ui.holder.RecyclerSectionAdapter;
import com.dalsaza.lite.ui.holder.common.BottomButtonHolder;
import com.dalsaza.lite.ui.holder.common.GridHolder;
import com.dalsaza.lite.ui.holder.common.TitleHolder;
import com.dalsaza.lite.ui.holder.market.GoodAlbumGridItemHolder;
import com.dalsaza.lite.ui.holder.market.GoodGridItemHolder;

class MarketAdapter extends RecyclerSectionAdapter {

    final MarketFragment fragment;

    MarketAdapter(MarketFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public RecyclerHolder createHolder(ViewGroup parent, int viewType) {
        int colsCount;
        switch(viewType) {
            case 0: {
                // Goods grid: 2 columns, or 4 when the fragment reports it as wide.
                boolean isTablet = MarketFragment.isWideGoodsGrid(this.fragment);
                colsCount = 2;
                if(isTablet) {
                    colsCount = 4;
                }

                return new GridHolder(parent, colsCount) {
                    public GoodGridItemHolder createGoodHolder(Context context) {
                        // Items are built from the parent view group; the context argument is not
                        // used.
                        return new GoodGridItemHolder(parent);
                    }

                    @Override
                    public RecyclerHolder createItemHolder(Context context) {
                        return this.createGoodHolder(context);
                    }
                };
            }
            case 1: {
                boolean isTablet = MarketFragment.isWideGoodsSection(this.fragment);
                colsCount = 2;
                if(isTablet) {
                    colsCount = 4;
                }

                // The goods section receives twice the column count: 4 cells, or 8 when wide.
                return new MarketFragment$MarketAdapter$4(this, parent, colsCount * 2, parent);
            }
            case 2: {
                boolean isTablet = MarketFragment.isWideAlbumsSection(this.fragment);
                colsCount = 2;
                if(isTablet) {
                    colsCount = 3;
                }

                // Albums section: 2 columns, or 3 when wide, passed through unchanged.
                return new MarketFragment$MarketAdapter$1(this, parent, colsCount, parent);
            }
            case 3: {
                boolean isTablet = MarketFragment.isWideAlbumsGrid(this.fragment);
                colsCount = 2;
                if(isTablet) {
                    colsCount = 3;
                }

                // Albums grid doubles its column count: 4 cells, or 6 when wide.
                return new GridHolder(parent, colsCount * 2) {
                    public GoodAlbumGridItemHolder createAlbumHolder(Context context) {
                        return new GoodAlbumGridItemHolder(parent);
                    }

                    @Override
                    public RecyclerHolder createItemHolder(Context context) {
                        return this.createAlbumHolder(context);
                    }
                };
            }
            case 4: {
                return new BottomButtonHolder(parent);
            }
            case 5: {
                return TitleHolder.createCompact(parent);
            }
        }

        // View types outside 0–5 produce null.
        return null;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }
}
