/*
 * Builds an apps.removeFromMenu request whose only parameter is the given app ID, sent as app_id.
 */
package com.vk.api.m;

import com.dalsaza.lite.api.ResultlessAPIRequest;

public final class AppsRemoveFromMenu extends ResultlessAPIRequest {
    public AppsRemoveFromMenu(int i) {
        super("apps.removeFromMenu");
        param("app_id", i);
    }
}
