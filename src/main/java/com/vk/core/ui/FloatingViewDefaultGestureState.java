/*
 * A singleton gesture state, made only through its private constructor, whose set of targets holds
 * just FloatingViewTargetGestureState.INSTANCE.
 */
package com.vk.core.ui;

import java.util.Set;

import kotlin.collections.SetsKt;

final class FloatingViewDefaultGestureState extends FloatingViewGestureState {

    public static final FloatingViewDefaultGestureState DEFAULT = new FloatingViewDefaultGestureState();

    /**
     * Built once, so every getTargets call returns the same set.
     */
    private static final Set<FloatingViewGestureState> targets =
            SetsKt.setOf(FloatingViewTargetGestureState.INSTANCE);

    private FloatingViewDefaultGestureState() {
        super(null);
    }

    @Override
    public Set<FloatingViewGestureState> getTargets() {
        return targets;
    }
}
