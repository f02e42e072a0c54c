package com.dalsaza.lite.functions;

/** A function of two ints to an int. */
public interface IntFIntInt {
    int apply(int a, int b);
}
