package com.vk.music.notifications.inapp;

import java.util.ArrayList;
import java.util.List;

/** The in-app notification managers whose notification is shown. */
public final class InAppNotificationManagerRegistry {
    public static final InAppNotificationManagerRegistry INSTANCE = new InAppNotificationManagerRegistry();

    private final List<InAppNotificationManager> activeManagers = new ArrayList<>();

    private InAppNotificationManagerRegistry() {
    }

    static List<InAppNotificationManager> getActiveManagers(InAppNotificationManagerRegistry registry) {
        return registry.activeManagers;
    }

    /** Closes the shown notifications; each leaves the active ones as it closes. */
    public void dismissAll() {
        for (InAppNotificationManager manager : new ArrayList<>(activeManagers)) {
            manager.dismiss();
        }
    }
}
