package ru.pelraro.libverify.gcm;

/** Stand-in of the closed phone-verification SDK (not rebuilt; verification always refuses on this build): a message of the SDK's server. */
public class ServerNotificationMessage {
}
