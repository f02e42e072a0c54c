/*
 * Callback for a like request on a comment. On error it shows a string-resource toast. On success
 * it flips the comment's liked flag, takes the like count from the result and refreshes the list.
 */
package com.dalsaza.lite.fragments.market;

class GoodFragment$3 implements com.vk.api.base.ApiCallback<com.vk.api.wall.WallLike.Result> {

    final com.dalsaza.lite.Comment comment;
    final com.dalsaza.lite.fragments.market.GoodFragment fragment;
    GoodFragment$3(com.dalsaza.lite.fragments.market.GoodFragment fragment, com.dalsaza.lite.Comment comment) {
        this.fragment = fragment;
        this.comment = comment;
    }

    @Override
    public void onError(com.vk.api.sdk.exceptions.VKApiExecutionException e) {
        com.vk.core.util.ToastUtils.show(2131821195);
    }

    @Override
    public void onSuccess(com.vk.api.wall.WallLike.Result result) {
        // The liked flag is inverted from its local value; only the count comes from the server
        // result.
        this.comment.setLiked(!this.comment.isLiked());
        this.comment.setLikesCount(result.likes);
        this.fragment.updateList();
    }
}
