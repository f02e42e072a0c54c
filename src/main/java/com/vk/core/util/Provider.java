/*
 * Generic holder of a value with explicit initialize and release steps.
 */
package com.vk.core.util;

public interface Provider<T> {

    void initialize();

    T getValue();

    void release();
}
