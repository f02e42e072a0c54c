package com.vk.core.ui

/**
 * A step of a floating view's swipe: the states a drag may go on to, and the one that a released
 * drag falls back to (none for the resting state).
 */
abstract class FloatingViewGestureState(val fallback: FloatingViewGestureState?) {
    abstract fun getTargets(): Set<FloatingViewGestureState>
}
