package ru.pelraro.libverify.storage;

/** Stand-in of the closed phone-verification SDK (not rebuilt; verification always refuses on this build): the SDK's key-value store. */
public interface KeyValueStorage {
    String getString(String key);

    Long getLong(String key);

    KeyValueStorage putLong(String key, long value);

    KeyValueStorage putString(String key, String value);

    KeyValueStorage remove(String key);

    void commit();
}
