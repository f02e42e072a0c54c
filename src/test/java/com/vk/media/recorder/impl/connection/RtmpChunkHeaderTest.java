package com.vk.media.recorder.impl.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.vk.media.recorder.impl.BufferItem;
import com.vk.media.recorder.impl.BufferItem$FrameType;

import java.util.Arrays;

import org.junit.Test;

public class RtmpChunkHeaderTest {

    private static byte[] header(RtmpPublisherChunkStreamInfo info, int streamId, int timestamp) {
        byte[] out = new byte[16];
        int length = info.writeHeader(out, streamId, timestamp);
        return Arrays.copyOf(out, length);
    }

    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    @Test
    public void headerTypesFollowTheTimestamps() {
        RtmpPublisherChunkStreamInfo video = new RtmpPublisherChunkStreamInfo((byte) 9);
        video.setExtraTimestamp(1);
        // Type 0: absolute timestamp, length field, message type, little-endian extra field.
        assertArrayEquals(bytes(0x05, 0, 0, 100, 0, 0, 40, 9, 1, 0, 0, 0), header(video, 40, 100));
        // Type 1: another stream id, with the delta.
        assertArrayEquals(bytes(0x45, 0, 0, 33, 0, 0, 50, 9), header(video, 50, 133));
        // Type 2: same stream, a new delta.
        assertArrayEquals(bytes(0x85, 0, 0, 40), header(video, 50, 173));
        // Type 3: same delta again.
        assertArrayEquals(bytes(0xC5), header(video, 50, 213));
        // A timestamp going backwards starts over with type 0.
        assertEquals(12, header(video, 50, 10).length);
    }

    @Test
    public void extendedTimestampsCarryTheDelta() {
        RtmpPublisherChunkStreamInfo audio = new RtmpPublisherChunkStreamInfo((byte) 8);
        byte[] first = header(audio, 1, 0x01000000);
        assertEquals(16, first.length);
        assertArrayEquals(bytes(0x06, 0xFF, 0xFF, 0xFF), Arrays.copyOf(first, 4));
        assertArrayEquals(bytes(0x01, 0, 0, 0), Arrays.copyOfRange(first, 12, 16));

        // Type 2 with a delta of 0x01000005: the extended field follows the 4 header bytes.
        byte[] second = header(audio, 1, 0x02000005);
        assertArrayEquals(bytes(0x86, 0xFF, 0xFF, 0xFF, 0x01, 0, 0, 0x05), second);
        // Type 3 with the same delta: one header byte, then the delta.
        byte[] third = header(audio, 1, 0x0300000A);
        assertArrayEquals(bytes(0xC6, 0x01, 0, 0, 0x05), third);
    }

    @Test
    public void bufferKeepsTheNewestItems() {
        StreamBuffer buffer = new StreamBuffer(4, 2);
        BufferItem[] items = new BufferItem[6];
        for (int i = 0; i < items.length; i++) {
            items[i] = new BufferItem(BufferItem$FrameType.VIDEO, i * 33_000L);
            buffer.put(items[i]);
        }
        assertSame(items[5], buffer.getItem(5));
        assertSame(items[4], buffer.getItem(4));
        // An index older than the newest two reads the oldest of them.
        assertSame(items[4], buffer.getItem(1));
        assertNull(buffer.getItem(6));
    }
}
