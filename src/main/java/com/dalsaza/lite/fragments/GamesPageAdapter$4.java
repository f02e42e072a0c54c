/*
 * Sorts invitations by date in descending order.
 */
package com.dalsaza.lite.fragments;

import com.vk.dto.games.GameRequest;

import java.util.Comparator;

/** The newest invitation first. */
class GamesPageAdapter$4 implements Comparator<GameRequest> {
    final GamesPageAdapter adapter;

    GamesPageAdapter$4(GamesPageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(GameRequest a, GameRequest b) {
        // Swapping b and a reverses the order, so dates 200 and 100 put 200 first.
        return Integer.compare(b.date, a.date);
    }
}
