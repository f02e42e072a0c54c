package com.vk.dto.live;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.models.Group;

/**
 * An event of a live stream's chat: its type (8 is an announcement with its own image and caption),
 * its text and its author, a user or a community.
 */
public class LiveEventModel {
    public int type;
    public int userId;
    public UserProfile user;
    public Group group;
    public CharSequence text;
    public String image;
    public CharSequence caption;
}
