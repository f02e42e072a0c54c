/*
 * Builds the arguments for opening LikesListFragment for one liked item, given either by owner id
 * and item id or by a photo, post, promo post or video. The base constructor stores the ids, a
 * title and whether shares are available. The typed constructors then set the list type, and the
 * chainable with... methods set or overwrite the list type, the post list type and the starting
 * tab. Every list-type method writes the same "ltype" key, so the last call wins.
 */
package com.dalsaza.lite.fragments;

import android.text.TextUtils;

import com.vk.auth.api.VKAccount;
import com.vk.core.util.AppContextHolder;
import com.vk.dto.common.VideoFile;
import com.vk.dto.newsfeed.entries.Post;
import com.vk.dto.newsfeed.entries.PromoPost;
import com.vk.dto.photo.Photo;
import com.vk.navigation.Navigator;
import com.dalsaza.lite.api.wall.LikesGetList;
import com.dalsaza.lite.auth.VKAccountManager;
import com.dalsaza.lite.data.Groups;

public class LikesListNavigator extends Navigator
{
    /**
     * Share availability is decided once here from the current account, so later account changes
     * do not affect it.
     */
    public LikesListNavigator(int ownerId, int itemId)
    {
        super(LikesListFragment.class);
        this.args.putInt("oid", ownerId);
        this.args.putInt("item_id", itemId);
        this.args.putCharSequence("title", AppContextHolder.context.getResources().getString(2131821848));
        this.args.putBoolean("arg_shares_available", checkSharesAvailable(ownerId));
    }

    /**
     * Takes the ids from the promo's inner post and uses the POST_ADS list type.
     */
    public LikesListNavigator(PromoPost promoPost)
    {
        this(promoPost.getPost().getOwnerId(), promoPost.getPost().getPostId());
        withListType(LikesGetList.Type.POST_ADS);
    }

    public LikesListNavigator(Photo photo)
    {
        this(photo.ownerId, photo.id);
        withListType(LikesGetList.Type.PHOTO);
    }

    public LikesListNavigator(Post post)
    {
        this(post.getOwnerId(), post.getPostId());
        withListType(LikesGetList.Type.POST);
    }

    public LikesListNavigator(VideoFile videoFile)
    {
        this(videoFile.ownerId, videoFile.videoId);
        withListType(LikesGetList.Type.VIDEO);
    }

    private boolean checkSharesAvailable(int ownerId)
    {
        VKAccount account = VKAccountManager.getCurrent();
        // Positive ids take the user branch, where shares are available only to the owner. Zero
        // falls into the group branch and checks the admin level for group 0.
        if (ownerId > 0)
            return account.getUid() == ownerId;
        // negative owner ids belong to groups
        return Groups.getAdminLevel(-ownerId) >= 2;
    }

    public LikesListNavigator withListType(LikesGetList.Type type)
    {
        this.args.putSerializable("ltype", type);
        return this;
    }

    public LikesListNavigator withListTypeName(String typeName)
    {
        // Null or empty names fall back to POST; any other name is parsed by
        // LikesGetList.Type.fromString.
        if (!TextUtils.isEmpty(typeName))
            this.args.putSerializable("ltype", LikesGetList.Type.fromString(typeName));
        else
            this.args.putSerializable("ltype", LikesGetList.Type.POST);
        return this;
    }

    public LikesListNavigator withPostListType(LikesGetList.Type type)
    {
        this.args.putSerializable("lptype", type);
        return this;
    }

    /**
     * The three tab methods store 0, 1 or 2 under "tab", and the last call wins.
     */
    public LikesListNavigator withFirstTab()
    {
        this.args.putInt("tab", 0);
        return this;
    }

    public LikesListNavigator withSecondTab()
    {
        this.args.putInt("tab", 1);
        return this;
    }

    public LikesListNavigator withThirdTab()
    {
        this.args.putInt("tab", 2);
        return this;
    }
}
