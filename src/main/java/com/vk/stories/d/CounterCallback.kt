/*
 * Toasts the outcome of a stories request: an error string on failure, otherwise one of two
 * strings picked by the counter.
 */
package com.vk.stories.d

import com.vk.api.base.ApiCallback
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.core.util.ToastUtils
import com.vk.dto.stories.model.GetStoriesResponse
import com.dalsaza.lite.R

internal class CounterCallback(private val counter: StoriesItemHolder.CounterAction) : ApiCallback<GetStoriesResponse> {
    override fun onError(e: VKApiExecutionException) {
        ToastUtils.show(R.string.error)
    }

    override fun onSuccess(response: GetStoriesResponse) {
        // A count above zero shows the mute string; zero or less shows the tooltip string.
        ToastUtils.show(if (counter.count > 0) {R.string.reordered_storyviewers_mute } else {R.string.reordered_storyviewers_tooltip})
    }
}
