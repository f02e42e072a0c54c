package com.dalsaza.lite.ui.holder.games;

import android.content.Context;

import com.dalsaza.lite.R;
import com.dalsaza.lite.data.ApiApplication;
import com.dalsaza.lite.fragments.HtmlGameFragment;
import com.dalsaza.lite.ui.holder.common.RowHolder;
import com.vk.core.util.ToastUtils;

import me.brasavel.appkit.views.UsableRecyclerView;

/** A game's row: its title and description; a tap opens the game. */
public class GameAppHolder extends RowHolder<ApiApplication> implements UsableRecyclerView.Clickable {
    public GameAppHolder(Context context, String screenRef) {
        super(context);
    }

    /** An HTML5 game (one with its page) opens in HtmlGameFragment; the app plays no other kind. */
    public static void openGame(Context context, ApiApplication app) {
        if (app.webviewUrl != null) {
            new HtmlGameFragment.Builder(app).open(context);
        } else {
            ToastUtils.show(R.string.games_not_playable);
        }
    }

    @Override
    public void bindData(ApiApplication app) {
        show(null, app.title, app.description);
    }

    @Override
    public void onClick() {
        openGame(getContext(), item);
    }
}
