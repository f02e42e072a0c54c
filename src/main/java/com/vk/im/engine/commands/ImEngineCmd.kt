package com.vk.im.engine.commands

import com.vk.im.engine.ImEnvironment

/**
 * A unit of the engine's work, run by an environment on its command threads.
 */
interface ImEngineCmd<V> {
    fun execute(env: ImEnvironment): V

    fun setTag(tag: Any?)

    fun getTag(): Any?

    /** Results of commands that return true are delivered on the main thread. */
    fun observeOnMainThread(): Boolean

    /** Commands with the same queue name run one after another; null runs at once. */
    fun getQueueName(): String?
}
