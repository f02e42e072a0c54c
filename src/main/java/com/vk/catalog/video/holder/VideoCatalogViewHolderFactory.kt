package com.vk.catalog.video.holder

import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.catalog.core.events.CatalogEvents
import com.vk.catalog.core.events.CatalogEventsBase
import com.vk.catalog.core.events.OpenSection
import com.vk.catalog.core.events.OpenVideo
import com.vk.catalog.core.holder.CatalogViewHolderFactory
import com.vk.catalog.core.model.Block
import com.vk.catalog.core.model.BlockHeader
import com.vk.catalog.video.R
import com.vk.catalog.video.model.BlockActionFollow
import com.vk.catalog.video.model.BlockVideos

/**
 * The video catalog's rows: an owner to follow (the name opens the profile, the button follows or
 * stops), a video (opens it) and any other block as its title, which opens it as a section.
 */
class VideoCatalogViewHolderFactory : CatalogViewHolderFactory() {
    override fun getViewType(block: Block) = when (block) {
        is BlockActionFollow -> FOLLOW
        is BlockVideos -> VIDEO
        else -> SECTION
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int, onEvent: (CatalogEventsBase<*>) -> Unit): RecyclerHolder<Block> = when (viewType) {
        FOLLOW -> object : RecyclerHolder<Block>(R.layout.video_catalog_follow_item, parent) {
            private val name = itemView.findViewById<TextView>(R.id.video_catalog_name)
            private val button = itemView.findViewById<Button>(R.id.video_catalog_follow)

            init {
                name.setOnClickListener { onEvent(OpenVideo(item)) }
                button.setOnClickListener {
                    onEvent(CatalogEvents(item))
                    bind(item)
                }
            }

            override fun bindData(item: Block) {
                val follow = item as BlockActionFollow
                name.text = follow.profile?.fullName ?: follow.group?.name
                button.setText(if (follow.isFollowed()) R.string.video_catalog_following else R.string.video_catalog_follow)
            }
        }
        else -> object : RecyclerHolder<Block>(R.layout.video_catalog_item, parent) {
            init {
                itemView.setOnClickListener {
                    val block = item
                    val video = (block as? BlockVideos)?.videos?.firstOrNull()
                    onEvent(if (video != null) OpenVideo(video) else OpenSection((block as? BlockHeader)?.block ?: block))
                }
            }

            override fun bindData(item: Block) {
                (itemView as TextView).text = (item as? BlockVideos)?.videos?.firstOrNull()?.title ?: item.title
            }
        }
    }

    companion object {
        const val FOLLOW = 1
        const val VIDEO = 2
        const val SECTION = 3
    }
}
