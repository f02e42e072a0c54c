package com.vk.instantjobs

/**
 * A piece of work that an [InstantJobManager] runs once on its background thread.
 */
abstract class InstantJob {

    /** Set when the manager cancels the job; a running job may read it to stop early. */
    @Volatile
    var isCancelled: Boolean = false
        internal set

    /**
     * Runs the job. [instance] is the manager's [InstantJobManager.instance] at that moment (the
     * engine's environment for the engine's jobs).
     */
    abstract fun onExecute(instance: Any?)

    /** Called once when the manager cancels the job, queued or running, for [reason]. */
    open fun onCancel(reason: String) {}

    /** Called when [onExecute] throws. */
    open fun onFailure(error: Throwable) {}
}
