package com.dalsaza.lite.functions;

/** An action on two values and a position. */
public interface VoidF2Int<A, B> {
    void call(A first, B second, int position);
}
