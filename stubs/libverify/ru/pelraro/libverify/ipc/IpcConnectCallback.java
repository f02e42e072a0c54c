package ru.pelraro.libverify.ipc;

/** Stand-in of the closed phone-verification SDK (not rebuilt; verification always refuses on this build): hears whether the SDK's other instances answered. */
public interface IpcConnectCallback {
    void onConnectResult(IpcResultCode code);
}
