/*
 * Passes the album spinner's picked position to the gallery page's presenter, and does nothing
 * while the page has no presenter; clearing the selection does nothing.
 */
package com.vk.newsfeed.posting.attachments.gallery

import android.view.View
import android.widget.AdapterView

/** The album spinner's pick goes to the page's presenter. */
internal class SpinnerListener(private val fragment: PostingAttachGalleryFragment) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        fragment.getPresenter()?.onAlbumSelected(position)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
