/*
 * The counters are static fields shared by the whole process and read and written through static
 * getters and setters; each starts at zero and its setter replaces it rather than adding to it.
 */
package com.dalsaza.lite;

/** The counters that the app's menu shows beside its sections. */
public class MenuCountersState {
    private static int friendRequestsCount;
    private static int friendNotificationsCount;
    private static int discoverCounter;

    public static int getDiscoverCounter() {
        return discoverCounter;
    }

    public static void setDiscoverCounter(int count) {
        discoverCounter = count;
    }

    public static int getFriendRequestsCount() {
        return friendRequestsCount;
    }

    public static void setFriendRequestsCount(int count) {
        friendRequestsCount = count;
    }

    public static int getFriendNotificationsCount() {
        return friendNotificationsCount;
    }

    public static void setFriendNotificationsCount(int count) {
        friendNotificationsCount = count;
    }
}
