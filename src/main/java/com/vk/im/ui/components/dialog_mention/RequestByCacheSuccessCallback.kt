/*
 * Lets a cached Suggestion result be passed as a plain function, forwarding it to
 * DialogMentionComponent.onRequestByCacheSuccess.
 */
package com.vk.im.ui.components.dialog_mention

import com.vk.im.engine.models.Suggestion

internal class RequestByCacheSuccessCallback(private val component: DialogMentionComponent) : (Suggestion) -> Unit {

    override fun invoke(value: Suggestion) {
        component.onRequestByCacheSuccess(value)
    }
}
