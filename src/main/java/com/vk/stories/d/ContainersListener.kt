/*
 * Recomputes the holder's match flag from each containers notification, then rebinds the holder to
 * show it.
 */
package com.vk.stories.d

import com.vk.attachpicker.events.NotificationListener
import com.vk.dto.stories.model.StoriesContainer

internal class ContainersListener(private val holder: StoriesBlockHolder) : NotificationListener<ArrayList<StoriesContainer>> {
    override fun onNotification(mode: Int, id: Int, update: ArrayList<StoriesContainer>) {
        // An empty list makes any() false, which clears the flag.
        StoriesBlockHolder.getBlockState(holder).setHasMatches(update.any(StoriesBlockHolder.getContainerPredicate(holder)))
        holder.rebind()
    }
}
