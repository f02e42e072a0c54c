package com.dalsaza.lite.api.board;

import com.dalsaza.lite.attachments.PollAttachment;
import com.vk.api.base.ApiRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * board.getComments: a page of a topic's comments, by offset or from a comment's id. The answer's
 * offset is the index of the page's first comment (by id it is the server that knows it); the
 * comments are numbered from there.
 */
public class BoardGetComments extends ApiRequest<BoardGetComments$Response> {
    private final int requestedOffset;

    public BoardGetComments(int ownerId, int topicId, int count, BoardGetComments$PagingKey key, int value) {
        super("board.getComments");
        param("group_id", Math.abs(ownerId));
        param("topic_id", topicId);
        param("count", count);
        param(key.param, value);
        this.requestedOffset = key == BoardGetComments$PagingKey.offset ? value : 0;
    }

    @Override
    public BoardGetComments$Response parse(JSONObject r) throws Exception {
        JSONObject response = r.getJSONObject("response");
        BoardGetComments$Response result = new BoardGetComments$Response();
        result.count = response.optInt("count");
        int offset = response.optInt("offset", requestedOffset);
        JSONArray items = response.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            result.comments.add(new BoardComment(items.getJSONObject(i), offset + i));
        }
        JSONObject poll = response.optJSONObject("poll");
        if (poll != null) {
            result.poll = new PollAttachment(poll.optInt("owner_id"), poll.optInt("id"), poll.optString("question"));
        }
        return result;
    }
}
