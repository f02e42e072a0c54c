package com.dalsaza.lite.upload

import com.vk.upload.base.UploadJob
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicInteger

/** Numbers the app's uploads, runs them in the background under their ids and cancels them. */
object Upload {
    private val lastId = AtomicInteger()
    private val executor = Executors.newCachedThreadPool()
    private val jobs = ConcurrentHashMap<Int, UploadJob<*>>()
    private val results = ConcurrentHashMap<Int, Future<*>>()

    @JvmStatic
    fun nextId(): Int = lastId.incrementAndGet()

    @JvmStatic
    fun start(id: Int, job: UploadJob<*>) {
        jobs[id] = job
        results[id] = executor.submit(Callable { job.execute() })
    }

    /** Waits for the upload's end: its result, or the failure (a cancelled upload fails) as an ExecutionException. */
    @JvmStatic
    fun result(id: Int): Any? = results.getValue(id).get()

    @JvmStatic
    fun cancel(id: Int) {
        jobs.remove(id)?.cancel()
    }
}
