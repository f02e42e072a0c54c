package com.dalsaza.lite.ui.holder.games;

import android.app.Activity;

import com.dalsaza.lite.fragments.GamesPageAdapter$MyGamesSection;

/** The my-games row's data: the section that holds the games. */
public class MyGamesSectionHolder$MyGamesItem {
    public final Activity activity;
    public final GamesPageAdapter$MyGamesSection section;

    public MyGamesSectionHolder$MyGamesItem(Activity activity, GamesPageAdapter$MyGamesSection section) {
        this.activity = activity;
        this.section = section;
    }
}
