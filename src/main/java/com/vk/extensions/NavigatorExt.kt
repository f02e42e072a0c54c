package com.vk.extensions

import com.vk.common.AppStateTracker
import com.vk.core.util.AppContextHolder
import com.vk.core.util.Screen
import com.vk.navigation.Navigator

/**
 * Resolves the color resource and passes the color to [Navigator.withColor].
 */
fun <T : Navigator> T.withColorRes(colorRes: Int) = withColor(AppContextHolder.context.resources.getColor(colorRes)) as T

/**
 * Applies [an] only on tablets.
 */
fun <T : Navigator> T.applyIfTablet(an: Navigator.Animation): T {
    // With no current context the device counts as not a tablet, so no animation is set.
    val enabled = AppStateTracker.getCurrentContext()?.let { Screen.isTablet(it) } ?: false
    if (enabled) {
        withAnimation(an)
    }
    // Returns the same navigator so calls can be chained.
    return this
}
