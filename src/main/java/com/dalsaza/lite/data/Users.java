package com.dalsaza.lite.data;

import com.dalsaza.lite.api.ResultlessAPIRequest;

/**
 * The current user's presence on the server: setOnline waits for the answer and throws on failure;
 * setOffline is sent in the background, as the service stops on the main thread.
 */
public class Users {
    public static void setOnline() {
        new ResultlessAPIRequest("users.setOnline").executeSync();
    }

    public static void setOffline() {
        new ResultlessAPIRequest("users.setOffline").execute();
    }
}
