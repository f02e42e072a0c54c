/*
 * Asks the server to uninstall the app appId; the answer parses to true when it is done.
 */
package com.dalsaza.lite.api.apps;

import com.dalsaza.lite.api.ResultlessAPIRequest;

public final class AppUninstall extends ResultlessAPIRequest {
    public AppUninstall(int appId) {
        super("apps.uninstall");
        param("app_id", appId);
    }
}
