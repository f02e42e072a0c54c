package com.vk.fave.views

import com.vk.api.fave.FaveSetPageTags
import com.vk.api.fave.FaveSetTags
import com.vk.core.dialogs.bottomsheet.ModalDialogInterface
import com.vk.fave.entities.FaveItem
import com.vk.fave.entities.FavePage
import com.vk.fave.entities.WithTags
import com.vk.pushes.NoOpErrorConsumer

/** The sheet's save button: the fave (a page, or an item such as a post) gets the checked tags (sent with the opener's ref), the opener hears it (onSaved), then the sheet closes. */
internal class CustomizeTagsButtonListener(private val tagsView: FaveCustomizeTagsView, private val tags: WithTags, private val ref: String?,
                                           private val onSaved: () -> Unit) :
    ModalDialogInterface.ButtonListener {
    override fun onClick(dialog: ModalDialogInterface, which: Int) {
        val selected = tagsView.selectedTags.toList()
        val request = when (tags) {
            is FavePage -> FaveSetPageTags(tags, selected)
            is FaveItem -> FaveSetTags(tags, selected)
            else -> return dialog.dismiss()
        }
        request.param("ref", ref).toUiObservable().subscribe({
            tags.tags = selected
            onSaved()
            dialog.dismiss()
        }, NoOpErrorConsumer)
    }
}
