package com.vk.im.engine.utils.collection;

/**
 * An IntCollection that keeps its values in insertion order, duplicates included.
 */
public interface IntList extends IntCollection {
}
