/*
 * Lets any thread or executor that runs this task call FrameWriter.runWriter on the wrapped
 * writer.
 */
package com.vk.media.common;

class FrameWriterRunnable implements Runnable {
    final FrameWriter writer;

    FrameWriterRunnable(FrameWriter writer) {
        this.writer = writer;
    }

    @Override
    public void run() {
        FrameWriter.runWriter(writer);
    }
}
