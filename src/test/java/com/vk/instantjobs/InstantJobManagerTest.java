/*
 * Exercises InstantJobManager's queue through NamedJob, which writes each run and each
 * cancellation to the shared log and then blocks on its own latch, so a test decides when a job
 * ends. The first test holds the first job open while one queued job is cancelled and another
 * removed, then checks the callbacks, the run order and that a released manager still runs new
 * jobs. The second test checks that a job submitted just after release waits for the job still
 * running.
 */
package com.vk.instantjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class InstantJobManagerTest {
    /**
     * Jobs append from a thread other than the test's while the test thread reads, so the list
     * must tolerate concurrent access.
     */
    private final List<String> log = new CopyOnWriteArrayList<>();

    private class NamedJob extends InstantJob {
        final String name;
        /**
         * onExecute waits up to five seconds on this latch; a latch created with count 0 lets the
         * job return at once.
         */
        final CountDownLatch gate;

        NamedJob(String name, CountDownLatch gate) {
            this.name = name;
            this.gate = gate;
        }

        @Override
        public void onExecute(Object instance) {
            log.add(name + " ran with " + instance);
            try {
                // The await result is ignored, so a latch that is never released ends the job
                // after five seconds rather than hanging the test.
                gate.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public void onCancel(String reason) {
            log.add(name + " cancelled: " + reason);
        }
    }

    @Test
    public void runsQueuedJobsInOrderAndDropsCancelledAndRemovedOnes() throws Exception {
        InstantJobManager manager = new InstantJobManager();
        manager.setInstance("env");
        // blocker keeps "first" running, so the other three jobs are still queued when the cancel
        // and remove calls arrive.
        CountDownLatch blocker = new CountDownLatch(1);
        // done is the gate of the two jobs that must never run, and only "last" counts it down, so
        // awaiting it waits for the final job.
        CountDownLatch done = new CountDownLatch(1);
        manager.submit(new NamedJob("first", blocker));
        manager.submit(new NamedJob("cancelled", done));
        manager.submit(new NamedJob("removed", done));
        manager.submit(new NamedJob("last", new CountDownLatch(0)) {
            @Override
            public void onExecute(Object instance) {
                super.onExecute(instance);
                done.countDown();
            }
        });

        // The filter casts every job to NamedJob, which holds because only NamedJobs are
        // submitted; matching jobs get onCancel with this reason.
        manager.cancelJobs("status changed", job -> ((NamedJob) job).name.equals("cancelled"));
        // Removed jobs get no onCancel, so "removed" leaves no line in the log.
        manager.removeJobs("msg deleted", job -> ((NamedJob) job).name.equals("removed"));
        blocker.countDown();

        assertTrue(done.await(5, TimeUnit.SECONDS));
        manager.release();
        // "first" may start before or after the cancel call; "last" runs after both.
        assertEquals(3, log.size());
        // The three lines are first's run, cancelled's callback and last's run; containsAll is
        // used because the first two may come in either order.
        assertTrue(log.containsAll(List.of("first ran with env", "cancelled cancelled: status changed")));
        assertEquals("last ran with env", log.get(2));

        // A released manager (the engine's logout) runs the jobs submitted after it again.
        CountDownLatch again = new CountDownLatch(1);
        manager.submit(new NamedJob("after release", new CountDownLatch(0)) {
            @Override
            public void onExecute(Object instance) {
                again.countDown();
            }
        });
        assertTrue(again.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void aJobSubmittedAfterReleaseWaitsForTheJobStillRunning() throws Exception {
        InstantJobManager manager = new InstantJobManager();
        CountDownLatch first = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(1);
        manager.submit(new NamedJob("first", first) {
            @Override
            public void onExecute(Object instance) {
                super.onExecute(instance);
                log.add("first ended");
            }
        });
        // Release happens while "first" is still blocked on its latch.
        manager.release();
        manager.submit(new NamedJob("second", new CountDownLatch(0)) {
            @Override
            public void onExecute(Object instance) {
                super.onExecute(instance);
                done.countDown();
            }
        });

        // The sleep gives "second" time to start early; the expected log below only holds if it
        // waits for "first" to end.
        Thread.sleep(200);
        first.countDown();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The instance is null because setInstance was never called on this manager.
        assertEquals(List.of("first ran with null", "first ended", "second ran with null"), log);
    }
}
