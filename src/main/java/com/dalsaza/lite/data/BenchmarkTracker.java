package com.dalsaza.lite.data;

/**
 * Stand-in of the benchmark tracker (the performance service is not rebuilt): the app records no
 * benchmarks, so dispatch has nothing to send.
 */
public class BenchmarkTracker {
    private static final BenchmarkTracker INSTANCE = new BenchmarkTracker();

    public static BenchmarkTracker getInstance() {
        return INSTANCE;
    }

    public void dispatch() {
    }
}
