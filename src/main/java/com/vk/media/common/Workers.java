package com.vk.media.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.lang.ref.WeakReference;

/** Worker threads of the media code. */
public final class Workers {
    private Workers() {
    }

    /**
     * A handler on a thread of its own that holds its owner weakly. release() sends message -2,
     * which ends the thread once the messages before it have run.
     */
    public static class WeakHandler extends Handler {
        protected final WeakReference<Object> reference;
        private volatile boolean active = true;

        public WeakHandler(Object owner) {
            super(start(owner.getClass().getSimpleName()).getLooper());
            reference = new WeakReference<>(owner);
        }

        private static HandlerThread start(String name) {
            HandlerThread thread = new HandlerThread(name);
            thread.start();
            return thread;
        }

        public boolean isActive() {
            return active;
        }

        public void release() {
            if (active) {
                active = false;
                sendMessage(obtainMessage(-2));
            }
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == -2) {
                getLooper().quitSafely();
            }
        }
    }
}
