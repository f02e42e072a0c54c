/*
 * Runs one account's engine. start opens the cache and registers the environment with the job
 * manager. submit hands commands to a shared cached pool, or to a single-thread executor kept for
 * each queue name. A long-poll thread syncs history and waits for server events until it is
 * interrupted. stop undoes these in order: the long poll first, then the executors, then the
 * cache. The state fields are volatile because the engine thread, the command threads and the
 * long-poll thread all read and write them.
 */
package com.vk.im.engine

import com.vk.analytics.eventtracking.VkTracker
import com.vk.api.internal.ApiManager
import com.vk.core.network.TimeProvider
import com.vk.im.engine.commands.ImEngineCmd
import com.vk.im.engine.events.Event
import com.vk.im.engine.internal.ComposingStore
import com.vk.im.engine.internal.EventBus
import com.vk.im.engine.internal.longpoll.LongPollSync
import com.vk.im.engine.internal.storage.StorageManager
import com.vk.im.engine.internal.storage.StorageTriggerFactory
import com.vk.im.engine.internal.storage_trigger_impl.StorageTriggerFactoryNoOp
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.SyncState
import com.vk.im.engine.models.attaches.AttachSyncState
import com.vk.instantjobs.InstantJobManager
import com.vk.lifecycle.AppLifecycleDispatcher
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicInteger

/**
 * One running engine for one config (account): opens its cache on [start], runs commands on its
 * own threads, keeps the long poll and closes all on [stop].
 */
class ImEnvironmentImpl(override val config: ImConfig) : ImEnvironment {

    /**
     * Moves only from IDLE to STARTED in start, and to STOPPED in stop. Nothing sets it back, so a
     * stopped environment cannot be started again.
     */
    @Volatile
    private var lifecycleState = LifecycleState.IDLE
    @Volatile
    private var bgSyncState = BgSyncState.IDLE
    @Volatile
    private var callback: InternalCallback? = null
    /**
     * Set through setEventBus; while it is null, events go to detachedBus.
     */
    @Volatile
    private var bus: EventBus? = null
    /**
     * Null before start and after stop; storageManager throws while it is null.
     */
    @Volatile
    private var storage: StorageManager? = null
    @Volatile
    private var longPollThread: Thread? = null

    /** Gives the cache's delegates their triggers when [start] opens it. */
    @Volatile
    var triggerFactory: StorageTriggerFactory = StorageTriggerFactoryNoOp

    private val detachedBus = EventBus()
    /**
     * Counts commands from submit while their Callable runs. Commands still waiting in an executor
     * are not counted, and neither are submitCommandDirect calls.
     */
    private val runningCmds = AtomicInteger()
    private val cmdExecutor: ExecutorService = Executors.newCachedThreadPool { Thread(it, "im-cmd") }
    /**
     * One single-thread executor per queue name, made on first use and shut down only in stop. It
     * is guarded by its own monitor because submit can run on any thread.
     */
    private val queues = HashMap<String, ExecutorService>()

    /**
     * Without credentials the environment acts as Member.empty().
     */
    override val currentMember: Member =
        config.credentials?.let { Member.fromUserId(it.userId) } ?: Member.empty()

    override val composing = ComposingStore()

    override val storageManager: StorageManager
        get() = storage ?: throw IllegalStateException("ImEnvironment is not started")

    override val eventBus: EventBus
        get() = bus ?: detachedBus

    override val apiManager: ApiManager
        get() = config.apiManager

    override fun jobManager(): InstantJobManager = config.jobManagerFactory.getJobManager()

    fun getLifecycleState(): LifecycleState = lifecycleState

    fun getBgSyncState(): BgSyncState = bgSyncState

    /**
     * STOPPING and IDLE both show as DISCONNECTED.
     */
    fun getSyncState(): SyncState = when (bgSyncState) {
        BgSyncState.ACTIVE -> SyncState.CONNECTED
        BgSyncState.LAUNCHING -> SyncState.CONNECTING
        else -> SyncState.DISCONNECTED
    }

    fun isInitialized(): Boolean = lifecycleState == LifecycleState.STARTED

    fun isForeground(): Boolean = AppLifecycleDispatcher.isForeground

    /** No command runs and the long poll's first sync is over. */
    fun isIdle(): Boolean = runningCmds.get() == 0 && bgSyncState != BgSyncState.LAUNCHING

    fun setCallback(callback: InternalCallback?) {
        this.callback = callback
    }

    fun setEventBus(eventBus: EventBus?) {
        this.bus = eventBus
    }

    /** Opens the account's cache and hands itself to the jobs; runs on the engine thread. */
    fun start() {
        // A second start, or a start after stop, does nothing. triggerFactory is read here, so it
        // must be set before the first start.
        if (lifecycleState != LifecycleState.IDLE) return
        storage = StorageManager(config.appContext, config.storageSqliteFileName, currentMember, triggerFactory)
        jobManager().instance = this
        lifecycleState = LifecycleState.STARTED
    }

    /** Stops the long poll and the commands, and closes the cache. */
    fun stop() {
        // The long poll goes first so that its thread no longer touches the cache when the cache
        // closes below.
        stopLongPoll()
        lifecycleState = LifecycleState.STOPPED
        // Another environment may already have put itself into the shared job manager; only this
        // environment's own entry is cleared.
        if (jobManager().instance === this) jobManager().instance = null
        // shutdownNow interrupts running commands and drops waiting ones. A later submit to the
        // shared pool is rejected with RejectedExecutionException.
        cmdExecutor.shutdownNow()
        synchronized(queues) { queues.values.forEach { it.shutdownNow() } }
        storage?.close()
        // From here on, storageManager throws again.
        storage = null
    }

    /**
     * This method does not check for a running poll; StartLongPollTask calls it only while
     * bgSyncState is IDLE.
     */
    fun startLongPoll(cause: StartCause?) {
        bgSyncState = BgSyncState.LAUNCHING
        val thread = Thread({ runLongPoll() }, "im-long-poll")
        longPollThread = thread
        thread.start()
    }

    fun stopLongPoll() {
        // Without a thread this does nothing, so a repeated stop is harmless.
        val thread = longPollThread ?: return
        // STOPPING is set before the interrupt, so the poll's first round, which changes only
        // LAUNCHING, cannot turn it to ACTIVE.
        bgSyncState = BgSyncState.STOPPING
        longPollThread = null
        thread.interrupt()
        // Waits at most five seconds. The state becomes IDLE even if the thread has not ended by
        // then.
        thread.join(5000)
        bgSyncState = BgSyncState.IDLE
    }

    private fun runLongPoll() {
        val sync = LongPollSync(this)
        var first = true
        // Each round syncs history, then waits for server events. If either fails, or the wait
        // returns false, the round sleeps RETRY_DELAY_MS before the next one.
        while (!Thread.currentThread().isInterrupted) {
            val ok = try {
                sync.syncHistory()
                true
            } catch (e: InterruptedException) {
                break
            } catch (e: Exception) {
                // An interrupt can come out of the sync wrapped in another exception, so the flag
                // is checked before the exception is logged as an error.
                if (Thread.currentThread().isInterrupted) break
                VkTracker.logException(e)
                false
            }
            // Only the first round reports, and it reports whether or not it worked. For example,
            // if the first sync throws, ok is false, the state still becomes ACTIVE,
            // onStartOnce(false) is called, and the next try comes after five seconds.
            if (first) {
                first = false
                if (bgSyncState == BgSyncState.LAUNCHING) bgSyncState = BgSyncState.ACTIVE
                callback?.onStartOnce(ok)
            }
            try {
                if (!ok || !sync.awaitServerEvents()) Thread.sleep(RETRY_DELAY_MS)
            } catch (e: InterruptedException) {
                break
            } catch (e: Exception) {
                // As above, an interrupt wrapped in another exception ends the loop instead of
                // being logged.
                if (Thread.currentThread().isInterrupted) break
                VkTracker.logException(e)
                try {
                    Thread.sleep(RETRY_DELAY_MS)
                } catch (e: InterruptedException) {
                    break
                }
            }
        }
    }

    /** Runs [cmd] on a command thread, or on its queue's thread after the queue's earlier ones. */
    fun <V> submit(cmd: ImEngineCmd<V>): Future<V> {
        val queueName = cmd.getQueueName()
        // Commands without a queue name run in parallel on the cached pool. Commands with the same
        // name run one at a time, in the order submit received them.
        val executor = if (queueName == null) cmdExecutor else synchronized(queues) {
            queues.getOrPut(queueName) { Executors.newSingleThreadExecutor { Thread(it, "im-queue-$queueName") } }
        }
        return executor.submit(Callable {
            // The count rises inside the task, and the finally lowers it even when execute throws,
            // so isIdle does not stay false after a failed command.
            runningCmds.incrementAndGet()
            try {
                cmd.execute(this)
            } finally {
                runningCmds.decrementAndGet()
            }
        })
    }

    override fun <V> submitCommandDirect(source: Any?, cmd: ImEngineCmd<V>): V {
        // A nested command takes the tag of the command that runs it, so its work is tagged like
        // its parent's. It runs on the caller's thread and is not counted in runningCmds.
        if (source is ImEngineCmd<*>) cmd.setTag(source.getTag())
        return cmd.execute(this)
    }

    override fun emitEvent(source: Any?, event: Event) {
        // Goes through eventBus, so before setEventBus the event reaches only detachedBus.
        eventBus.post(source, event)
    }

    /** What the server sends is on the server. */
    override fun syncStateProvider(): SyncStateProvider = SyncStateProvider { AttachSyncState.DONE }

    /**
     * Uses the server-adjusted clock, not the device clock.
     */
    override fun currentTimeMillis(): Long = TimeProvider.serverTimeMillis

    companion object {
        private const val RETRY_DELAY_MS = 5000L
    }
}
