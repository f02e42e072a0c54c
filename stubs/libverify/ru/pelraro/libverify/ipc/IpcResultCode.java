package ru.pelraro.libverify.ipc;

/** Stand-in of the closed phone-verification SDK (not rebuilt; verification always refuses on this build): the results of a connection to the SDK's other instances. */
public enum IpcResultCode {
    FAILED
}
