package com.vk.core.ui

/** The view dragged sideways, on its way out: released far enough it is dismissed, else it returns to rest. */
object FloatingViewTargetGestureState : FloatingViewGestureState(FloatingViewDefaultGestureState.DEFAULT) {
    override fun getTargets(): Set<FloatingViewGestureState> = emptySet()
}
