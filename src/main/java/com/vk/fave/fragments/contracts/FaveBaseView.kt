package com.vk.fave.fragments.contracts

/** A faves screen: shows a loaded result, the first page's in place of what it showed. */
interface FaveBaseView<T> {
    fun showResult(result: T, firstLoad: Boolean)
}
