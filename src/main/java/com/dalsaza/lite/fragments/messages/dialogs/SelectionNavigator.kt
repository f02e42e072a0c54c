/*
 * Navigator to DialogsSelectionFragment whose arguments always turn on selection mode and the
 * no_bottom_navigation flag.
 */
package com.dalsaza.lite.fragments.messages.dialogs

import android.os.Bundle
import com.vk.navigation.NavigatorKeys

class SelectionNavigator
    : DialogsNavigator(DialogsSelectionFragment::class.java) {

    init {
        args.putBoolean(NavigatorKeys.SELECTION_MODE, true)
        args.putBoolean("no_bottom_navigation", true)
    }

    // Stores the bundle under NavigatorKeys.BUNDLE and returns this navigator, so it can be
    // chained after construction.
    fun withBundle(bundle: Bundle): SelectionNavigator {
        args.putBundle(NavigatorKeys.BUNDLE, bundle)
        return this
    }
}
