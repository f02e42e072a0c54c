/*
 * Keeps a short most-recent-first list of mentioned profiles, cached in memory after the first
 * read and saved to a file in the app's files directory whenever one is added. Profiles are stored
 * as a serializable copy and turned back into MentionProfile with toModel.
 */
package com.vk.newsfeed

import com.vk.core.util.AppContextHolder
import com.vk.mentions.MentionProfile
import io.reactivex.Observable
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/** The profiles that the user mentioned last, newest first, kept on the device (at most [MAX_RECENT]). */
object MentionsStorage {
    private const val MAX_RECENT = 10
    /**
     * Null until the first load, after which getRecent and add share this one list.
     */
    private var recent: MutableList<SerializableMentionProfile>? = null

    class SerializableMentionProfile(val id: Int, val name: String, val description: String, val photo: String, val domain: String) : Serializable {
        fun toModel() = MentionProfile(id, name, description, photo, domain)
    }

    private fun file() = File(AppContextHolder.context.filesDir, "recent_mentions")

    @Suppress("UNCHECKED_CAST")
    private fun load(): MutableList<SerializableMentionProfile> = recent ?: try {
        ObjectInputStream(file().inputStream()).use { it.readObject() as MutableList<SerializableMentionProfile> }
    } catch (e: Exception) {
        ArrayList()
    }.also { recent = it }

    /** A copy of the recent mentions. */
    fun getRecent(): Observable<List<SerializableMentionProfile>> = Observable.fromCallable { load() }.map(ListCopier)

    fun add(profile: MentionProfile) {
        val list = load()
        // Removing any entry with the same id first means mentioning a profile again moves it to
        // the top instead of listing it twice.
        list.removeAll { it.id == profile.id }
        list.add(0, SerializableMentionProfile(profile.id, profile.name, profile.description, profile.photo, profile.domain))
        // Trims from the oldest end: an 11th entry drops the last one.
        while (list.size > MAX_RECENT) list.removeAt(list.size - 1)
        // Rewrites the whole file with a fresh ArrayList of the current entries.
        ObjectOutputStream(file().outputStream()).use { it.writeObject(ArrayList(list)) }
    }
}
