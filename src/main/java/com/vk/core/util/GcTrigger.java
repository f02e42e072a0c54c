/*
 * The base collect does nothing, while the FORCING instance requests a collection, waits 100 ms
 * and then runs pending finalizers. The private constructor limits instances to the ones declared
 * here.
 */
package com.vk.core.util;

public class GcTrigger {

    public static final GcTrigger FORCING = new GcTrigger() {
        @Override
        public void collect() {
            Runtime.getRuntime().gc();
            pause();
            System.runFinalization();
        }

        private void pause() {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError();
            }
        }
    };

    private GcTrigger() { }

    public void collect() {
        // Does nothing by default.
    }
}
