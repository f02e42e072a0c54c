package com.dalsaza.lite.ui.holder.games;

import android.view.ViewGroup;

import com.dalsaza.lite.ui.holder.common.RowHolder;
import com.vk.dto.games.GameFeedEntry;

import me.brasavel.appkit.views.UsableRecyclerView;

/** An entry of the friends' games activity: who and what; a tap opens the entry's game. */
public class GameFeedHolder extends RowHolder<GameFeedEntry> implements UsableRecyclerView.Clickable {
    public GameFeedHolder(ViewGroup parent, int style) {
        super(parent);
    }

    /** The row's place (the catalogue or the feed's own screen) and where its taps report from. */
    public void setup(boolean inCatalog, String screenRef, String source) {
    }

    @Override
    public void bindData(GameFeedEntry entry) {
        show(null, entry.user.fullName, entry.app != null ? entry.app.title + (entry.text.isEmpty() ? "" : ": " + entry.text) : entry.text);
    }

    @Override
    public boolean isClickable() {
        return item != null && item.app != null;
    }

    @Override
    public void onClick() {
        GameAppHolder.openGame(getContext(), item.app);
    }
}
