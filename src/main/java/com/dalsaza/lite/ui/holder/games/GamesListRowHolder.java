/*
 * Gives games rows a title and a container of plain text rows, one per game, which showGames fills
 * from the subclass's bindData.
 */
package com.dalsaza.lite.ui.holder.games;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.data.ApiApplication;
import com.dalsaza.lite.ui.holder.RecyclerHolder;

import java.util.List;

/** A row of the games page that lists a few games under its title; a game's tap opens it. */
public abstract class GamesListRowHolder<T> extends RecyclerHolder<T> {
    private final TextView title;
    private final LinearLayout games;

    GamesListRowHolder(ViewGroup parent) {
        super(R.layout.games_list_row, parent);
        title = itemView.findViewById(R.id.games_list_row_title);
        games = itemView.findViewById(R.id.games_list_row_games);
    }

    protected void showGames(String titleText, List<ApiApplication> apps) {
        title.setText(titleText);
        // Old rows are removed first, so rebinding a reused holder replaces its games instead of
        // adding to them; an empty list leaves only the title.
        games.removeAllViews();
        for (ApiApplication app : apps) {
            TextView row = new TextView(getContext());
            row.setText(app.title);
            // setPadding takes pixels, not dp.
            row.setPadding(0, 8, 0, 8);
            // Each lambda keeps its own app, so a tap opens the game of the row tapped.
            row.setOnClickListener(v -> GameAppHolder.openGame(v.getContext(), app));
            games.addView(row);
        }
    }
}
