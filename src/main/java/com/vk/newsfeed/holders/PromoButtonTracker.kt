/*
 * Sends analytics events for a promo button: a view event marked unique and queued, and a click
 * event sent straight away. Both take the list position and referer from the item's trackData.
 */
package com.vk.newsfeed.holders

import com.vk.dto.newsfeed.entries.PromoButton
import com.dalsaza.lite.data.Analytics

object PromoButtonTracker {

    fun trackView(item: PromoButton) {
        val info = item.trackData
        Analytics.track("view_block")
                .unique()
                .queued()
                .addParam("blocks", "promo_button|${info.listPosition}|${item.id}|${info.referer}")
                .send()
    }

    fun trackClick(item: PromoButton) {
        Analytics
                .track("block_interaction")
                .addParam("action", "clicked")
                .addParam("type", "promo_button")
                .addParam("ref", item.trackData.referer)
                .addParam("track_code", item.trackCode)
                .addParam("position", item.trackData.listPosition)
                .addParam("post_id", "2000000004_${item.id}")
                .send()
    }

}
