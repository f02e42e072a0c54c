/*
 * Bound, one-argument function reference that passes the show command's Boolean result to
 * DialogHeaderInfoComponent.onPinnedMsgShowSuccess. That method reloads the header when the result
 * is true.
 */
package com.vk.im.ui.components.dialog_header.info

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Function reference to [DialogHeaderInfoComponent.onPinnedMsgShowSuccess].
 */
internal class PinnedMsgShowSuccessFunction(private val component: DialogHeaderInfoComponent) : FunctionReference(1, component), Function1<Boolean, Any?> {
    override val name: String
        get() {
            return "onPinnedMsgShowSuccess"
        }
    override fun getSignature(): String {
        // Z is the JVM descriptor for a boolean parameter and V for a void return.
        return "onPinnedMsgShowSuccess(Z)V"
    }
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(DialogHeaderInfoComponent::class.java)
    }
    override fun invoke(p1: Boolean) {
        component.onPinnedMsgShowSuccess(p1)
    }
}
