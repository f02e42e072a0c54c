package com.vk.dto.notifications;

import org.json.JSONObject;

/** A page of notifications. Borrowed: the smallest version that com.vk.api needs. */
public class NotificationsGetResponse {
    public static NotificationsGetResponse parse(JSONObject json) {
        return new NotificationsGetResponse();
    }
}
