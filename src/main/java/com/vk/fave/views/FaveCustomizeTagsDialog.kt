/*
 * Opens a bottom sheet for choosing the tags of a WithTags item. A FaveCustomizeTagsView holds the
 * checklist, and the end icon opens tag creation on that same view. The positive button hands the
 * view, the item, the string s and onSaved to CustomizeTagsButtonListener.
 */
package com.vk.fave.views

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.support.v4.content.ContextCompat
import com.dalsaza.lite.R
import com.vk.core.dialogs.bottomsheet.ModalBottomSheet
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.DrawableUtils
import com.vk.fave.entities.WithTags

object FaveCustomizeTagsDialog {

    /**
     * The bottom sheet needs an Activity; a null or non-Activity context makes this do nothing.
     * [onSaved] runs once the server has taken the checked tags.
     */
    fun openCustomizeDialog(context: Context?, tags: WithTags, s: String?, onSaved: () -> Unit = {}) {
        val activity = if (context is Activity) context else null
        if (activity != null) {
            // One view instance is shared by the sheet content, the end icon and the button
            // listener, so they all see the same selection.
            val tagsView = FaveCustomizeTagsView(activity, tags)
            ModalBottomSheet.Builder(activity)
                    .setTitle(2131821339)
                    .setEndIcon(DrawableUtils.tintDrawable(ContextCompat.getDrawable(activity, 2131232379)!!, ColorStateList.valueOf(VKThemeHelper.resolveColor(R.attr.accent))))
                    .setOnEndIconClickListener { FaveCustomizeTagsView.openCreateNewTag(tagsView) }
                    .setView(tagsView)
                    .setPositiveButton(2131821338, CustomizeTagsButtonListener(tagsView, tags, s, onSaved))
                    .setContentPaddings()
                    .show()
        }
    }

}
