package ru.pelraro.voip2;

/**
 * Stand-in of the closed VoIP engine's entry point (the engine is not rebuilt, so no call starts on
 * this build): only the type that the app's copies name.
 */
public final class Voip2 {
    private Voip2() {
    }

    /** A video device's capabilities, as the engine would report them. */
    public static class VideoDeviceCapability {
    }
}
