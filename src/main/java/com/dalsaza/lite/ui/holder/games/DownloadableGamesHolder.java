/*
 * Lists the apps of a my-games section that have no webview URL, under a heading formatted from
 * the item's title.
 */
package com.dalsaza.lite.ui.holder.games;

import android.view.ViewGroup;

import com.dalsaza.lite.R;
import com.dalsaza.lite.data.ApiApplication;
import com.dalsaza.lite.fragments.GamesPageAdapter$MyGamesSection;

import java.util.ArrayList;
import java.util.List;

/** The user's games that are downloaded to play rather than played in the app (those without a page). */
public class DownloadableGamesHolder extends GamesListRowHolder<DownloadableGamesHolder.DownloadableItem> {
    /**
     * The row's data: the title for the heading string and the section whose apps are filtered.
     */
    public static class DownloadableItem {
        final String title;
        final GamesPageAdapter$MyGamesSection section;

        public DownloadableItem(String title, GamesPageAdapter$MyGamesSection section) {
            this.title = title;
            this.section = section;
        }
    }

    public DownloadableGamesHolder(ViewGroup parent, String screenRef) {
        super(parent);
    }

    @Override
    public void bindData(DownloadableItem item) {
        // A fresh list is built on each bind, so the section's own list stays as it is. If app A
        // has a URL set and app B has none, only B is shown.
        List<ApiApplication> apps = new ArrayList<>();
        for (ApiApplication app : item.section.getApps()) {
            if (app.webviewUrl == null) {
                apps.add(app);
            }
        }
        showGames(getFormattedString(R.string.games_downloadable, item.title), apps);
    }
}
