package ru.pelraro.libverify.statistics;

/** Stand-in of the closed phone-verification SDK (not rebuilt; verification always refuses on this build): the statistics events. */
public enum VerificationEventType {
    Verification_Started
}
