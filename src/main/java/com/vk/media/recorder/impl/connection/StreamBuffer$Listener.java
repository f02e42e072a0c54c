package com.vk.media.recorder.impl.connection;

/**
 * Listener of a StreamBuffer, kept by the buffer for its reader.
 */
public interface StreamBuffer$Listener
{
}
