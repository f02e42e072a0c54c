package com.dalsaza.lite.ui.holder.market;

import android.view.ViewGroup;

import com.dalsaza.lite.R;
import com.dalsaza.lite.ui.holder.common.RowHolder;
import com.vk.dto.common.GoodAlbum;

/** An album of goods: its title and how many goods it holds. */
public class GoodAlbumGridItemHolder extends RowHolder<GoodAlbum> {
    public GoodAlbumGridItemHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void bindData(GoodAlbum album) {
        show(null, album.title, getFormattedString(R.string.market_albums_count, album.count));
    }
}
