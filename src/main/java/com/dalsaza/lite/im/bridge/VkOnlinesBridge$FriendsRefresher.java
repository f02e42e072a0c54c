/*
 * A shared Runnable instance that reloads the friends data each time it is run.
 */
package com.dalsaza.lite.im.bridge;

import com.dalsaza.lite.data.Friends;

final class VkOnlinesBridge$FriendsRefresher implements Runnable {
    public static final VkOnlinesBridge$FriendsRefresher instance = new VkOnlinesBridge$FriendsRefresher();

    @Override
    public final void run() {
        Friends.reload();
    }
}
