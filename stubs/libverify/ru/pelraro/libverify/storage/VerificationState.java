package ru.pelraro.libverify.storage;

/** Stand-in of the closed phone-verification SDK (not rebuilt; verification always refuses on this build): a stored session's state. */
public class VerificationState {
}
