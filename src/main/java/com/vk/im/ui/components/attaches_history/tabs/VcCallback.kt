package com.vk.im.ui.components.attaches_history.tabs

/** What the attach history's tabs ask of their screen. */
interface VcCallback {
    fun onBackPressed()
}
