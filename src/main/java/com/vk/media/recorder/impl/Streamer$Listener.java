package com.vk.media.recorder.impl;

/**
 * Listener of a streamer, handed to it in Configs$StreamConfigs.
 */
public interface Streamer$Listener
{
}
