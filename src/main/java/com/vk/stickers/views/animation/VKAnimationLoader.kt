package com.vk.stickers.views.animation

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import io.reactivex.Observable
import java.net.URL

/** Loads an animated sticker's Lottie animation. */
class VKAnimationLoader {
    companion object {
        /** The animation at the url, parsed when subscribed and kept under the key in Lottie's cache. */
        fun load(url: String, key: String?): Observable<LottieComposition> = Observable.fromCallable {
            val result = URL(url).openStream().use { LottieCompositionFactory.fromJsonInputStreamSync(it, key) }
            result.exception?.let { throw it }
            result.value
        }
    }
}
