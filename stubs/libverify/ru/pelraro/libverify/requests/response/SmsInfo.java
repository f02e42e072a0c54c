package ru.pelraro.libverify.requests.response;

/** Stand-in of the closed phone-verification SDK (not rebuilt; verification always refuses on this build): the server's SMS details. */
public class SmsInfo {
}
