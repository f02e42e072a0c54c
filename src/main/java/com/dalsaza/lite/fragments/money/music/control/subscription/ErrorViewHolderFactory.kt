/*
 * Function object that creates an ErrorViewHolder for each parent, handing every holder the same
 * error-link callback given at construction.
 */
package com.dalsaza.lite.fragments.money.music.control.subscription

import android.view.ViewGroup

internal class ErrorViewHolderFactory(private val onErrorLinkClicked: () -> Unit) : (ViewGroup) -> ErrorViewHolder {
    override fun invoke(parent: ViewGroup) = createViewHolder(parent)
    fun createViewHolder(parent: ViewGroup) = ErrorViewHolder(parent, onErrorLinkClicked)
}
