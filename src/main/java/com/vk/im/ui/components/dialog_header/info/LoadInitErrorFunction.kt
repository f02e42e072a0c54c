/*
 * Bound, one-argument function reference that passes a load failure to
 * DialogHeaderInfoComponent.onLoadInitError, which logs it and shows it on vc. loadAll casts it to
 * (Any?) -> Any? so FunctionConsumer can hold it.
 */
package com.vk.im.ui.components.dialog_header.info

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Function reference to [DialogHeaderInfoComponent.onLoadInitError].
 */
internal class LoadInitErrorFunction(private val component: DialogHeaderInfoComponent) : FunctionReference(1, component), Function1<Throwable, Any?> {
    override val name: String
        get() {
            return "onLoadInitError"
        }
    override fun getSignature(): String {
        // JVM descriptor of the target: one Throwable parameter, void return.
        return "onLoadInitError(Ljava/lang/Throwable;)V"
    }
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(DialogHeaderInfoComponent::class.java)
    }
    override fun invoke(p1: Throwable) {
        component.onLoadInitError(p1)
    }
}
