package com.vk.im.engine

/** How an environment reaches its engine. */
interface InternalCallback {
    /** The long poll's first sync ended. */
    fun onStartOnce(successful: Boolean)

    fun onClearCache()
}
