/*
 * Keeps the host's screens as a list of entries whose last one is on screen, plus links from each
 * screen opened for a result to the screen that opened it. open and openForResult push an entry
 * and show it. back pops the top, removes its fragment, shows the new top and hands the closing
 * screen's result to its caller. Every change ends with onBackStackChanged, which runs the
 * onChanged callback, and saveState and restoreState carry both lists through a Bundle.
 */
package com.vk.core.fragments

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.FragmentActivity

/**
 * The host activity's stack of screens: the top entry shows in the container, Back pops it and
 * hands its result to the screen that opened it for one.
 */
class FragmentNavigationController(activity: FragmentActivity, containerId: Int, private val onChanged: () -> Unit) {
    private val manager = FragmentManagerImpl(activity.supportFragmentManager, containerId)
    private val simpleManager = SimpleManagerFactory(manager)
    val state = State()

    /**
     * Ties a screen opened for a result to the screen that opened it, by their implIds, and holds
     * the request code to hand back.
     */
    class LaunchForResultInfo(val implId: String, val callerImplId: String, val requestCode: Int)

    inner class BackStack {
        val entries = ArrayList<FragmentEntry>()

        fun removeEntry(entry: FragmentEntry) = entries.remove(entry)

        /** Shows the top entry in the container. */
        fun commit() {
            entries.lastOrNull()?.let { simpleManager().show(it) }
        }
    }

    inner class State {
        val backStack = BackStack()
        val launchForResultInfos = ArrayList<LaunchForResultInfo>()
        /**
         * The top of the stack, or null when it is empty.
         */
        val current: FragmentEntry? get() = backStack.entries.lastOrNull()
    }

    fun open(entry: FragmentEntry) {
        state.backStack.entries.add(entry)
        state.backStack.commit()
        onBackStackChanged()
    }

    fun openForResult(entry: FragmentEntry, caller: FragmentImpl, requestCode: Int) {
        // With a caller that has no entry, nothing is recorded and nothing opens.
        val callerEntry = caller.fragmentEntry ?: return
        state.launchForResultInfos.add(LaunchForResultInfo(entry.implId, callerEntry.implId, requestCode))
        open(entry)
    }

    /** Pops the top screen; false when the stack is empty. */
    fun back(): Boolean {
        val top = state.current ?: return false
        // Looked up before releaseEntry removes the fragment from the manager, so the closing
        // screen's result is still at hand. Example: A opens B with request code 5 and B calls
        // setResult(RESULT_OK), so Back gives A onActivityResult(5, RESULT_OK, data). With no
        // fragment found, A gets RESULT_CANCELED.
        val closing = top.find(manager)
        val info = state.launchForResultInfos.firstOrNull { it.implId == top.implId }
        releaseEntry(top)
        state.backStack.removeEntry(top)
        state.backStack.commit()
        onBackStackChanged()
        if (info != null) {
            state.launchForResultInfos.remove(info)
            // Looked up after commit has shown the new top; a caller no longer on the stack gets
            // nothing.
            val caller = state.backStack.entries.firstOrNull { it.implId == info.callerImplId }?.find(manager)
            caller?.onActivityResult(info.requestCode, closing?.resultCode ?: Activity.RESULT_CANCELED, closing?.resultData)
        }
        return true
    }

    fun releaseEntry(entry: FragmentEntry) {
        simpleManager().remove(entry)
    }

    fun onBackStackChanged() = onChanged()

    fun saveState(out: Bundle) {
        // The result links go as three parallel arrays, one link per index.
        out.putParcelableArrayList(KEY_BACK_STACK, state.backStack.entries)
        out.putStringArray(KEY_RESULT_IMPL_IDS, state.launchForResultInfos.map { it.implId }.toTypedArray())
        out.putStringArray(KEY_RESULT_CALLER_IDS, state.launchForResultInfos.map { it.callerImplId }.toTypedArray())
        out.putIntArray(KEY_RESULT_REQUEST_CODES, state.launchForResultInfos.map { it.requestCode }.toIntArray())
    }

    fun restoreState(saved: Bundle) {
        // Entries are appended to the current stack; the links come back only if all three arrays
        // are present, zipped by the index of the implId array.
        saved.getParcelableArrayList<FragmentEntry>(KEY_BACK_STACK)?.let { state.backStack.entries.addAll(it) }
        val ids = saved.getStringArray(KEY_RESULT_IMPL_IDS)
        val callers = saved.getStringArray(KEY_RESULT_CALLER_IDS)
        val codes = saved.getIntArray(KEY_RESULT_REQUEST_CODES)
        if (ids != null && callers != null && codes != null) {
            ids.indices.mapTo(state.launchForResultInfos) { LaunchForResultInfo(ids[it], callers[it], codes[it]) }
        }
        state.backStack.commit()
        onBackStackChanged()
    }

    private companion object {
        const val KEY_BACK_STACK = "fragment_navigation_back_stack"
        const val KEY_RESULT_IMPL_IDS = "fragment_navigation_result_impl_ids"
        const val KEY_RESULT_CALLER_IDS = "fragment_navigation_result_caller_ids"
        const val KEY_RESULT_REQUEST_CODES = "fragment_navigation_result_request_codes"
    }
}
