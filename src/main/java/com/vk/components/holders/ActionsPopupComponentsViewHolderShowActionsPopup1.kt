package com.vk.components.holders

/**
 * Empty no-argument action; invoking it has no effect.
 */
internal object ActionsPopupComponentsViewHolderShowActionsPopup1 : Function0<Unit> {
    override fun invoke() {
        // Do nothing
    }
}
