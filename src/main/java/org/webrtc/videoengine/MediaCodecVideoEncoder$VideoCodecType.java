/*
 * Lists three video codec types and maps an integer to one by declaration order.
 */
package org.webrtc.videoengine;

enum VideoCodecType {
    VIDEO_CODEC_H264,
    VIDEO_CODEC_VP8,
    VIDEO_CODEC_VP9;

    static VideoCodecType fromNativeIndex(int index) {
        // The index is the ordinal: 0 gives H264 and 2 gives VP9. Anything outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        return values()[index];
    }
}
