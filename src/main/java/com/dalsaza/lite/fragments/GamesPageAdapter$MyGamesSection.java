package com.dalsaza.lite.fragments;

import android.util.SparseArray;

import com.dalsaza.lite.data.ApiApplication;
import com.vk.dto.games.GameGenre;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The user's games and the genres' games, which the my-games, genre and downloadable rows show. */
public class GamesPageAdapter$MyGamesSection {
    final GamesPageAdapter adapter;
    public final String title;
    private final List<ApiApplication> apps = new ArrayList<>();
    private SparseArray<List<ApiApplication>> genreCatalog;

    GamesPageAdapter$MyGamesSection(GamesPageAdapter adapter, String title, List<ApiApplication> myGames, SparseArray<List<ApiApplication>> genreCatalog) {
        this.adapter = adapter;
        this.title = title;
        setData(myGames, genreCatalog);
    }

    void setData(List<ApiApplication> myGames, SparseArray<List<ApiApplication>> genreCatalog) {
        apps.clear();
        apps.addAll(myGames);
        this.genreCatalog = genreCatalog;
    }

    public List<ApiApplication> getApps() {
        return apps;
    }

    public List<ApiApplication> getGenreApps(GameGenre genre) {
        List<ApiApplication> genreApps = genreCatalog.get(genre.id);
        return genreApps != null ? genreApps : Collections.emptyList();
    }

    /** Marks which of the games (and the genres' games) are installed. */
    void updateApps(List<ApiApplication> installedApps) {
        GamesPageAdapter.access$1200(adapter, apps, installedApps);
        for (int i = 0; i < genreCatalog.size(); i++) {
            GamesPageAdapter.access$1200(adapter, genreCatalog.valueAt(i), installedApps);
        }
    }

    /** Takes the game out of the user's games; whether none is left. */
    boolean removeApp(int appId) {
        return GamesPageAdapter.access$1300(adapter, apps, appId) && apps.isEmpty();
    }
}
