package com.vk.im.engine.models;

/**
 * The companion of {@link CallState}: looks a state up by its id.
 */
public final class CallState$Companion {
    CallState$Companion(Object marker) {
    }

    public CallState fromId(int id) {
        for (CallState state : CallState.values()) {
            if (state.getId() == id) {
                return state;
            }
        }
        throw new IllegalArgumentException("Unknown id=" + id);
    }
}
