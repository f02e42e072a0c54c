package com.vk.music.engine;

/** One notification, performed on each listener of a model. */
public interface ModelListener<T> {
    void perform(T listener);
}
