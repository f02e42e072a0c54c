/*
 * Callback interface for engine events: face detection counts, mask model, render and load status,
 * snap recording progress, video stream and device changes, still images, session events, audio
 * volume, mute and speakerphone changes, missed and GSM-interrupted calls, frame size, render taps
 * and bandwidth mode. Every method returns void except InternalCrashOccurred, which returns a
 * boolean to its caller.
 */
package ru.pelraro.voip2;

public interface Observer
{
    void FaceDetectorResultChanged(int count);

    void MaskModelInitStatusChanged(boolean connect, String err);

    void MaskRenderInitStatusChanged(boolean connect);

    void MaskLoadStatusChanged(String maskPath, Types.MaskLoadStatus status);

    /**
     * The raw frame bytes come with their pixel width and height.
     */
    void FirstFramePreviewForSnapReady(byte[] data, int width, int height);

    /**
     * itemsCount and hash accompany the status and error code for the given device.
     */
    void SnapRecordingStatusChanged(String deviceId, Types.SnapRecordingStatus status,
                                    int errCode, int itemsCount, byte[] hash);

    void VideoStreamChanged(String chatId, boolean changed);

    void VideoDeviceCapabilityChanged(String deviceId,
                                      Voip2.VideoDeviceCapability videoCapability);

    void DeviceListChange(Types.DeviceType deviceType);

    void DeviceStatusChanged(Types.DeviceType deviceType, Types.DeviceStatus status);

    void StillImageReady(byte[] data, int width, int height);

    void SessionEvent(String sessionId, String chatId, String userId,
                      Types.SessionEvent event);

    void AudioDeviceVolumeChange(Types.DeviceType deviceType, float volume);

    void AudioDeviceMuteChange(Types.DeviceType deviceType, boolean mute);

    void AudioDeviceSpeakerphoneChanged(boolean speakerphone);

    void MissedCall(String chatId, String oppositeId, String assigned, long startTime);

    void InterruptByGsmCall(boolean inc);

    void FrameSizeChanged(float size);

    void RenderMouseTap(String chatId, Types.MouseTap tap, Types.ViewArea where);

    void MinimalBandwidthModeStateChanged(boolean state);

    boolean InternalCrashOccurred(final String message);

}
