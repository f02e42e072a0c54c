/*
 * Returns a new empty StringBuilder each time this singleton is invoked.
 */
package com.vk.im.ui.formatters.lastseen

internal object StringBuilderProvider : () -> StringBuilder {

    override fun invoke(): StringBuilder {
        return createBuilder()
    }

    fun createBuilder(): StringBuilder {
        return StringBuilder()
    }

}
