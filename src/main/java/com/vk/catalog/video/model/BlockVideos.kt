/*
 * A catalog block holding a list of videos, where each video is also wrapped as a sub block of its
 * own. The videos and sub blocks grow together through addItems and are emptied together by clear.
 * Images are counted across all videos as one flat range.
 */
package com.vk.catalog.video.model

import com.vk.catalog.core.model.Block
import com.vk.catalog.core.model.BlockLayout
import com.vk.catalog.core.model.BlockLayout.Layout
import com.vk.core.serialize.Serializer
import com.vk.dto.common.VideoFile
import com.dalsaza.lite.data.JsonParser
import org.json.JSONObject
import java.util.Collections

class BlockVideos : BlockLayout {
    val videos: MutableList<VideoFile>

    constructor(s: Serializer) : super(s) {
        videos = s.readArrayList<VideoFile>(VideoFile::class.java.classLoader)!!
        createSubBlocks(videos)
    }

    private constructor(blockVideos: BlockVideos, video: VideoFile) : super(blockVideos) {
        // A sub block holds just this one video in a fixed-size list and builds no sub blocks of
        // its own.
        videos = Collections.singletonList(video)
    }

    constructor(videos: MutableList<VideoFile>, sortKey: String?, total: Int) :
            super("search", "search", Block.Type.VIDEO_VIDEOS, total, sortKey, Layout.LIST, Layout.LIST) {
        this.videos = videos
        createSubBlocks(videos)
    }

    constructor(json: JSONObject) : super(json) {
        videos = JsonParser.parseArray<VideoFile>(json, "videos", VideoFile.PARSER) ?: arrayListOf<VideoFile>()
        createSubBlocks(videos)
    }

    override fun getImagesCount() = videos.size * getSpanSize()

    override fun getImageUrl(index: Int, sizeType: Int): String? {
        val spanSize = getSpanSize()
        // The flat index is split by span size: with 3 images per video, index 7 is image 1 of the
        // video at position 2.
        return videos[index / spanSize].getImageUrl(index % spanSize, sizeType)
    }

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeStreamParcelableList(videos)
    }

    override fun addItems(items: List<*>) {
        videos.addAll(items as Collection<VideoFile>)
        // Only the new items get sub blocks, so those made earlier are kept.
        createSubBlocks(items)
    }

    /**
     * Taken from the first video only, and 0 for an empty block.
     */
    override fun getSpanSize() = videos.firstOrNull()?.getImagesCount() ?: 0

    // Every video gets its own single-item sub block
    override fun createSubBlocks(items: List<*>) {
        items.map { subBlocks.add(BlockVideos(this, it as VideoFile)) }
    }

    override fun getItemsCount() = videos.size

    override fun getItems() = videos

    override fun clear() {
        videos.clear()
        subBlocks.clear()
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<BlockVideos> {
            override fun createFromSerializer(s: Serializer) = BlockVideos(s)
            override fun newArray(size: Int) = arrayOfNulls<BlockVideos>(size)
        }
    }
}
