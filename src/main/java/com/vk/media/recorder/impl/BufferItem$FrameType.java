/*
 * Tells an audio frame of the stream from a video one.
 */
package com.vk.media.recorder.impl;

public enum BufferItem$FrameType
{
  AUDIO, VIDEO
}
