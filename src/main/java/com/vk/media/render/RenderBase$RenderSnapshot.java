package com.vk.media.render;

import android.graphics.SurfaceTexture;

/** What a render draws from: the texture that its frames come on. */
public class RenderBase$RenderSnapshot
{
  public SurfaceTexture texture;

  public void copyFrom(RenderBase$RenderSnapshot other)
  {
    this.texture = other.texture;
  }
}
