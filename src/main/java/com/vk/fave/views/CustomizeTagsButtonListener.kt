package com.vk.fave.views

import com.vk.api.fave.FaveSetPageTags
import com.vk.core.dialogs.bottomsheet.ModalDialogInterface
import com.vk.fave.entities.FavePage
import com.vk.fave.entities.WithTags
import com.vk.pushes.NoOpErrorConsumer

/** The sheet's save button: the fave gets the checked tags (sent with the opener's ref), then the sheet closes. */
internal class CustomizeTagsButtonListener(private val tagsView: FaveCustomizeTagsView, private val tags: WithTags, private val ref: String?) :
    ModalDialogInterface.ButtonListener {
    override fun onClick(dialog: ModalDialogInterface, which: Int) {
        val selected = tagsView.selectedTags.toList()
        val page = tags as? FavePage ?: return dialog.dismiss()
        FaveSetPageTags(page, selected).param("ref", ref).toUiObservable().subscribe({
            tags.tags = selected
            dialog.dismiss()
        }, NoOpErrorConsumer)
    }
}
