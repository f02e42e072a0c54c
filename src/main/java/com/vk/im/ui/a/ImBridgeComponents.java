/*
 * Non-instantiable holder of static ComponentName constants, each pairing an application package
 * with its MainActivity class. All are created once during class initialisation. Only the main
 * component is returned by an accessor.
 */
package com.vk.im.ui.a;

import android.content.ComponentName;

public final class ImBridgeComponents {
    static final ImBridge3.Companion HOLDER;
    private static final ComponentName MAIN_COMPONENT;
    private static final ComponentName DALSAZA_COMPONENT;

    static {
        HOLDER = new ImBridge3.Companion();
        MAIN_COMPONENT = new ComponentName("com.vk.im", "com.vk.im.ui.MainActivity");
        DALSAZA_COMPONENT = new ComponentName("com.dalsaza.lite", "com.dalsaza.lite.MainActivity");
    }

    /**
     * Private so the class cannot be instantiated from outside.
     */
    private ImBridgeComponents() {
    }

    public final ComponentName getMainComponent() {
        return MAIN_COMPONENT;
    }
}
