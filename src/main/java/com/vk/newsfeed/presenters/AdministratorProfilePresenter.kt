/*
 * Reuses the user profile presenter for a profile view, but overrides profile refresh so that it
 * does nothing.
 */
package com.vk.newsfeed.presenters

import com.vk.newsfeed.contracts.ProfileContract
import com.vk.profile.presenter.UserPresenter
import com.dalsaza.lite.api.ExtendedUserProfile

class AdministratorProfilePresenter(view: ProfileContract.ProfileView<ExtendedUserProfile>) : UserPresenter(view) {
    override fun onProfileRefresh() {
        // ignore
    }
}
