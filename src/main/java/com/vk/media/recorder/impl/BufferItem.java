package com.vk.media.recorder.impl;

/**
 * One encoded frame of the stream: its type, its timestamp in microseconds and its place in the
 * StreamBuffer.
 */
public class BufferItem
{
  private final BufferItem$FrameType frameType;
  private final long timestamp;
  private long index;

  public BufferItem(BufferItem$FrameType frameType, long timestamp)
  {
    this.frameType = frameType;
    this.timestamp = timestamp;
  }

  public BufferItem$FrameType getFrameType()
  {
    return frameType;
  }

  public long getTimestamp()
  {
    return timestamp;
  }

  public void setIndex(long index)
  {
    this.index = index;
  }
}
