package com.dalsaza.lite.api.apps;

import android.util.SparseArray;

import com.dalsaza.lite.data.ApiApplication;
import com.vk.dto.games.GameFeedEntry;
import com.vk.dto.games.GameGenre;
import com.vk.dto.games.GameRequest;
import com.vk.dto.stickers.StickerStockItem;

import java.util.ArrayList;
import java.util.List;

/** The games page's sections as apps.getGamesPage gives them. */
public class AppsGetGamesPage$GamesPageData {
    public final List<ApiApplication> myGames = new ArrayList<>();
    /** The games that a signed-out user sees in place of their own. */
    public final List<ApiApplication> defaultGames = new ArrayList<>();
    public final List<ApiApplication> html5Games = new ArrayList<>();
    public final List<ApiApplication> banners = new ArrayList<>();
    public final List<GameRequest> requests = new ArrayList<>();
    public final List<GameFeedEntry> feedEntries = new ArrayList<>();
    public final List<GameGenre> genres = new ArrayList<>();
    /** The games of each genre, by the genre's id. */
    public final SparseArray<List<ApiApplication>> genreGames = new SparseArray<>();
    public StickerStockItem stickerAchievement;
}
