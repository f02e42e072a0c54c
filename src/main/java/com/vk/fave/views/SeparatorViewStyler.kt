/*
 * Styles a tag group's separator: it first applies the given remaining-width callback, then sets
 * the group's separator text color and a fixed string resource.
 */
package com.vk.fave.views

import android.view.View

internal class SeparatorViewStyler(private val group: FaveTagViewGroup, private val applyRemainWidth: (View) -> Unit) : (FaveTagViewGroup.FaveTagSeparatorView) -> Unit {

    override fun invoke(separatorView: FaveTagViewGroup.FaveTagSeparatorView) {
        styleSeparator(separatorView)
    }

    fun styleSeparator(separatorView: FaveTagViewGroup.FaveTagSeparatorView) {
        applyRemainWidth(separatorView)
        separatorView.setTextColor(FaveTagViewGroup.getSeparatorTextColor(group))
        separatorView.setText(group.getContext().getString(2131821167))
    }
}
