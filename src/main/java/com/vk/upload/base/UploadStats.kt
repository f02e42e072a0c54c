package com.vk.upload.base

import com.dalsaza.lite.api.stats.StatsTrackUploadServerStateAPIRequest
import com.dalsaza.lite.api.stats.StatsTrackUploadServerStateAPIRequest.State

/** Counts failed uploads: each is reported to the API server's statistics. */
object UploadStats {
    @JvmStatic
    fun trackUploadState(type: String, url: String, path: String, state: State, httpStatus: Int, body: String) {
        StatsTrackUploadServerStateAPIRequest(type, url, state, httpStatus, body).toObservable()
                .subscribe({}, { com.vk.analytics.eventtracking.VkTracker.logException(it) })
    }
}
