/*
 * Animatable Property exposing a FastScroller's top padding, so property animators can read and
 * write it through getPaddingTop and setPaddingTop.
 */
package com.vk.emoji;

import android.util.Property;

final class PaddingTopProperty extends Property<FastScroller, Integer> {
    PaddingTopProperty(Class type, String name) {
        super(type, name);
    }

    @Override
    public Integer get(FastScroller object) {
        return object.getPaddingTop();
    }

    @Override
    public void set(FastScroller object, Integer value) {
        object.setPaddingTop(value);
    }
}
