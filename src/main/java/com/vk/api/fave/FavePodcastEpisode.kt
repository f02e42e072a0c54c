package com.vk.api.fave

import com.dalsaza.lite.api.ResultlessAPIRequest

/** Adds a podcast episode to the bookmarks or (fave false) takes it off; Observers hear of each change. */
class FavePodcastEpisode(ownerId: Int, id: Int, accessKey: String?, fave: Boolean) :
    ResultlessAPIRequest(if (fave) "fave.addPodcastEpisode" else "fave.removePodcastEpisode") {
    init {
        param("owner_id", ownerId)
        param("id", id)
        param("access_key", accessKey)
    }

    interface Listener {
        fun updatePodcastState(ownerId: Int, trackId: Int, isFaved: Boolean)
    }

    /** The shown episodes, told when one's bookmark changes so every row of it redraws. */
    object Observers {
        private val listeners = ArrayList<Listener>()

        fun subscribe(listener: Listener) {
            listeners.add(listener)
        }

        fun unsubscribe(listener: Listener) {
            listeners.remove(listener)
        }

        fun notify(ownerId: Int, trackId: Int, isFaved: Boolean) =
            ArrayList(listeners).forEach { it.updatePodcastState(ownerId, trackId, isFaved) }
    }
}
