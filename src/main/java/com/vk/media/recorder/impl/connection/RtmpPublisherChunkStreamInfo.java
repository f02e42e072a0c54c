/*
 * Keeps the per-chunk-stream state of an RTMP publisher and builds each chunk header, picking the
 * shortest of the four header formats that the last packet on this stream allows. writeHeader
 * compares the new stream id and timestamp with the stored ones, updates them, fills the caller's
 * array and returns the number of bytes used. Calls must follow send order, because each one
 * depends on the previous one.
 */
package com.vk.media.recorder.impl.connection;

class RtmpPublisherChunkStreamInfo
{
  int timestamp = 0; /* the timestamp of the previously sent packet                                   */
  /**
   * Gap between the last two timestamps; format 3 is chosen only when the next gap repeats it.
   */
  int timestampDelta = 0;
  /**
   * Written only into format 0 headers, as bytes 8 to 11 in little-endian order.
   */
  int extraTimestamp = 0;
  int streamId = 0; /* the stream ID of the previously sent packet                                   */
  byte messageType; /* the type of packet sent                                                       */
  /**
   * -1 until the first writeHeader call; after that it holds the last format chosen, 0 to 3.
   */
  int headerType = -1;

  RtmpPublisherChunkStreamInfo(byte messageType)
  {
    this.messageType = messageType;
  }

  /**
   * Help method to prepare chunk
   *
   * @param rtmpHeader - array of rtmp header
   * @param streamId - destination streamId
   * @param timestamp - current timestamp
   * @return header len
   */
  int writeHeader(byte[] rtmpHeader, int streamId, int timestamp)
  {
    // Base length is 1 basic byte plus 7 message-header bytes. Format 0 adds 4, format 2 drops to
    // 4, format 3 drops to 1, and an extended timestamp adds 4 more.
    int offset = 8;

    // The first packet, or a timestamp that went backwards, needs a full format 0 header. The
    // delta is set to the absolute timestamp, so a first packet at 0 followed by another at 0 gets
    // format 3.
    if(headerType == -1)
    {
      headerType = 0;
      timestampDelta = this.timestamp = timestamp;
      this.streamId = streamId;
    }
    else if(timestamp < this.timestamp)
    {
      headerType = 0;
      timestampDelta = this.timestamp = timestamp;
      this.streamId = streamId;
    }
    else if(this.streamId != streamId)
    {
      headerType = 1;
      timestampDelta = timestamp - this.timestamp;
      this.timestamp = timestamp;
      this.streamId = streamId;
    }
    else if((timestamp - this.timestamp) == timestampDelta)
    {
      headerType = 3;
      this.timestamp = timestamp;
    }
    else
    {
      headerType = 2;
      timestampDelta = timestamp - this.timestamp;
      this.timestamp = timestamp;
    }

    // Message types 8, 9 and 18 get chunk stream ids 6, 5 and 4; any other type leaves 0.
    int rtmpMessageType = 0;
    if(messageType == 8)
    {
      rtmpMessageType = 6;
    }
    else if(messageType == 9)
    {
      rtmpMessageType = 5;
    }
    else if(messageType == 18)
    {
      rtmpMessageType = 4;
    }

    // Puts the format in the top two bits and the chunk stream id in the low six.
    rtmpHeader[0] = (byte)((headerType << 6) | rtmpMessageType);

    switch(headerType)
    {
      case 0:
        // 16777215 is the largest 24-bit value; at or above it the field holds that marker and the
        // real value follows as a 4-byte extended timestamp.
        if(this.timestamp >= 16777215)
        {
          RtmpHelper.writeInt24(rtmpHeader, 1, 16777215);
        }
        else
        {
          RtmpHelper.writeInt24(rtmpHeader, 1, this.timestamp);
        }
        RtmpHelper.writeInt24(rtmpHeader, 4, streamId);
        rtmpHeader[7] = messageType;
        RtmpHelper.writeInt32LittleEndian(rtmpHeader, 8, extraTimestamp);
        offset += 4;
        if(this.timestamp >= 16777215)
        {
          RtmpHelper.writeInt32(rtmpHeader, offset, this.timestamp);
          offset += 4;
        }
        break;
      case 1:
        if(timestampDelta >= 16777215)
        {
          RtmpHelper.writeInt24(rtmpHeader, 1, 16777215);
        }
        else
        {
          RtmpHelper.writeInt24(rtmpHeader, 1, timestampDelta);
        }
        RtmpHelper.writeInt24(rtmpHeader, 4, streamId);
        rtmpHeader[7] = messageType;
        if(timestampDelta >= 16777215)
        {
          RtmpHelper.writeInt32(rtmpHeader, offset, timestampDelta);
          offset += 4;
        }
        break;
      case 2:
        offset -= 4;
        if(timestampDelta >= 16777215)
        {
          RtmpHelper.writeInt24(rtmpHeader, 1, 16777215);
        }
        else
        {
          RtmpHelper.writeInt24(rtmpHeader, 1, timestampDelta);
        }
        if(timestampDelta >= 16777215)
        {
          RtmpHelper.writeInt32(rtmpHeader, offset, timestampDelta);
          offset += 4;
        }
        break;
      case 3:
        offset -= 7;
        if(timestampDelta >= 16777215)
        {
          RtmpHelper.writeInt32(rtmpHeader, offset, timestampDelta);
          offset += 4;
        }
        break;
    }

    return offset;
  }

  /**
   * Update extra timestamp
   * @param extraTimestamp - extra timestamp
   */
  void setExtraTimestamp(int extraTimestamp)
  {
    this.extraTimestamp = extraTimestamp;
  }
}
