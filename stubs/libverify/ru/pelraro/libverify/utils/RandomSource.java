package ru.pelraro.libverify.utils;

/** Stand-in of the closed phone-verification SDK (not rebuilt; verification always refuses on this build): the platform's SecureRandom is seeded by itself, so there is nothing to seed. */
public final class RandomSource {
    private RandomSource() {
    }

    public static void ensureSeeded() {
    }
}
