package com.dalsaza.lite.sync.online;

/**
 * Stand-in of the push service's token dispatcher (the push service is not rebuilt): no token is
 * ever waited for, so nothing is acquired.
 */
final class PushDispatcher {
    static boolean isTokenWaited() {
        return false;
    }

    static void acquireToken() {
    }
}
