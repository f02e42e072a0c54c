package com.vk.newsfeed.c

import android.content.Context
import android.content.SharedPreferences
import com.vk.core.util.AppContextHolder
import com.vk.newsfeed.posting.dto.PostingDraft
import io.reactivex.Observable
import org.json.JSONObject

/**
 * Keeps the composer's drafts on the device (preferences "posting_drafts", one JSON a draft) and which
 * of them is the current one, that the "what's new" block opens again.
 */
object PostingDraftInteractor {
    /** A save mode: the draft becomes the current one. */
    const val MODE_CURRENT = 1
    private const val PREFIX = "draft_"
    private const val CURRENT = "current"
    private const val OPENED = "opened"
    private const val NEXT_ID = "next_id"

    private fun prefs(): SharedPreferences = AppContextHolder.context.getSharedPreferences("posting_drafts", Context.MODE_PRIVATE)

    /** Stores the draft (a new one gets the next id) and gives its id. */
    fun saveDraft(draft: PostingDraft, mode: Int): Observable<Long> = Observable.fromCallable {
        val prefs = prefs()
        val id = if (draft.id > 0L) draft.id else prefs.getLong(NEXT_ID, 1L)
        val editor = prefs.edit().putString(PREFIX + id, draft.withId(id).toJson().toString())
        if (draft.id <= 0L) {
            editor.putLong(NEXT_ID, id + 1)
        }
        if (mode == MODE_CURRENT) {
            editor.putLong(CURRENT, id).putBoolean(OPENED, false)
        }
        editor.apply()
        id
    }

    fun getDraft(id: Long): Observable<PostingDraft> = Observable.fromCallable {
        PostingDraft.fromJson(JSONObject(prefs().getString(PREFIX + id, null) ?: throw NoSuchElementException("draft $id")))
    }

    fun getDraftsCount(): Observable<Long> = Observable.fromCallable {
        prefs().all.keys.count { it.startsWith(PREFIX) }.toLong()
    }

    fun deleteDraft(id: Long) {
        val prefs = prefs()
        val editor = prefs.edit().remove(PREFIX + id)
        if (prefs.getLong(CURRENT, 0L) == id) {
            editor.remove(CURRENT)
        }
        editor.apply()
    }

    /** The current draft's id, or null. */
    fun getCurrentDraftId(): Long? {
        val id = prefs().getLong(CURRENT, 0L)
        return if (id > 0L && prefs().contains(PREFIX + id)) id else null
    }

    fun markDraftOpened() {
        prefs().edit().putBoolean(OPENED, true).apply()
    }

    fun clearCurrentDraft() {
        prefs().edit().remove(CURRENT).remove(OPENED).apply()
    }
}
