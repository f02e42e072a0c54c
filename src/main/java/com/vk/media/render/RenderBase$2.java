/*
 * Runnable that reads the render base's surface texture and current width and height. It reports
 * them as a size change first to the target's listener and then to the separate surface texture
 * listener, skipping any that is null.
 */
package com.vk.media.render;

import android.graphics.SurfaceTexture;

class RenderBase$2
  implements Runnable
{
  final RenderBase renderBase;

  RenderBase$2(RenderBase renderBase)
  {
    this.renderBase = renderBase;
  }

  @Override
  public void run()
  {
    SurfaceTexture texture = this.renderBase.surface.getSurfaceTexture();
    int width = this.renderBase.size.getWidth();
    int height = this.renderBase.size.getHeight();
    if ((RenderBase.getTarget(this.renderBase) != null) && (RenderBase.getTarget(this.renderBase).listener != null))
      RenderBase.getTarget(this.renderBase).listener.onSurfaceTextureSizeChanged(texture, width, height);
    if (RenderBase.getSurfaceTextureListener(this.renderBase) != null)
      RenderBase.getSurfaceTextureListener(this.renderBase).onSurfaceTextureSizeChanged(texture, width, height);
  }
}
