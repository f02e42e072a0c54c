package ru.pelraro.libverify.utils;

/** Stand-in of the closed phone-verification SDK (not rebuilt; verification always refuses on this build): bytes as lower-case hex. */
public final class HexEncoder {
    private HexEncoder() {
    }

    public static String encode(byte[] bytes) {
        StringBuilder text = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) text.append(String.format("%02x", b & 0xff));
        return text.toString();
    }
}
