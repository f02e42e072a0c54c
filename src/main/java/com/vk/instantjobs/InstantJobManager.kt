package com.vk.instantjobs

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * A queue of jobs run one at a time, in the order they were submitted, on one background thread.
 * Cancelled and removed jobs that have not started never run.
 */
class InstantJobManager {

    /** The object handed to each job when it runs; the engine puts its environment here. */
    @Volatile
    var instance: Any? = null

    private val lock = Any()
    private val queued = ArrayList<InstantJob>()
    private var running: InstantJob? = null
    private var executor: ExecutorService? = null
    private var released: ExecutorService? = null

    fun submit(job: InstantJob) = synchronized(lock) {
        queued.add(job)
        val current = executor ?: Executors.newSingleThreadExecutor { r ->
            Thread(r, "instant-jobs").apply { isDaemon = true }
        }.also {
            executor = it
            val old = released
            released = null
            if (old != null) it.execute { awaitEnd(old) }
        }
        current.execute { runNext() }
    }

    private fun awaitEnd(old: ExecutorService) {
        try {
            old.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS)
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
        }
    }

    private fun runNext() {
        val job = synchronized(lock) {
            if (queued.isEmpty()) return
            queued.removeAt(0).also { running = it }
        }
        try {
            job.onExecute(instance)
        } catch (e: Throwable) {
            job.onFailure(e)
        } finally {
            synchronized(lock) { running = null }
        }
    }

    /** Jobs that are queued or running, in submit order. */
    fun getJobs(predicate: (InstantJob) -> Boolean): List<InstantJob> = synchronized(lock) {
        (listOfNotNull(running) + queued).filter(predicate)
    }

    /**
     * Cancels the queued and running jobs that [predicate] accepts: each is told through
     * [InstantJob.onCancel]; the queued ones are dropped, the running one sees isCancelled.
     */
    fun cancelJobs(reason: String, predicate: (InstantJob) -> Boolean) {
        for (job in takeJobs(predicate)) {
            job.isCancelled = true
            job.onCancel(reason)
        }
    }

    /** Drops the queued jobs that [predicate] accepts without telling them; a running one ends. */
    fun removeJobs(reason: String, predicate: (InstantJob) -> Boolean) {
        takeJobs(predicate).forEach { it.isCancelled = true }
    }

    private fun takeJobs(predicate: (InstantJob) -> Boolean): List<InstantJob> = synchronized(lock) {
        val taken = getJobs(predicate)
        queued.removeAll(taken)
        taken
    }

    fun cancelAll() {
        cancelJobs("cancel all") { true }
    }

    /** Lets the background thread end once the running job ends; a later submit starts a new one. */
    fun release() {
        synchronized(lock) {
            executor?.let { it.shutdown(); released = it }
            executor = null
        }
    }
}
