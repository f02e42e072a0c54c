/*
 * Turns one page of the notifications answer into a list of rows. The answer's profiles and groups
 * are indexed by id first, and only then are the items parsed, because each NotificationItem.parse
 * looks its users and communities up in these two maps. The cursor and the last-viewed time are
 * read last.
 */
package com.vk.dto.notifications;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.models.Group;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A page of notifications and the cursor of the next one (null: no more). */
public class NotificationsGetResponse {
    public final List<NotificationsResponseItem> items = new ArrayList<>();
    public String nextFrom;
    /** When the user last saw the notifications: later ones are new. */
    public int lastViewed;

    /** A row of the notifications list. */
    public static class NotificationsResponseItem {
        public final NotificationItem notification;

        public NotificationsResponseItem(NotificationItem notification) {
            this.notification = notification;
        }

        public NotificationItem getNotification() {
            return notification;
        }
    }

    public static NotificationsGetResponse parse(JSONObject json) {
        Map<Integer, UserProfile> profiles = new HashMap<>();
        JSONArray users = json.optJSONArray("profiles");
        for (int i = 0; users != null && i < users.length(); i++) {
            UserProfile profile = new UserProfile(users.optJSONObject(i));
            // If a uid repeats, the profile read last wins.
            profiles.put(profile.uid, profile);
        }
        Map<Integer, Group> groups = new HashMap<>();
        JSONArray communities = json.optJSONArray("groups");
        for (int i = 0; communities != null && i < communities.length(); i++) {
            JSONObject o = communities.optJSONObject(i);
            Group group = new Group();
            // Keyed by the id as the answer gives it. NotificationEntity looks communities up by
            // the absolute value of the object id, so an object id of -42 finds the group stored
            // under 42.
            group.id = o.optInt("id");
            group.name = o.optString("name");
            group.photo = o.optString("photo_100", null);
            groups.put(group.id, group);
        }
        NotificationsGetResponse response = new NotificationsGetResponse();
        JSONArray items = json.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            response.items.add(new NotificationsResponseItem(NotificationItem.parse(items.optJSONObject(i), profiles, groups)));
        }
        String next = json.optString("next_from", "");
        // A missing next_from and an empty one both become null, which marks the last page.
        response.nextFrom = next.isEmpty() ? null : next;
        response.lastViewed = json.optInt("last_viewed");
        return response;
    }
}
