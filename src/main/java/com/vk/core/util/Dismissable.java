package com.vk.core.util;

/** Something shown that its caller can take away. */
public interface Dismissable {
    void dismiss();
}
