package com.vk.cameraui

/**
 * Blocks the camera's buttons while an action that they would disturb runs.
 */
class ClickGuard {
    private var active = false

    fun isActive(): Boolean = active

    fun activate() {
        active = true
    }

    fun release() {
        active = false
    }
}
