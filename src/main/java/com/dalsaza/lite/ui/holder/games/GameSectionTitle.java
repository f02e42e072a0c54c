package com.dalsaza.lite.ui.holder.games;

import android.view.ViewGroup;

import com.dalsaza.lite.ui.holder.common.RowHolder;

/** A section's title; it opens the whole section where the title has a click action. */
public class GameSectionTitle extends RowHolder<GameSectionTitle$SectionTitleData> {
    public GameSectionTitle(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void bindData(GameSectionTitle$SectionTitleData data) {
        show(null, data.title, null);
        itemView.setOnClickListener(data.onClickListener);
        itemView.setClickable(data.onClickListener != null);
    }
}
