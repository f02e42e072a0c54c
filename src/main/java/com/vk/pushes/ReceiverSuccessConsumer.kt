/*
 * On success, forces a Friends reload and then marks the action for the captured context and
 * intent as completed. The emitted Int is ignored.
 */
package com.vk.pushes

import android.content.Context
import android.content.Intent
import com.dalsaza.lite.data.Friends
import io.reactivex.functions.Consumer

internal class ReceiverSuccessConsumer(
    private val context: Context,
    private val intent: Intent
): Consumer<Int> {
    override fun accept(value: Int) {
        Friends.reload(true)
        NotificationActionsReceiver.completeAction(
            context,
            intent,
            true
        )
    }
}
