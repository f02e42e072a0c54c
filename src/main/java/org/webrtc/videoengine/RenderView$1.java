/*
 * Runnable that calls RenderView._access$200 with false on the held view, then counts down the
 * latch.
 */
package org.webrtc.videoengine;

import java.util.concurrent.CountDownLatch;

class RenderView$1 implements Runnable {
    final RenderView renderView;
    final CountDownLatch cleanupLatch;

    RenderView$1(RenderView view, CountDownLatch latch) {
        this.renderView = view;
        this.cleanupLatch = latch;
    }

    @Override
    public void run() {
        RenderView._access$200(this.renderView, false);
        // Counting down after the call means a thread awaiting the latch resumes only once that
        // call has returned.
        this.cleanupLatch.countDown();
    }
}
