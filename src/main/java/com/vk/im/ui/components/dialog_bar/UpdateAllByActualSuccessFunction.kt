/*
 * Bound, one-argument function reference that passes a cache-loaded dialog map to
 * DialogBarComponent.onUpdateAllByActualSuccess. It is used for each reload after a dialog update
 * event, so the bar is reported as updated.
 */
package com.vk.im.ui.components.dialog_bar

import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.dialogs.Dialog
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Function reference to [DialogBarComponent.onUpdateAllByActualSuccess].
 */
internal class UpdateAllByActualSuccessFunction(private val component: DialogBarComponent) : FunctionReference(1, component), Function1<EntityIntMap<Dialog>, Any?> {
    override val name: String
        get() {
            return "onUpdateAllByActualSuccess"
        }
    override fun getSignature(): String {
        // JVM descriptor of the target: one EntityIntMap parameter, void return.
        return "onUpdateAllByActualSuccess(Lcom/vk/im/engine/models/EntityIntMap;)V"
    }
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(DialogBarComponent::class.java)
    }
    override fun invoke(p1: EntityIntMap<Dialog>) {
        component.onUpdateAllByActualSuccess(p1)
    }
}
