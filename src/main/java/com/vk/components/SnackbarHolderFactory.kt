/*
 * Singleton function that creates a new SnackbarComponentsViewHolder for the given parent
 * ViewGroup on each call.
 */
package com.vk.components

import android.view.ViewGroup

import com.vk.components.holders.SnackbarComponentsViewHolder

internal object SnackbarHolderFactory : Function1<ViewGroup, SnackbarComponentsViewHolder> {
    override fun invoke(viewGroup: ViewGroup): SnackbarComponentsViewHolder {
        return SnackbarComponentsViewHolder(viewGroup)
    }
}
