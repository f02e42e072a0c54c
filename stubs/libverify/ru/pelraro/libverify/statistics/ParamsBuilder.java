package ru.pelraro.libverify.statistics;

import java.util.HashMap;
import java.util.Map;

/** Stand-in of the closed phone-verification SDK (not rebuilt; verification always refuses on this build): an event's parameters. */
public class ParamsBuilder {
    public final Map<String, String> params = new HashMap<>();

    public ParamsBuilder put(String key, String value) {
        params.put(key, value);
        return this;
    }
}
