package com.vk.media.recorder.impl.connection;

/**
 * Writes the integer fields of an RTMP chunk header into a byte array.
 */
final class RtmpHelper
{
  private RtmpHelper()
  {
  }

  /** Writes the low 24 bits of value, most significant byte first. */
  static void writeInt24(byte[] buffer, int offset, int value)
  {
    buffer[offset] = (byte)(value >>> 16);
    buffer[offset + 1] = (byte)(value >>> 8);
    buffer[offset + 2] = (byte)value;
  }

  /** Writes value in four bytes, most significant byte first. */
  static void writeInt32(byte[] buffer, int offset, int value)
  {
    buffer[offset] = (byte)(value >>> 24);
    writeInt24(buffer, offset + 1, value);
  }

  /** Writes value in four bytes, least significant byte first. */
  static void writeInt32LittleEndian(byte[] buffer, int offset, int value)
  {
    for(int i = 0; i < 4; i++)
    {
      buffer[offset + i] = (byte)(value >>> (8 * i));
    }
  }
}
