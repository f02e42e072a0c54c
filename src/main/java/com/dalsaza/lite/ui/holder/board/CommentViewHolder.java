package com.dalsaza.lite.ui.holder.board;

import android.view.ViewGroup;

import com.dalsaza.lite.R;
import com.dalsaza.lite.api.board.BoardComment;
import com.dalsaza.lite.fragments.market.GoodFragment;

/** A good's comment: its author, text and likes; a tap on the likes likes or unlikes it. */
public class CommentViewHolder extends AbsCommentViewHolder {
    public CommentViewHolder(ViewGroup parent, GoodFragment fragment) {
        super(parent);
        subtitle.setOnClickListener(v -> fragment.likeComment(item));
    }

    @Override
    public void bindData(BoardComment comment) {
        show(null, (comment.userName != null ? comment.userName + ": " : "") + comment.text,
                getString(comment.isLiked() ? R.string.market_liked : R.string.market_like) + " \u00b7 " + comment.getLikesCount());
    }
}
