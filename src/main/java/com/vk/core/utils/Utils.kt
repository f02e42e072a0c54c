package com.vk.core.utils

import com.vk.api.base.ApiRequest
import com.vk.dto.polls.PollFilterParams

object Utils {
    /** Puts a poll results filter's criteria on the request. */
    @JvmStatic
    fun addFilterParams(filter: PollFilterParams, request: ApiRequest<*>) {
        if (filter.friendsOnly) {
            request.param("friends_only", 1)
        }
    }
}
