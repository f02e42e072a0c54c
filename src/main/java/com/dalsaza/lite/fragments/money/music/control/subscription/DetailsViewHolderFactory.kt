/*
 * Singleton usable as a (ViewGroup) -> DetailsViewHolder function; each call creates a new row for
 * the given parent.
 */
package com.dalsaza.lite.fragments.money.music.control.subscription

import android.view.ViewGroup

internal object DetailsViewHolderFactory : (ViewGroup) -> DetailsViewHolder {
    override fun invoke(parent: ViewGroup) = createViewHolder(parent)
    fun createViewHolder(parent: ViewGroup) = DetailsViewHolder(parent)
}
