package com.vk.media.recorder;

/**
 * The camera's video recorder as far as the preview and the photo ask of it: whether it records
 * and in which mode. Writing the video (MediaCodec) is not in the tree.
 */
public class RecorderBase {
    public enum RecordingType {
        VIDEO, LOOP
    }

    /** Hears of a recording. */
    public interface RecordingListener {
    }

    private RecordingListener listener;

    public void start(RecordingListener listener) {
        this.listener = listener;
    }

    public boolean isRecording() {
        return listener != null;
    }

    /** Videos only: no piece of the tree records a loop. */
    public RecordingType getRecordingType() {
        return RecordingType.VIDEO;
    }
}
