package com.vk.media.b;

import com.vk.media.MediaUtils.Size;

import java.nio.ByteBuffer;

/** A camera preview frame (NV21) with its size, the size the processor gave it, rotation and time. */
public class Frame {
    private ByteBuffer buffer;
    private boolean copyEnabled;
    private int width;
    private int height;
    private int processedWidth;
    private int processedHeight;
    private int rotation;
    private long timestamp;
    private boolean ready;

    /** A frame holder that hands its frame over by swapping instead of copying. */
    public static class FrameBuffer {
        public Frame frame = new Frame();

        public void swap(FrameBuffer other) {
            Frame own = frame;
            frame = other.frame;
            other.frame = own;
        }
    }

    /** With copying on, data is copied into the frame's own buffer; otherwise the frame wraps the given array. */
    public void setCopyEnabled(boolean copyEnabled) {
        this.copyEnabled = copyEnabled;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public void setData(byte[] data) {
        if (!copyEnabled) {
            buffer = ByteBuffer.wrap(data);
            return;
        }
        if (buffer == null || buffer.capacity() != data.length) {
            buffer = ByteBuffer.allocate(data.length);
        }
        System.arraycopy(data, 0, buffer.array(), 0, data.length);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        setProcessedSize(width, height);
    }

    public void setProcessedSize(int width, int height) {
        processedWidth = width;
        processedHeight = height;
    }

    public int getWidth() {
        return processedWidth;
    }

    public int getHeight() {
        return processedHeight;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /** Holds data that the processor has passed. */
    public boolean isValid() {
        return buffer != null && ready;
    }

    /** A frame that the processor resized keeps its own size, whatever the preview's. */
    public boolean ignoresSize() {
        return processedWidth != width || processedHeight != height;
    }

    public boolean matchesSize(Size size) {
        return width == size.getWidth() && height == size.getHeight();
    }

    public void clear() {
        buffer = null;
        ready = false;
        timestamp = 0;
    }

    /** Copies this frame's data and state into frame, which copies its data as its own setting says. */
    public void copyTo(Frame frame) {
        if (buffer == null) {
            frame.clear();
            return;
        }
        frame.setData(buffer.array());
        frame.width = width;
        frame.height = height;
        frame.setProcessedSize(processedWidth, processedHeight);
        frame.rotation = rotation;
        frame.timestamp = timestamp;
        frame.ready = ready;
    }

    @Override
    public String toString() {
        return width + "x" + height + " -> " + processedWidth + "x" + processedHeight + " r" + rotation + " t" + timestamp + (ready ? " ready" : "");
    }
}
