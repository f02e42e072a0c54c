/*
 * Turns a counters map into labels for the community's sections, in a fixed order, keeping only
 * those with items.
 */
package com.vk.profile.adapter.factory.sections

import android.content.Context
import com.dalsaza.lite.R
import com.vk.profile.presenter.CommunityPresenter

/** A community's sections: photos, videos, topics, documents, in that order, with their counts. */
class CommunitySectionsFactory(private val context: Context, private val presenter: CommunityPresenter) : BaseProfileSectionsFactory() {
    /**
     * A missing key counts as 0: with photos 12 and topics 0 only the photos label is made,
     * formatted with 12.
     */
    override fun labels(counters: Map<String, Int>) = SECTIONS.filter { (counters[it.first] ?: 0) > 0 }
        .map { context.getString(it.second, counters[it.first]) }

    companion object {
        private val SECTIONS = listOf(
            "photos" to R.string.community_section_photos,
            "videos" to R.string.community_section_videos,
            "topics" to R.string.community_section_topics,
            "docs" to R.string.community_section_docs
        )
    }
}
