package com.dalsaza.lite.live.views.stat

import com.dalsaza.lite.UserProfile

/** The live stream's statistics list. */
interface StatContract {
    interface Presenter {
        /** The action icon of a viewer's row (add as a friend) was tapped. */
        fun onUserActionClick(profile: UserProfile, position: Int)
    }
}
