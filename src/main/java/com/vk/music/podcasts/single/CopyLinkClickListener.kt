/*
 * Menu handler that copies a podcast link to the clipboard and shows a confirmation toast. The
 * link is built from the owner id and id of the current page's track, joined by an underscore. It
 * reads podcastPage from the fragment's presenter and does nothing when the presenter, page or
 * track is null.
 */
package com.vk.music.podcasts.single

import android.content.Context
import android.text.ClipboardManager
import android.view.LayoutInflater
import android.view.MenuItem
import android.widget.Toast
import com.dalsaza.lite.R

class CopyLinkClickListener(private val fragment: PodcastPageFragment, private val inflater: LayoutInflater) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        (fragment.presenter as PodcastScreenContract.PodcastScreen?)?.run {
            val page = podcastPage
            if (page != null) {
                val audio = page.track
                if (audio != null) {
                    // When the fragment has no activity, the clipboard is null and no text is set.
                    val clipboard: ClipboardManager? = fragment.activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    clipboard?.text = "https://vk.com/podcast${audio.ownerId}_${audio.id}"
                    Toast.makeText(fragment.activity, R.string.podcast_link_copied, Toast.LENGTH_SHORT).show()
                }
            }
        }
        // The click counts as consumed even when nothing was copied.
        return true
    }


}
