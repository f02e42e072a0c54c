/*
 * Sorts catalog blocks into row kinds and builds a holder for each kind. getViewType checks the
 * block's class in order, so a follow or videos block never reaches the later branches, and
 * createViewHolder turns the kind back into a row: a slider for links, a name-and-button row for
 * follows, and a plain text row for videos and sections alike. Taps leave a row only as events
 * passed to the onEvent callback it was built with. Both the visible count and the image width of
 * a slider come from the same slider image width dimension.
 */
package com.vk.catalog.video.holder

import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.catalog.core.events.CatalogEvents
import com.vk.catalog.core.events.CatalogEventsBase
import com.vk.catalog.core.events.OpenPopup
import com.vk.catalog.core.events.OpenSection
import com.vk.catalog.core.events.OpenVideo
import com.vk.catalog.core.holder.CatalogSliderItemViewHolder
import com.vk.catalog.core.holder.CatalogViewHolderFactory
import com.vk.catalog.core.model.Block
import com.vk.catalog.core.model.BlockHeader
import com.vk.catalog.core.model.BlockLinks
import com.vk.catalog.video.R
import com.vk.catalog.video.model.BlockActionFollow
import com.vk.catalog.video.model.BlockVideos
import com.vk.catalog.core.R as CoreR

/**
 * The video catalog's rows: an owner to follow (the name opens the profile, the button follows or
 * stops), a video (a tap opens it, a long press shows its block's first video in a sheet), a block
 * of links as a slider and any other block as its title, which opens it as a section.
 */
class VideoCatalogViewHolderFactory : CatalogViewHolderFactory() {
    override fun getViewType(block: Block) = when (block) {
        is BlockActionFollow -> FOLLOW
        is BlockVideos -> VIDEO
        is BlockLinks -> SLIDER
        else -> SECTION
    }

    /** A slider shows as many links as fit the screen's width, at least one. */
    override fun getVisibleCount(context: Context, block: Block) = if (block is BlockLinks)
        /**
         * Integer division rounds down, so a 1080-pixel screen with 320-pixel images gives 3. A
         * screen narrower than one image gives 0, which is raised to 1. Blocks that are not links
         * get null.
         */
        maxOf(1, context.resources.displayMetrics.widthPixels / context.resources.getDimensionPixelSize(CoreR.dimen.catalog_slider_image_width)) else null

    /**
     * Every link gets the same width, whatever its index.
     */
    override fun getImageWidth(context: Context, block: Block, index: Int) = if (block is BlockLinks)
        context.resources.getDimensionPixelSize(CoreR.dimen.catalog_slider_image_width) else null

    /**
     * VIDEO and SECTION have no branch of their own and both fall to the text row in the else
     * branch.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int, onEvent: (CatalogEventsBase<*>) -> Unit): RecyclerHolder<Block> = when (viewType) {
        SLIDER -> CatalogSliderItemViewHolder(parent, this, onEvent)
        FOLLOW -> object : RecyclerHolder<Block>(R.layout.name_action_row_item, parent) {
            private val name = itemView.findViewById<TextView>(R.id.row_name)
            private val button = itemView.findViewById<Button>(R.id.row_action)

            init {
                name.setOnClickListener { onEvent(OpenVideo(item)) }
                button.setOnClickListener {
                    // Rebinding right after the event redraws the button label from isFollowed as
                    // the event left it, without waiting for the list to refresh.
                    onEvent(CatalogEvents(item))
                    bind(item)
                }
            }

            override fun bindData(item: Block) {
                val follow = item as BlockActionFollow
                // The profile's name wins; the group's name is used only when the profile is null.
                name.text = follow.profile?.fullName ?: follow.group?.name
                button.setText(if (follow.isFollowed()) R.string.video_catalog_following else R.string.video_catalog_follow)
            }
        }
        else -> object : RecyclerHolder<Block>(R.layout.text_row_item, parent) {
            init {
                itemView.setOnClickListener {
                    val block = item
                    // Only a videos block with at least one video opens a video. An empty videos
                    // block, a header (which opens the block it wraps) and any other block (which
                    // opens itself) all open a section.
                    val video = (block as? BlockVideos)?.videos?.firstOrNull()
                    onEvent(if (video != null) OpenVideo(video) else OpenSection((block as? BlockHeader)?.block ?: block))
                }
                itemView.setOnLongClickListener {
                    if (item is BlockVideos) onEvent(OpenPopup(item))
                    // The return value says whether the long press was consumed: true only for a
                    // videos block, so on other rows it passes on.
                    item is BlockVideos
                }
            }

            // Falls back to the block's title when the first video's title is null, when there is
            // no video, or when the block holds no videos.
            override fun bindData(item: Block) {
                (itemView as TextView).text = (item as? BlockVideos)?.videos?.firstOrNull()?.title ?: item.title
            }
        }
    }

    /**
     * The numbers only need to differ from each other, because createViewHolder matches on the
     * values that getViewType returns.
     */
    companion object {
        const val FOLLOW = 1
        const val VIDEO = 2
        const val SECTION = 3
        const val SLIDER = 4
    }
}
