/*
 * Click callback that saves the editor dialog whatever view was clicked.
 */
package com.vk.fave.dialogs

import android.view.View

internal class FaveEditorClickHandler(private val dialog: FaveEditorDialog) : (View) -> Unit {

    override fun invoke(view: View) {
        dialog.save()
    }

}
