/*
 * Sends apps.addToMenu with the given app id as its app_id param.
 */
package com.vk.api.m;

import com.dalsaza.lite.api.ResultlessAPIRequest;

public final class AppsAddToMenu extends ResultlessAPIRequest {
    public AppsAddToMenu(int appId) {
        super("apps.addToMenu");
        param("app_id", appId);
    }
}
