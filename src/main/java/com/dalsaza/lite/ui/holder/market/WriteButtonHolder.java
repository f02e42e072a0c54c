package com.dalsaza.lite.ui.holder.market;

import android.view.View;
import android.view.ViewGroup;

import com.dalsaza.lite.R;
import com.dalsaza.lite.ui.holder.common.RowHolder;

/** The button to a good's seller (GoodFragment opens the seller's profile, where the user writes). */
public class WriteButtonHolder extends RowHolder<Object> {
    public WriteButtonHolder(ViewGroup parent, View.OnClickListener listener) {
        super(parent);
        itemView.setOnClickListener(listener);
    }

    @Override
    public void bindData(Object item) {
        show(null, getString(R.string.market_write), null);
    }
}
