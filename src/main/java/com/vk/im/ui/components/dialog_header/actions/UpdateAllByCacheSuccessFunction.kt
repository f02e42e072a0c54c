/*
 * Bound, one-argument function reference that passes a LoadAllByCacheResult to
 * DialogHeaderActionsComponent.onUpdateAllByCacheSuccess. Its name, signature and owner describe
 * that target for Kotlin reflection.
 */
package com.vk.im.ui.components.dialog_header.actions

import com.vk.im.ui.components.dialog_header.actions.loadallbycache.LoadAllByCacheCmd.LoadAllByCacheResult
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Function reference to [DialogHeaderActionsComponent.onUpdateAllByCacheSuccess].
 */
internal class UpdateAllByCacheSuccessFunction(private val component: DialogHeaderActionsComponent) : FunctionReference(1, component), Function1<LoadAllByCacheResult, Any?> {
    override val name: String
        get() {
            return "onUpdateAllByCacheSuccess"
        }
    override fun getSignature(): String {
        // The dollar sign is escaped in the Kotlin string, so the descriptor holds the nested
        // class's binary name LoadAllByCacheCmd$LoadAllByCacheResult.
        return "onUpdateAllByCacheSuccess(Lcom/vk/im/ui/components/dialog_header/actions/loadallbycache/LoadAllByCacheCmd\$LoadAllByCacheResult;)V"
    }
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(DialogHeaderActionsComponent::class.java)
    }
    override fun invoke(p1: LoadAllByCacheResult) {
        component.onUpdateAllByCacheSuccess(p1)
    }
}
