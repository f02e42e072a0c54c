package ru.pelraro.libverify.requests.response;

/** Stand-in of the closed phone-verification SDK (not rebuilt; verification always refuses on this build): a response's detail status. */
public enum ClientApiResponseBase$DetailStatus {
    UNKNOWN
}
