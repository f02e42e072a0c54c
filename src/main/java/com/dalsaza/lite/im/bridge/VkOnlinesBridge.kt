package com.dalsaza.lite.im.bridge

import com.vk.im.engine.ImEngine
import com.vk.im.engine.events.OnOnlinesChangedEvent
import io.reactivex.disposables.Disposable

/** The app's side of the engine's online statuses: when a sync brings them anew, the friends (whose rows show who is online) load again. */
object VkOnlinesBridge {
    private var subscription: Disposable? = null

    @JvmStatic
    fun register(engine: ImEngine) {
        subscription?.dispose()
        subscription = engine.getEvents()
            .filter { it is OnOnlinesChangedEvent }
            .subscribe { `VkOnlinesBridge$FriendsRefresher`.instance.run() }
    }
}
