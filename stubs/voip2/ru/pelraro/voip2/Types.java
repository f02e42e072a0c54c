package ru.pelraro.voip2;

/**
 * Stand-in of the closed VoIP engine's type holder (the engine is not rebuilt): the code interface that
 * the engine's enums implement and the enums that the app's copies name. The engine never runs, so
 * nothing reports these values.
 */
public final class Types {
    private Types() {
    }

    /** An enum constant with a fixed int code. */
    public interface Comparable {
        boolean equal(int v);

        int get();
    }

    public enum MaskLoadStatus {}

    public enum SnapRecordingStatus {}

    public enum DeviceType {}

    public enum DeviceStatus {}

    public enum SessionEvent {}

    public enum MouseTap {}

    public enum ViewArea {}

    public enum VoipOutgoingMsg {}

    /** The call window's themes; WindowTheme_Total is their count. */
    public enum WindowThemeType {
        WindowTheme_One,
        WindowTheme_Total;

        public int get() {
            return ordinal();
        }
    }
}
