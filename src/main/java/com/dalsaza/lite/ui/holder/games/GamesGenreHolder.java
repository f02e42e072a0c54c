/*
 * Heads a games row with a genre's title and fills it with the games that the section returns for
 * that genre.
 */
package com.dalsaza.lite.ui.holder.games;

import android.view.ViewGroup;

import com.dalsaza.lite.fragments.GamesPageAdapter$MyGamesSection;
import com.vk.dto.games.GameGenre;

/** A genre's row: its title and its games. */
public class GamesGenreHolder extends GamesListRowHolder<GamesGenreHolder.GenreItem> {
    /**
     * Pairs the genre with the section that holds its games; getGenre gives the genre back to
     * callers outside.
     */
    public static class GenreItem {
        private final GameGenre genre;
        private final GamesPageAdapter$MyGamesSection section;

        public GenreItem(GameGenre genre, GamesPageAdapter$MyGamesSection section) {
            this.genre = genre;
            this.section = section;
        }

        public GameGenre getGenre() {
            return genre;
        }
    }

    public GamesGenreHolder(ViewGroup parent, String screenRef) {
        super(parent);
    }

    @Override
    public void bindData(GenreItem item) {
        // The section is asked again on each bind.
        showGames(item.genre.title, item.section.getGenreApps(item.genre));
    }
}
