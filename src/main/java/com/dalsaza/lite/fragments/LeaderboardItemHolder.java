/*
 * Binds one GameLeaderboard entry to a leaderboard_item row: the place number, the player's name
 * and photo, and the formatted points.
 */
package com.dalsaza.lite.fragments;

import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.vk.core.util.StringUtils;
import com.vk.dto.games.GameLeaderboard;
import com.vk.imageloader.view.VKImageView;

/** A place of the leaderboard: the place, the player and their points; the user's own place stands out. */
class LeaderboardItemHolder extends com.dalsaza.lite.ui.holder.RecyclerHolder<GameLeaderboard> {
    private final TextView place;
    private final TextView name;
    private final TextView points;
    private final VKImageView photo;

    LeaderboardItemHolder(LeaderboardFragment fragment, ViewGroup parent) {
        super(R.layout.leaderboard_item, parent);
        place = itemView.findViewById(R.id.leaderboard_place);
        name = itemView.findViewById(R.id.title);
        points = itemView.findViewById(R.id.subtitle);
        photo = itemView.findViewById(R.id.photo);
    }

    @Override
    public void bindData(GameLeaderboard item) {
        place.setText(String.valueOf(item.place));
        // When no user is attached, the row shows the numeric user id, and the photo is loaded
        // with null.
        name.setText(item.user != null ? item.user.fullName : String.valueOf(item.userId));
        points.setText(StringUtils.formatNumber(item.points));
        photo.load(item.user != null ? item.user.photo : null);
        // The background is set on every bind, highlighted or not, so a recycled row never keeps
        // the previous entry's color.
        itemView.setBackgroundColor(item.highlighted ? 0xffedf5ff : 0xffffffff);
    }
}
