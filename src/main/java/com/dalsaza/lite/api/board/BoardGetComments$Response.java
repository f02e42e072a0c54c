package com.dalsaza.lite.api.board;

import com.dalsaza.lite.attachments.PollAttachment;

import java.util.ArrayList;
import java.util.List;

/** A page of a topic's comments, the topic's comment count and its poll, if it has one. */
public class BoardGetComments$Response {
    public final List<BoardComment> comments = new ArrayList<>();
    public int count;
    public PollAttachment poll;
}
