package com.dalsaza.lite.fragments.messages.dialogs

import com.vk.core.fragments.FragmentImpl
import com.vk.navigation.Navigator

/** Opens a dialogs list screen. */
open class DialogsNavigator(fragment: Class<out FragmentImpl>) : Navigator(fragment)
