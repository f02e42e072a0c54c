/*
 * Bound, one-argument function reference that passes a Boolean to
 * DialogHeaderActionsComponent.onMsgDeleteSuccess. Its name, signature and owner describe that
 * target for Kotlin reflection.
 */
package com.vk.im.ui.components.dialog_header.actions

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Function reference to [DialogHeaderActionsComponent.onMsgDeleteSuccess].
 */
internal class MsgDeleteSuccessFunction(private val component: DialogHeaderActionsComponent) : FunctionReference(1, component), Function1<Boolean, Any?> {
    override val name: String
        get() {
            return "onMsgDeleteSuccess"
        }
    override fun getSignature(): String {
        // Z is the JVM descriptor for a boolean parameter and V for a void return.
        return "onMsgDeleteSuccess(Z)V"
    }
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(DialogHeaderActionsComponent::class.java)
    }
    override fun invoke(p1: Boolean) {
        component.onMsgDeleteSuccess(p1)
    }
}
