package com.dalsaza.lite.data;

/**
 * The communities the user manages. Stand-in: this build loads no list of managed communities, so
 * every community answers admin level 0 (not managed).
 */
public final class Groups {
    private Groups() {
    }

    public static int getAdminLevel(int groupId) {
        return 0;
    }
}
