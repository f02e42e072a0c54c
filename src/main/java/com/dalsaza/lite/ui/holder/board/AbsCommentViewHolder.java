package com.dalsaza.lite.ui.holder.board;

import android.graphics.Color;
import android.view.ViewGroup;

import com.dalsaza.lite.api.board.BoardComment;
import com.dalsaza.lite.ui.holder.common.RowHolder;

/** A row of a board comment (a topic's or a good's); highlight marks the one the screen was opened for. */
public abstract class AbsCommentViewHolder extends RowHolder<BoardComment> {
    public AbsCommentViewHolder(ViewGroup parent) {
        super(parent);
    }

    public void highlight() {
        itemView.setBackgroundColor(Color.rgb(0xff, 0xf4, 0xc2));
    }
}
