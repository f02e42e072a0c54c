package com.vk.im.ui.a;

/** A bridge that the bridges' holder (ImBridgesHolder) hands out; no screen calls it yet. */
public interface ImBridge6 {
}
