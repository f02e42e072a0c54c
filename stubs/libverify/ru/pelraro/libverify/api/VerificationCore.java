package ru.pelraro.libverify.api;

import android.content.Context;

/**
 * Stand-in of the closed phone-verification SDK (not rebuilt; verification always refuses on this build):
 * the SDK's entry. Its sessions never verify a number, and the pushes that the SDK's server would send
 * are dropped, as no session waits for them.
 */
public final class VerificationCore {
    private static VerificationCore instance;

    private VerificationCore() {
    }

    public static synchronized VerificationCore getInstance(Context context) {
        if (instance == null) instance = new VerificationCore();
        return instance;
    }

    /** A session for the given service; it refuses every step. */
    public VerificationSession createSession(String serviceName) {
        return new RefusingSession(serviceName);
    }

    public void handleServerInfo(String serverInfo) {
    }

    public void handleFetcherInfo(String fetcherInfo) {
    }

    public void handleMessage(String data) {
    }
}
