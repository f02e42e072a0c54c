package com.vk.im.engine.commands

/**
 * Base of the engine's commands: they only write [execute].
 */
abstract class BaseImEngineCmd<V> : ImEngineCmd<V> {
    @Volatile
    private var tag: Any? = null

    override fun setTag(tag: Any?) {
        this.tag = tag
    }

    override fun getTag(): Any? = tag

    override fun observeOnMainThread(): Boolean = true

    override fun getQueueName(): String? = null
}
