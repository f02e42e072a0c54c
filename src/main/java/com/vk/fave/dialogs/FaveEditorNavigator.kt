/*
 * Builds launch arguments for the fave editor dialog: companion helpers set the start mode, and
 * tag mode also stores the tag.
 */
package com.vk.fave.dialogs

import com.vk.fave.entities.FaveTag
import com.vk.navigation.Navigator

class FaveEditorNavigator : Navigator(FaveEditorDialog::class.java) {

    companion object {

        /**
         * Both helpers return the same navigator, so calls can be chained before opening.
         */
        fun startWithTag(navigator: FaveEditorNavigator, tag: FaveTag) = navigator.applyTag(tag)

        fun resetStartMode(navigator: FaveEditorNavigator) = navigator.applyDefaultMode()

    }

    // Start mode 1 opens the editor for the given tag
    private fun applyTag(tag: FaveTag): FaveEditorNavigator {
        args.putInt("start_mode", 1)
        args.putParcelable("tag_key", tag)

        return this
    }

    private fun applyDefaultMode(): FaveEditorNavigator {
        args.putInt("start_mode", 0)

        return this
    }

}
