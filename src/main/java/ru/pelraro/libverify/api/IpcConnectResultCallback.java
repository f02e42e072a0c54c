/*
 * Forwards the outcome of an IPC connection attempt to the verification engine. The callback keeps
 * the server notification message and the notifyUser and retry flags from when the attempt was
 * made. When the result arrives, it packs them with the result code into one
 * INTERNAL_IPC_CONNECT_RESULT_RECEIVED message on the engine's handler.
 */
package ru.pelraro.libverify.api;

import ru.pelraro.libverify.gcm.ServerNotificationMessage;
import ru.pelraro.libverify.ipc.IpcConnectCallback;
import ru.pelraro.libverify.ipc.IpcResultCode;

final class IpcConnectResultCallback implements IpcConnectCallback {
    final ServerNotificationMessage message;
    final boolean notifyUser;
    final boolean retry;
    final VerificationEngine outer;

    IpcConnectResultCallback(final VerificationEngine outer, final ServerNotificationMessage message, final boolean notifyUser, final boolean retry) {
        this.outer = outer;
        this.message = message;
        this.notifyUser = notifyUser;
        this.retry = retry;
    }

    /**
     * The result code travels as its enum ordinal, so the handler can only map it back by
     * position. Reordering the IpcResultCode constants would change what a received value means.
     */
    @Override
    public final void onConnectResult(final IpcResultCode code) {
        // The result is handed to the engine's handler as an internal event
        outer.handler.sendMessage(VerificationEngine.createMessage(LibraryEvent.INTERNAL_IPC_CONNECT_RESULT_RECEIVED, message, notifyUser, retry, code.ordinal()));
    }
}
