package com.dalsaza.lite.functions;

/** An action on one value. */
public interface VoidF1<T> {
    void call(T value);
}
