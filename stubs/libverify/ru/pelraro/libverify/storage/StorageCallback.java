package ru.pelraro.libverify.storage;

/** Stand-in of the closed phone-verification SDK (not rebuilt; verification always refuses on this build): hears the store's changes. */
public interface StorageCallback {
}
