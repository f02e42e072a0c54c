package ru.pelraro.libverify.requests;

/** Stand-in of the closed phone-verification SDK (not rebuilt; verification always refuses on this build): a request to the SDK's server, which this build never sends. */
public class ApiRequest {
}
