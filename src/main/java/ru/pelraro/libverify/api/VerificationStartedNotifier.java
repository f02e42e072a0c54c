/*
 * Runnable that starts a verification session and then sends a Verification_Started event to every
 * listener in the engine's listener registry. The event's parameters carry the session's service
 * name under the key ServiceName.
 */
package ru.pelraro.libverify.api;

import ru.pelraro.libverify.statistics.ListenerRegistry;
import ru.pelraro.libverify.statistics.ParamsBuilder;
import ru.pelraro.libverify.statistics.VerificationEventType;
import ru.pelraro.libverify.statistics.VerificationListener;

final class VerificationStartedNotifier implements Runnable {
    final VerificationSession session;
    final VerificationEngine outer;

    VerificationStartedNotifier(final VerificationEngine outer, final VerificationSession session) {
        this.outer = outer;
        this.session = session;
    }

    @Override
    public final void run() {
        // The session is started before any listener is told, so each event reports a start that
        // has already been requested.
        session.startVerification();
        ListenerRegistry registry = outer.listenerRegistry;
        VerificationSession current = session;
        if (current != null) {
            // Report the start of the verification to every registered listener
            for (VerificationListener listener : registry.listeners) {
                // A new ParamsBuilder is made for each listener, so each listener receives params
                // built by its own builder and not a map shared with the others.
                listener.onEvent(VerificationEventType.Verification_Started, new ParamsBuilder().put("ServiceName", current.getServiceName()).params);
            }
        }
    }
}
