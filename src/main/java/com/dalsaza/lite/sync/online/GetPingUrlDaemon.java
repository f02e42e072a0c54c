/*
 * Fetches a ping URL from the account API on a background IntervalThread and only logs it at debug
 * level. Each task run returns one minute after a successful request and 30 seconds after any
 * failure, including an API error reported through the callback. start, stop and isRunning share
 * the running flag and the thread reference under the instance lock, so a second start while
 * running does nothing, and so does a stop while stopped.
 */
package com.dalsaza.lite.sync.online;

import com.vk.api.base.ApiCallback;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.dalsaza.lite.api.account.AccountGetPingUrl;
import com.dalsaza.lite.api.account.AccountGetPingUrl$Result;
import com.dalsaza.lite.utils.IntervalThread;
import com.dalsaza.lite.utils.IntervalThread$Task;
import com.dalsaza.lite.utils.L;

import java.util.concurrent.TimeUnit;

class GetPingUrlDaemon {
    private static final long errorRetryMs = TimeUnit.SECONDS.toMillis(30);
    private static final long successIntervalMs = TimeUnit.MINUTES.toMillis(1);
    private boolean running = false;
    private IntervalThread thread = null;

    private class PingUrlTask implements IntervalThread$Task {
        private void requestPingUrl() {
            // The one-element array lets the anonymous callback hand an error back. A captured
            // local must be effectively final, so a plain variable could not be assigned inside
            // onError.
            final VKApiExecutionException[] error = new VKApiExecutionException[1];
            new AccountGetPingUrl().withCallback(new ApiCallback<AccountGetPingUrl$Result>() {
                @Override
                public void onSuccess(AccountGetPingUrl$Result result) {
                    L.debug("Got ping url " + result.url);
                }

                @Override
                public void onError(VKApiExecutionException e) {
                    error[0] = e;
                }
            }).executeSync();
            if (error[0] != null) {
                // Rethrowing moves the API error into execute's catch block, which logs it and
                // picks the 30-second retry.
                throw new RuntimeException(error[0]);
            }
        }

        @Override
        public long execute() {
            try {
                requestPingUrl();
                return GetPingUrlDaemon.successIntervalMs;
            } catch (Throwable t) {
                L.error(t, new Object[0]);
                return GetPingUrlDaemon.errorRetryMs;
            }
        }
    }

    public GetPingUrlDaemon() {
    }

    public void start(int delay) {
        synchronized (this) {
            if (!isRunning()) {
                this.running = true;
                this.thread = new IntervalThread(new PingUrlTask());
                this.thread.setName("GetPingUrlDaemon");
                this.thread.setStartDelay(delay);
                this.thread.setRunImmediately(false);
                this.thread.start();
            }
        }
    }

    public boolean isRunning() {
        boolean z;
        synchronized (this) {
            z = this.running;
        }
        return z;
    }

    public void stop() {
        synchronized (this) {
            if (isRunning()) {
                this.thread.interrupt();
                // Clearing the reference means a later start builds a new IntervalThread rather
                // than reusing the interrupted one.
                this.thread = null;
                this.running = false;
            }
        }
    }
}
