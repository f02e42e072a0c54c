package com.dalsaza.lite.utils;

/** The work of an IntervalThread: each run returns the wait in ms before the next. */
public interface IntervalThread$Task {
    long execute();
}
