package com.vk.im.engine.utils.collection;

/**
 * Callback that receives each int of a collection in turn.
 */
public interface Visitor {
    void accept(int value);
}
