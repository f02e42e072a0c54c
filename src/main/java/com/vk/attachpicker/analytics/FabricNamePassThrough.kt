/*
 * Maps a name to itself, returning the input string unchanged.
 */
package com.vk.attachpicker.analytics

internal object FabricNamePassThrough : (String) -> String {

    override fun invoke(name: String): String {
        return name
    }
}
