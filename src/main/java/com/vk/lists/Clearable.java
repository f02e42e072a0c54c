package com.vk.lists;

/** An adapter whose items can be dropped, e.g. before a list reloads. */
public interface Clearable {
    void clear();
}
