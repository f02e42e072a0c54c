package ru.pelraro.libverify.api;

/** Stand-in of the closed phone-verification SDK (not rebuilt; verification always refuses on this build): a source of request tokens. */
interface TokenSource {
    String generateToken();
}
