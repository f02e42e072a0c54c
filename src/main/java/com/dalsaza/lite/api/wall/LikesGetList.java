package com.dalsaza.lite.api.wall;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.data.VKList;
import com.vk.api.base.ApiRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/** likes.getList: a page of the users who liked an item of the given type. */
public class LikesGetList extends ApiRequest<VKList<UserProfile>> {
    public LikesGetList(Type type, int ownerId, int itemId, int offset, int count) {
        super("likes.getList");
        param("type", type.name);
        param("owner_id", ownerId);
        param("item_id", itemId);
        param("offset", offset);
        param("count", count);
        param("extended", 1);
    }

    @Override
    public VKList<UserProfile> parse(JSONObject r) throws Exception {
        JSONObject response = r.getJSONObject("response");
        VKList<UserProfile> result = new VKList<>();
        result.total = response.optInt("count");
        JSONArray items = response.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            result.add(new UserProfile(items.getJSONObject(i)));
        }
        return result;
    }

    /** The liked item's kind, under the name the API gives it. */
    public enum Type {
        POST("post"), POST_ADS("post_ads"), PHOTO("photo"), VIDEO("video");

        public final String name;

        Type(String name) {
            this.name = name;
        }

        /** The type of that API name; an unknown name is a post. */
        public static Type fromString(String name) {
            for (Type type : values()) {
                if (type.name.equals(name)) {
                    return type;
                }
            }
            return POST;
        }
    }
}
