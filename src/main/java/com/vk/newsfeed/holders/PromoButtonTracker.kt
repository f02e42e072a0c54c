package com.vk.newsfeed.holders

import com.vk.dto.newsfeed.entries.PromoButton
import com.dalsaza.lite.data.Analytics
import java.util.Random

class PromoButtonTracker private constructor() {

    fun trackView(item: PromoButton) {
        val info = item.trackData
        // The blocks value packs the fields as "promo_button|position|id|ref", e.g.
        // "promo_button|3|7|feed".
        Analytics.event("view_block")
                .unique()
                .queued()
                .put("blocks", "promo_button|${info.position}|${info.id}|${info.ref}")
                .commit()
    }

    fun trackClick(item: PromoButton) {
        Analytics
                .event("block_interaction")
                .put("action", "clicked")
                .put("type", "promo_button")
                .put("ref", item.trackData.ref)
                .put("track_code", item.trackCode)
                .put("position", item.trackData.position)
                .put("post_id", "2000000004_${Random().nextInt()}")
                .commit()
    }

}
