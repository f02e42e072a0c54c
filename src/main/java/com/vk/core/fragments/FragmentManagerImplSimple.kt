package com.vk.core.fragments

/** Shows one entry at a time in the container, making its fragment when it has none. */
class FragmentManagerImplSimple(private val manager: FragmentManagerImpl) {
    fun show(entry: FragmentEntry): FragmentImpl {
        val fragment = entry.find(manager) ?: entry.instantiate()
        fragment.fragmentEntry = entry
        if (!fragment.isAdded) {
            manager.fm.beginTransaction().replace(manager.containerId, fragment, entry.implId).commitNowAllowingStateLoss()
        }
        return fragment
    }

    fun remove(entry: FragmentEntry) {
        val fragment = entry.find(manager) ?: return
        manager.fm.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
    }
}
