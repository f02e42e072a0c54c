/*
 * Fills a games row with the section's own title and all of its apps, unfiltered, unlike the
 * downloadable row.
 */
package com.dalsaza.lite.ui.holder.games;

import android.view.ViewGroup;

import io.reactivex.disposables.CompositeDisposable;

/** The user's games (a signed-out user sees the default ones). */
public class MyGamesSectionHolder extends GamesListRowHolder<MyGamesSectionHolder$MyGamesItem> {
    public MyGamesSectionHolder(ViewGroup parent, String screenRef, CompositeDisposable disposables) {
        super(parent);
    }

    @Override
    public void bindData(MyGamesSectionHolder$MyGamesItem item) {
        showGames(item.section.title, item.section.getApps());
    }
}
