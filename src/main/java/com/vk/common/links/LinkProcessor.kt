package com.vk.common.links

import android.content.Context
import android.net.Uri
import com.dalsaza.lite.fragments.board.BoardTopicFragment
import com.vk.api.base.ApiRequest
import com.vk.stickers.Stickers
import org.json.JSONObject

/**
 * Opens a link that the app met: a board topic's or a sticker pack's link opens its screen, an album's link
 * (".../album<owner>_<id>") opens the album's screen once photos.getAlbums finds it (AlbumOpenConsumer); the
 * browser opens any other.
 */
object LinkProcessor {
    private val ALBUM = Regex("^/album(-?\\d+)_(\\d+)$")
    private val TOPIC = Regex("^/topic(-\\d+)_(\\d+)$")
    private val STICKERS = Regex("^/stickers/(\\d+)$")

    @JvmStatic
    fun process(context: Context, url: String?) {
        // A board topic's link (".../topic-<group>_<topic>") opens the topic's comments.
        TOPIC.find(url?.let { Uri.parse(it).path } ?: "")?.let {
            BoardTopicFragment.Builder(it.groupValues[1].toInt(), it.groupValues[2].toInt()).open(context)
            return
        }
        // A sticker pack's link (".../stickers/<pack id>") opens the pack's screen once the sticker catalogue has it.
        url?.let { STICKERS.find(Uri.parse(it).path ?: "") }?.let { pack ->
            val callback = OpenCallbackImpl(context)
            val id = pack.groupValues[1].toInt()
            Stickers.get().load().map { it.stickersById[id] ?: throw NoSuchElementException("no sticker pack $id") }
                .subscribe(StickerOpenConsumer(null, context, callback), ErrorCallbackConsumer(callback))
            return
        }
        val album = url?.let { ALBUM.find(Uri.parse(it).path ?: "") }
        if (album == null) {
            BrowserUtils.openUrl(context, url)
            return
        }
        val (ownerId, albumId) = album.destructured
        val callback = OpenCallbackImpl(context)
        object : ApiRequest<JSONObject>("photos.getAlbums") {
            override fun parse(response: JSONObject) = response
        }.param("owner_id", ownerId).param("album_ids", albumId).toUiObservable()
            .subscribe(AlbumOpenConsumer(albumId.toInt(), context, callback), ErrorCallbackConsumer(callback))
    }
}
