/*
 * Passes an Rx error to NotificationActionsReceiver.handleActionError, along with the context and
 * intent captured when the consumer was built.
 */
package com.vk.pushes

import android.content.Context
import android.content.Intent
import io.reactivex.functions.Consumer

internal class ReceiverErrorConsumer(
    private val context: Context,
    private val intent: Intent
): Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        NotificationActionsReceiver.handleActionError(
            context,
            intent,
            throwable
        )
    }
}
