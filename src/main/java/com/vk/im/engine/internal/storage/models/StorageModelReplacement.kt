package com.vk.im.engine.internal.storage.models

/** A stored model before ([old], null when new) and after a change. */
data class StorageModelReplacement<T>(val old: T?, val new: T)
