package ru.pelraro.libverify.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import ru.pelraro.libverify.statistics.ListenerRegistry;

/** Stand-in of the closed phone-verification SDK (not rebuilt; verification always refuses on this build): the engine's handler and listeners, which the copies' callbacks post to. */
final class VerificationEngine {
    final Handler handler = new Handler(Looper.getMainLooper());
    final ListenerRegistry listenerRegistry = new ListenerRegistry();

    static Message createMessage(LibraryEvent event, Object payload, boolean notifyUser, boolean retry, int code) {
        Message message = Message.obtain();
        message.what = event.ordinal();
        message.obj = payload;
        message.arg1 = code;
        return message;
    }
}
