package com.vk.profile.adapter.factory.sections

/** The sections a profile links to (its photos, videos, ...), as the labels of those that have items. */
abstract class BaseProfileSectionsFactory {
    abstract fun labels(counters: Map<String, Int>): List<String>
}
