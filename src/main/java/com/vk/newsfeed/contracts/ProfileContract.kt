package com.vk.newsfeed.contracts

/** A profile screen and the presenter that loads its profile. */
interface ProfileContract {
    /** Shows the loaded profile, or why it could not be loaded. */
    interface ProfileView<T> {
        fun showProfile(profile: T)

        fun showError(error: Throwable)
    }
}
