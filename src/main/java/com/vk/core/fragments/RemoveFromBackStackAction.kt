/*
 * Removes one fragment's entry from a navigation controller's back stack, and can be called as a
 * no-argument function. If the entry is the current one, the controller just goes back. Otherwise
 * the entry is dropped and the change is committed and announced.
 */
package com.vk.core.fragments

class RemoveFromBackStackAction internal constructor(private val controller: FragmentNavigationController, private val fr: FragmentImpl) :
    () -> Unit {
    override fun invoke() = removeEntry()

    fun removeEntry() {
        if (controller.state.current == fr.fragmentEntry) {
            controller.back()
        } else {
            val entry = fr.fragmentEntry
            // A fragment with no entry is left untouched.
            if (entry != null) {
                // Drop any pending launch-for-result record that belongs to this entry
                controller.state
                    .launchForResultInfos
                    .firstOrNull { e -> e.implId == entry.implId }
                    ?.let { e -> controller.state.launchForResultInfos.remove(e) }
                controller.releaseEntry(entry)
                controller.state.backStack.removeEntry(entry)
                controller.state.backStack.commit()
                controller.onBackStackChanged()
            }
        }
    }
}
