package com.vk.newsfeed

import com.dalsaza.lite.R
import com.vk.api.sdk.VKApiConfig
import com.vk.core.util.AppContextHolder

/** Feed2049's experiment type: the local setting feed_experiment, the plain feed (default_) unless it names another. */
object type2Initializer {
    val result: Feed2049.ExperimentType
        get() {
            val name = VKApiConfig.setting(AppContextHolder.context, R.string.feed_experiment)
            return Feed2049.ExperimentType.values().firstOrNull { it.name == name } ?: Feed2049.ExperimentType.default_
        }
}
