/*
 * Turns a Boolean flag into an error view update: the flag selects the message string from the
 * fragment's resources and whether the error button is shown.
 */
package com.vk.poll.fragments

import android.view.View
import com.vk.lists.AbstractErrorView
import com.vk.lists.DefaultErrorView
import com.dalsaza.lite.R

internal class ErrorStateCallback(private val callbacks: PollResultsFragment.ResultsStateCallbacks, private val errorView: AbstractErrorView) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        applyErrorState(p1)
    }

    //region implementation
    private fun applyErrorState(isLoading: Boolean) {
        // Passing true shows action_retry and hides the button, while false shows error with the
        // button visible; errorView must be a DefaultErrorView or the cast throws
        // ClassCastException.
        errorView.setMessage(callbacks.fragment.getString(if (isLoading) R.string.action_retry else R.string.error))
        (errorView as DefaultErrorView).errorButton.visibility = if (isLoading) View.GONE else View.VISIBLE
    }
    //endregion
}
