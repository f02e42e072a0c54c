package com.vk.im.ui.a;

/** A bridge that the bridges' holder (ImBridge12) hands out; no screen calls it yet. */
public interface ImBridge6 {
}
