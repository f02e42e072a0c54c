package com.vk.core.extensions

/** Drops the entries whose keys are not among [keys]. */
fun <K, V> MutableMap<K, V>.retainKeys(keys: Collection<K>) {
    this.keys.retainAll(keys)
}
