package com.dalsaza.lite.api.board;

import com.dalsaza.lite.Comment;
import com.vk.dto.common.Attachment;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A comment of a board topic or a good; position is its index in the list. Two comments are equal by id.
 * userName and userPhoto are its author's, from the response's profiles; likes as need_likes gives them.
 */
public class BoardComment implements Comment {
    public final int id;
    public final int fromId;
    public final int date;
    public final String text;
    public int position;
    public String userName;
    public String userPhoto;
    public final ArrayList<Attachment> attachments = new ArrayList<>();
    private boolean liked;
    private int likesCount;

    public BoardComment(JSONObject o, int position) {
        this.id = o.optInt("id");
        this.fromId = o.optInt("from_id");
        this.date = o.optInt("date");
        this.text = o.optString("text");
        this.position = position;
        JSONObject likes = o.optJSONObject("likes");
        if (likes != null) {
            likesCount = likes.optInt("count");
            liked = likes.optInt("user_likes") == 1;
        }
    }

    public int getId() {
        return id;
    }

    @Override
    public boolean isLiked() {
        return liked;
    }

    @Override
    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public int getLikesCount() {
        return likesCount;
    }

    @Override
    public void setLikesCount(int count) {
        likesCount = count;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BoardComment && ((BoardComment) other).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
