package com.vk.notifications

import android.support.v7.app.AlertDialog
import com.dalsaza.lite.R
import com.dalsaza.lite.UserProfile

/** A long press on a source user offers to stop the notifications of the user's posts. */
class UserLongClickHandler(private val adapter: SourcesAdapter) : (UserProfile) -> Unit {
    override fun invoke(profile: UserProfile) {
        AlertDialog.Builder(adapter.activity)
            .setMessage(adapter.activity.getString(R.string.notifications_unsubscribe_confirm, profile.fullName))
            .setPositiveButton(R.string.notifications_unsubscribe) { _, _ -> adapter.unsubscribe(profile) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
