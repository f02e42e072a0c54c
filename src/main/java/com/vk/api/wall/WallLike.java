package com.vk.api.wall;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

/** likes.add, or likes.delete when unliking, of an item of the given type; the result has its new likes count. */
public class WallLike extends ApiRequest<WallLike.Result> {
    public static class Result {
        public int likes;
    }

    public WallLike(boolean like, int ownerId, int itemId, String type) {
        super(like ? "likes.add" : "likes.delete");
        param("type", type);
        param("owner_id", ownerId);
        param("item_id", itemId);
    }

    @Override
    public Result parse(JSONObject r) throws Exception {
        Result result = new Result();
        result.likes = r.getJSONObject("response").optInt("likes");
        return result;
    }
}
