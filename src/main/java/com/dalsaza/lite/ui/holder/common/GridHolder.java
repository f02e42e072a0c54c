package com.dalsaza.lite.ui.holder.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalsaza.lite.ui.holder.RecyclerHolder;

import java.util.ArrayList;
import java.util.List;

/** A row of up to colsCount items side by side, each shown by a holder of createItemHolder. */
public abstract class GridHolder extends RecyclerHolder<List<?>> {
    private final List<RecyclerHolder> cells = new ArrayList<>();
    private final int colsCount;

    public GridHolder(ViewGroup parent, int colsCount) {
        super(new LinearLayout(parent.getContext()), parent);
        this.colsCount = colsCount;
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public abstract RecyclerHolder createItemHolder(Context context);

    @SuppressWarnings("unchecked")
    @Override
    public void bindData(List<?> items) {
        // The cells are made at the first bind, once a subclass's own fields are set.
        while (cells.size() < colsCount) {
            RecyclerHolder cell = createItemHolder(itemView.getContext());
            cells.add(cell);
            ((LinearLayout) itemView).addView(cell.itemView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        for (int i = 0; i < cells.size(); i++) {
            cells.get(i).itemView.setVisibility(i < items.size() ? View.VISIBLE : View.INVISIBLE);
            if (i < items.size()) {
                cells.get(i).bind(items.get(i));
            }
        }
    }
}
