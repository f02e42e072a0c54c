package ru.pelraro.libverify.utils;

/** Stand-in of the closed phone-verification SDK (not rebuilt; verification always refuses on this build): marks a type that the SDK reads from JSON. */
public interface Gsonable {
}
