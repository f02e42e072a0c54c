package ru.pelraro.libverify.statistics;

import java.util.Map;

/** Stand-in of the closed phone-verification SDK (not rebuilt; verification always refuses on this build): hears the statistics events. */
public interface VerificationListener {
    void onEvent(VerificationEventType type, Map<String, String> params);
}
