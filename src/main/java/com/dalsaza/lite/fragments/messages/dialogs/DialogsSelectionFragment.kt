/*
 * Extends DialogsFragment so that a tap toggles a dialog's id in an ordered set instead of opening
 * the dialog, and the toolbar subtitle shows the set's size. Dialogs picked in MsgSearchFragment,
 * opened for a result with REQUEST_SEARCH, come back through onActivityResult and join the same
 * set. Done returns the ids in the order they were first chosen, together with the caller's
 * NavigatorKeys.BUNDLE passed back as it came.
 */
package com.dalsaza.lite.fragments.messages.dialogs

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import com.dalsaza.lite.R
import com.dalsaza.lite.fragments.messages.DialogsFragment
import com.dalsaza.lite.fragments.messages.MsgSearchFragment
import com.vk.im.ui.components.dialogs_list.SelectionMode
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.navigation.NavigatorKeys

/**
 * The dialogs list for choosing: a tap marks or unmarks a dialog, "Done" closes the screen with the
 * marked dialogs' ids (and the bundle it was opened with) as its result.
 */
class DialogsSelectionFragment : DialogsFragment() {
    /**
     * LinkedHashSet keeps first-choice order and holds each id once, however often it is added.
     */
    private val chosen = LinkedHashSet<Int>()

    override fun setupMenu(toolbar: Toolbar) {
        toolbar.setTitle(R.string.vkim_choose_members)
        toolbar.menu.add(0, R.string.vkim_search, 0, R.string.vkim_search)
        toolbar.menu.add(0, R.string.vkim_done, 0, R.string.vkim_done).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.string.vkim_search) {
                MsgSearchFragment.navigator(SelectionMode.CHOOSE).openForResult(this, REQUEST_SEARCH)
                return@setOnMenuItemClickListener true
            }
            // Any item other than search is Done, so this branch needs no id check.
            setResult(Activity.RESULT_OK, Intent()
                .putExtra(KEY_DIALOG_IDS, chosen.toIntArray())
                .putExtra(NavigatorKeys.BUNDLE, arguments?.getBundle(NavigatorKeys.BUNDLE)))
            finish()
            true
        }
    }

    override fun onDialogClick(dialog: Dialog) {
        // remove returns false when the id was absent, so one tap adds and the next removes. For
        // example, tapping dialog 5 twice leaves the set without 5.
        if (!chosen.remove(dialog.id)) chosen.add(dialog.id)
        toolbar?.subtitle = getString(R.string.vkim_chosen_count, chosen.size)
    }

    /**
     * Long press does nothing on this screen.
     */
    override fun onDialogLongClick(dialog: Dialog) = Unit

    /** A dialog chosen in the search is marked. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_SEARCH && resultCode == Activity.RESULT_OK && data != null) {
            // A search result always adds and never removes, and an id already in the set stays
            // once. If the extra is missing, 0 is added.
            chosen.add(data.getIntExtra(MsgSearchFragment.KEY_DIALOG_ID, 0))
            toolbar?.subtitle = getString(R.string.vkim_chosen_count, chosen.size)
        }
    }

    companion object {
        const val KEY_DIALOG_IDS = "dialog_ids"
        private const val REQUEST_SEARCH = 2
    }
}
