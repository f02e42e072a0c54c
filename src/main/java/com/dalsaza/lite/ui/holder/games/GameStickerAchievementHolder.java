/*
 * Shows a sticker pack's title over a fixed caption string. A tap, through UsableRecyclerView's
 * Clickable callback, opens the details screen for the bound pack.
 */
package com.dalsaza.lite.ui.holder.games;

import android.view.ViewGroup;

import com.dalsaza.lite.R;
import com.dalsaza.lite.fragments.stickers.StickersDetailsFragment;
import com.dalsaza.lite.ui.holder.common.RowHolder;
import com.vk.dto.stickers.StickerStockItem;

import me.brasavel.appkit.views.UsableRecyclerView;

/** The sticker pack that games award; a tap shows the pack. */
public class GameStickerAchievementHolder extends RowHolder<StickerStockItem> implements UsableRecyclerView.Clickable {
    public GameStickerAchievementHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void bindData(StickerStockItem pack) {
        show(null, pack.getTitle(), getString(R.string.games_sticker_achievement));
    }

    @Override
    public void onClick() {
        // item is the pack given to the last bindData.
        StickersDetailsFragment.show(item, getContext());
    }
}
