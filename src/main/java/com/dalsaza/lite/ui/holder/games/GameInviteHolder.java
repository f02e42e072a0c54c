package com.dalsaza.lite.ui.holder.games;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dalsaza.lite.R;
import com.dalsaza.lite.ui.holder.common.RowHolder;
import com.vk.dto.games.GameRequest;

/** A friend's invitation to a game; the fragment hears taps on requestView, which carries the request as its tag. */
public class GameInviteHolder extends RowHolder<GameRequest> {
    public final View requestView;

    public GameInviteHolder(Context context, String screenRef, Drawable background) {
        super(context);
        requestView = itemView;
        requestView.setBackground(background);
    }

    @Override
    public void bindData(GameRequest request) {
        requestView.setTag(request);
        show(null, getFormattedString(R.string.games_request_title, request.from != null ? request.from.fullName : "",
                request.app != null ? request.app.title : ""), request.text);
    }
}
