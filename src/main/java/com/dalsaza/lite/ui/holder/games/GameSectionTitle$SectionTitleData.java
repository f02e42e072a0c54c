package com.dalsaza.lite.ui.holder.games;

import android.view.View;

/** A section's title and what a tap on it does (null: nothing). */
public class GameSectionTitle$SectionTitleData {
    public final String title;
    public final View.OnClickListener onClickListener;

    public GameSectionTitle$SectionTitleData(String title, View.OnClickListener onClickListener) {
        this.title = title;
        this.onClickListener = onClickListener;
    }
}
