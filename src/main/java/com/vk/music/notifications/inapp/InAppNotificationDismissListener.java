/*
 * Dismiss handler that removes its manager from the registry's active managers once the dialog
 * closes, so that manager is no longer counted as active.
 */
package com.vk.music.notifications.inapp;

import android.content.DialogInterface;

final class InAppNotificationDismissListener implements DialogInterface.OnDismissListener {
    final InAppNotificationManager manager;

    InAppNotificationDismissListener(InAppNotificationManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onDismiss(DialogInterface it) {
        InAppNotificationManagerRegistry.getActiveManagers(InAppNotificationManagerRegistry.INSTANCE).remove(this.manager);
    }
}
