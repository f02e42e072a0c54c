/*
 * Static entry point to the native vkmediamasks library. isMediaSupported loads it lazily and
 * reports success; the native methods can be used only after a successful load.
 */
package com.vk.medianative;

public class MediaMasks
{
  /**
   * Stays false after a failed load, so each later isMediaSupported call tries loading again.
   */
  private static boolean loaded;

  private static void loadNative()
  {
    loaded = tryLoadLibrary("vkmediamasks");
  }

  private static boolean tryLoadLibrary(String path)
  {
    try
    {
      System.loadLibrary(path);
      return true;
    }
    catch(UnsatisfiedLinkError exception)
    {
      // A missing or incompatible library is reported as unsupported rather than thrown.
      return false;
    }
  }

  public static boolean isMediaSupported()
  {
    if(!loaded)
      loadNative();
    return loaded;
  }

  public static native void nativeProcessorCreate();

  public static native boolean nativeProcessorDo(byte[] frData, long[] result);

  public static native int nativeProcessorGetVersion();

  public static native boolean nativeProcessorInit(String cascade, int width, int height);

  public static native boolean nativeProcessorLoad(String path, boolean mirror);

  public static native void nativeProcessorMouseTap(int pid, float x, float y);

  public static native void nativeProcessorRelease();
}
