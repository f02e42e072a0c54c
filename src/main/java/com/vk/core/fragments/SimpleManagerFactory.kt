/*
 * A no-argument function that wraps the given manager in a new FragmentManagerImplSimple on each
 * call.
 */
package com.vk.core.fragments

class SimpleManagerFactory internal constructor(private val manager: FragmentManagerImpl) :
    () -> FragmentManagerImplSimple {
    override fun invoke() = createSimpleManager()

    fun createSimpleManager() = FragmentManagerImplSimple(manager)
}
