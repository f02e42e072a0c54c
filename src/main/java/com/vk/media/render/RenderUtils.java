/*
 * Builds an EglDrawable on a TEXTURE_EXT program and hands its texture to the given RenderTexture.
 * Any Throwable during setup is logged and turns into a null result, so callers must check for
 * null.
 */
package com.vk.media.render;

import android.util.Log;

import com.vk.media.gles.EglDrawable;
import com.vk.media.gles.EglTexture;
import com.vk.media.gles.EglTexture$ProgramType;

public final class RenderUtils
{
  private static final String TAG = "a";

  public static EglDrawable createDrawable(RenderTexture texture)
  {
    try
    {
      EglDrawable drawable = new EglDrawable(new EglTexture(EglTexture$ProgramType.TEXTURE_EXT));
      texture.setTexture(drawable.getTexture());
      return drawable;
    }
    catch(Throwable throwable)
    {
      Log.e(TAG, "cant't init error=" + throwable);
    }
    return null;
  }
}
