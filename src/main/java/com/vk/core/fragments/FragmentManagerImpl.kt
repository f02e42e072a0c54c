package com.vk.core.fragments

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

/** The host's fragment manager and container; each screen is tagged with its implId. */
class FragmentManagerImpl(internal val fm: FragmentManager, internal val containerId: Int) {
    fun findByImplId(implId: String): Fragment? = fm.findFragmentByTag(implId)
}
