/*
 * Both sources are formatted with the same music_share_text string, given the title first and the
 * link second. Both use the application context.
 */
package com.vk.sharing.attachment

import com.dalsaza.lite.R
import com.dalsaza.lite.api.Document
import com.vk.core.util.AppContextHolder
import com.vk.dto.music.Playlist
import com.vk.music.playlist.PlaylistsExt

/** What a share carries: the shared thing's link, with its title. */
object Attachments {
    @JvmStatic
    fun from(playlist: Playlist) = AppContextHolder.context.getString(R.string.music_share_text, playlist.title, PlaylistsExt.getLink(playlist))

    @JvmStatic
    fun from(document: Document) = AppContextHolder.context.getString(R.string.music_share_text, document.title, document.getUrl())
}
