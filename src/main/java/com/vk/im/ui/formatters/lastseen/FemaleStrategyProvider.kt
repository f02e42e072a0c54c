/*
 * Supplies a fresh FemaleStrategy, built from the held Context, each time the provider is invoked
 * as a function.
 */
package com.vk.im.ui.formatters.lastseen

import android.content.Context

internal class FemaleStrategyProvider(private val context: Context) : () -> FemaleStrategy {

    override fun invoke(): FemaleStrategy {
        return createFemaleStrategy()
    }

    fun createFemaleStrategy(): FemaleStrategy {
        return FemaleStrategy(context)
    }

}
