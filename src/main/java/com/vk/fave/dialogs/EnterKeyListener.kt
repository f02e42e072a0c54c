/*
 * Saves the editor dialog on an Enter key-down and consumes it; key-up and other keys return false
 * and pass on.
 */
package com.vk.fave.dialogs

import android.view.KeyEvent
import android.view.View

internal class EnterKeyListener(private val dialog: FaveEditorDialog) : View.OnKeyListener {

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            dialog.save()
            return true
        }
        return false
    }

}
