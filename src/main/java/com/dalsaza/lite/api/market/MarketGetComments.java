/*
 * Loads a page of a good's comments and gives each comment its author's name and photo from the
 * response's profiles. It numbers the comments from the requested offset.
 */
package com.dalsaza.lite.api.market;

import com.dalsaza.lite.api.board.BoardComment;
import com.dalsaza.lite.data.VKList;
import com.vk.api.base.ApiRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/** market.getComments: a page of a good's comments with their likes and their authors' names and photos. */
public class MarketGetComments extends ApiRequest<VKList<BoardComment>> {
    /**
     * Kept so that parse can give each comment its position in the whole list.
     */
    private final int offset;

    public MarketGetComments(int ownerId, int itemId, int offset, int count) {
        super("market.getComments");
        this.offset = offset;
        param("owner_id", ownerId);
        param("item_id", itemId);
        param("offset", offset);
        param("count", count);
        param("need_likes", 1);
        param("extended", 1);
    }

    @Override
    public VKList<BoardComment> parse(JSONObject r) throws Exception {
        JSONObject response = r.getJSONObject("response");
        VKList<BoardComment> result = new VKList<>();
        result.total = response.optInt("count");
        JSONArray profiles = response.optJSONArray("profiles");
        JSONArray items = response.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            // Positions continue from the offset: with offset 40, the items become 40, 41, 42 and
            // so on.
            BoardComment comment = new BoardComment(items.getJSONObject(i), offset + i);
            // Profiles are scanned in full for each comment. When none matches fromId, userName
            // and userPhoto stay null; when several match, the last one wins.
            for (int j = 0; profiles != null && j < profiles.length(); j++) {
                JSONObject profile = profiles.getJSONObject(j);
                if (profile.optInt("id") == comment.fromId) {
                    comment.userName = profile.optString("first_name") + " " + profile.optString("last_name");
                    // photo_100 becomes null, not empty, when the profile lacks it.
                    comment.userPhoto = profile.optString("photo_100", null);
                }
            }
            result.add(comment);
        }
        return result;
    }
}
