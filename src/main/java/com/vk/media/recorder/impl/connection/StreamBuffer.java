/*
 * Fixed-size ring of BufferItems that one writer fills and readers walk by absolute index, with a
 * running frame-rate estimate and volatile holders for codec config and a listener. put stamps
 * each item with the next write index and stores it in slot index % capacity under the object
 * lock. getItem reads those slots under the same lock and moves readers that lag too far forward,
 * to within minItems of the writer.
 */
package com.vk.media.recorder.impl.connection;

import com.vk.media.recorder.impl.BufferItem;
import com.vk.media.recorder.impl.BufferItem$FrameType;

import java.util.Arrays;

public class StreamBuffer
{
  private BufferItem[] items;
  private int capacity;
  private int minItems;
  private long writeIndex = 0L;
  private volatile StreamBuffer$Listener listener;
  private volatile Packet codecConfig;

  private final int initialLimit = 10;
  private int warmupCount = initialLimit;
  private long totalDuration = 0;
  private long lastTimestamp = -1;
  private volatile double frameRate = -1;

  public static class Packet
  {
    public byte[] header;
    public int headerLength = 0;
    public byte[] payload;
    public int payloadLength = 0;

    @Override
    public boolean equals(Object object)
    {
      if(this == object)
        return true;
      if(object == null || getClass() != object.getClass())
        return false;

      Packet packet = (Packet)object;

      if(headerLength != packet.headerLength)
        return false;
      if(!Arrays.equals(header, packet.header))
        return false;
      if(payloadLength != packet.payloadLength)
        return false;
      return Arrays.equals(payload, packet.payload);
    }
  }

  public StreamBuffer(int capacity, int minItems)
  {
    this.minItems = minItems;
    // Capacity is raised to at least minItems so the ring can hold the minItems newest items.
    this.capacity = Math.max(capacity, this.minItems);
    this.items = new BufferItem[this.capacity];
  }

  /**
   * Smooths intervals over a window of 10. The first 10 increasing gaps are summed; after that
   * each new gap first removes a tenth of the total. Steady gaps of 33 keep totalDuration at 330
   * and frameRate near 30.3, while repeated or earlier timestamps only move lastTimestamp.
   */
  private void trackTimestamp(long now)
  {
    if(lastTimestamp != -1 && now > lastTimestamp)
    {
      if(warmupCount > 0)
      {
        warmupCount--;
      }
      else
      {
        totalDuration -= totalDuration / initialLimit;
      }
      totalDuration += now - lastTimestamp;
      if(warmupCount == 0)
      {
        frameRate = (initialLimit * 1000.0) / totalDuration;
      }
    }
    lastTimestamp = now;
  }

  public BufferItem getItem(long index)
  {
    synchronized(this)
    {
      if(index < writeIndex)
      {
        long clampedIndex = index;

        // A reader more than minItems behind jumps ahead: with writeIndex 100 and minItems 10, a
        // request for 50 returns item 90.
        if(writeIndex - index > minItems)
          clampedIndex = ((writeIndex >= minItems) ? writeIndex - minItems : 0);

        return items[(int)(clampedIndex % capacity)];
      }
      else
      {
        return null;
      }
    }
  }

  public Packet getCodecConfig()
  {
    return codecConfig;
  }

  public void put(BufferItem item)
  {
    synchronized(this)
    {
      if(item != null)
      {
        if(item.getFrameType() == BufferItem$FrameType.VIDEO)
        {
          // Only video frames feed the estimate, using the item timestamp divided by 1000.
          trackTimestamp(item.getTimestamp() / 1000);
        }

        item.setIndex(writeIndex);
        items[(int)(writeIndex % capacity)] = item;
        ++writeIndex;
      }
    }
  }

  public StreamBuffer$Listener getListener()
  {
    return listener;
  }

  public void setListener(StreamBuffer$Listener v)
  {
    listener = v;
  }

  public void setCodecConfig(Packet x)
  {
    codecConfig = x;
  }
}
