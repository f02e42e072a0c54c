/*
 * Maps a ComponentsExample to its viewType as a reusable function object.
 */
package com.vk.components

internal object ExampleViewType : Function1<ComponentsExample, Int> {
    override fun invoke(example: ComponentsExample): Int = example.viewType
}
