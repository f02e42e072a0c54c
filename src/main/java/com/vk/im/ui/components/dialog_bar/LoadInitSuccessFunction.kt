/*
 * Bound, one-argument function reference that passes a cache-loaded dialog map to
 * DialogBarComponent.onLoadInitSuccess. setDialog uses it for the first read of a dialog, so the
 * bar is reported as shown.
 */
package com.vk.im.ui.components.dialog_bar

import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.dialogs.Dialog
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Function reference to [DialogBarComponent.onLoadInitSuccess].
 */
internal class LoadInitSuccessFunction(private val component: DialogBarComponent) : FunctionReference(1, component), Function1<EntityIntMap<Dialog>, Any?> {
    override val name: String
        get() {
            return "onLoadInitSuccess"
        }
    override fun getSignature(): String {
        // JVM descriptor of the target: one EntityIntMap parameter, void return.
        return "onLoadInitSuccess(Lcom/vk/im/engine/models/EntityIntMap;)V"
    }
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(DialogBarComponent::class.java)
    }
    override fun invoke(p1: EntityIntMap<Dialog>) {
        component.onLoadInitSuccess(p1)
    }
}
