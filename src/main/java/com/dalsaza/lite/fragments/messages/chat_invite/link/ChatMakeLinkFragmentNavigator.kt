/*
 * Builds navigation to ChatMakeLinkFragment, applying the current IM theme and putting the dialog
 * into the fragment arguments under NavigatorKeys.DIALOG.
 */
package com.dalsaza.lite.fragments.messages.chat_invite.link

import com.vk.im.engine.models.dialogs.DialogExt
import com.vk.im.ui.themes.ImThemeHelper
import com.vk.navigation.Navigator
import com.vk.navigation.NavigatorKeys

class ChatMakeLinkFragmentNavigator(dialog: DialogExt) : Navigator(ChatMakeLinkFragment::class.java) {

    init {
        setTheme(ImThemeHelper.currentTheme())
        args.putParcelable(NavigatorKeys.DIALOG, dialog)
    }
}
