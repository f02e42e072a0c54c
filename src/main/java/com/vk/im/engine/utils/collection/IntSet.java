package com.vk.im.engine.utils.collection;

/**
 * An IntCollection that holds each value once: adding a value it already holds changes nothing.
 */
public interface IntSet extends IntCollection {
}
