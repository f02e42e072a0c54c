package com.dalsaza.lite.api.board;

/** How BoardGetComments finds its page: by the index of its first comment or by that comment's id. */
public enum BoardGetComments$PagingKey {
    offset("offset"),
    startCommentId("start_comment_id");

    final String param;

    BoardGetComments$PagingKey(String param) {
        this.param = param;
    }
}
