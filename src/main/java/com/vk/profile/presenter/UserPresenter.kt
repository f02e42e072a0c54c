package com.vk.profile.presenter

import com.dalsaza.lite.api.ExtendedUserProfile
import com.vk.api.users.UsersGetFull
import com.vk.newsfeed.contracts.ProfileContract
import io.reactivex.disposables.Disposable

/** A user's profile: loads the user (users.get with the profile's fields) into its view. */
open class UserPresenter(private val view: ProfileContract.ProfileView<ExtendedUserProfile>) {
    private var uid = 0
    private var load: Disposable? = null

    fun load(uid: Int) {
        this.uid = uid
        load?.dispose()
        load = UsersGetFull(uid).toUiObservable().subscribe({ view.showProfile(it) }, { view.showError(it) })
    }

    /** The profile was changed (its owner saved the edit screen): it loads again. */
    open fun onProfileRefresh() = load(uid)

    fun onDestroy() {
        load?.dispose()
    }
}
