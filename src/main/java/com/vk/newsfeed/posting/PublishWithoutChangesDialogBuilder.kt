/*
 * Builds, on each invocation, an error alert whose publish button calls the fragment presenter's
 * publish and whose cancel button only closes the dialog.
 */
package com.vk.newsfeed.posting

import android.support.v7.app.AlertDialog
import com.vk.core.dialogs.alert.VkAlertDialog
import com.dalsaza.lite.R

internal class PublishWithoutChangesDialogBuilder(private val fragment: PostingFragment): () -> AlertDialog.Builder {
    override fun invoke(): AlertDialog.Builder = buildDialog()
    /**
     * The activity is forced non-null here, so building while the fragment is detached throws.
     */
    fun buildDialog(): AlertDialog.Builder = VkAlertDialog.Builder(fragment.activity!!)
            .setTitle(R.string.error)
            .setMessage(R.string.empty_post_error)
            .setPositiveButton(R.string.publish) { dialogInterface, i -> fragment.presenter!!.publish() }
            .setNegativeButton(R.string.cancel, null)
}
