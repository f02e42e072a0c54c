package com.dalsaza.lite.api.board;

import org.json.JSONObject;

/** A comment of a board topic; position is its index in the topic. Two comments are equal by id. */
public class BoardComment {
    public final int id;
    public final int fromId;
    public final int date;
    public final String text;
    public int position;

    public BoardComment(JSONObject o, int position) {
        this.id = o.optInt("id");
        this.fromId = o.optInt("from_id");
        this.date = o.optInt("date");
        this.text = o.optString("text");
        this.position = position;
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
