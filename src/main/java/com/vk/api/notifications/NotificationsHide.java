/*
 * Builds a notifications.hide request and adds the query parameter only when the given string is
 * non-null, so a null string omits it.
 */
package com.vk.api.notifications;

import com.dalsaza.lite.api.ResultlessAPIRequest;

public final class NotificationsHide extends ResultlessAPIRequest {
    public NotificationsHide(String str) {
        super("notifications.hide");
        if (str != null) {
            param("query", str);
        }
    }
}
