package com.vk.im.ui.a;

/** A bridge that the bridges' holder hands out; its defaults live in {@link Companion}. */
public interface ImBridge3 {
    /** Holds the bridge's shared defaults. */
    final class Companion {
    }
}
