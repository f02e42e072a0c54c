/*
 * Runnable that turns background rendering on or off for a RenderVideo. When enabling, it points
 * the video at the new texture and passes the video's snapshot and the given size to the
 * background renderer. It then restores the snapshot values saved before the switch. If that
 * renderer is running, it applies the flag and requests a render, and in both cases posts the
 * optional callback through the video.
 */
package com.vk.media.render;

import android.graphics.SurfaceTexture;
import android.util.Log;

class RenderVideo$3 implements Runnable
{
  final boolean enable;
  final SurfaceTexture texture;
  final int width;
  final int height;
  final Runnable callback;
  final RenderVideo video;

  RenderVideo$3(RenderVideo video, boolean enable, SurfaceTexture texture, int width, int height, Runnable callback)
  {
    this.video = video;
    this.enable = enable;
    this.texture = texture;
    this.width = width;
    this.height = height;
    this.callback = callback;
  }

  @Override
  public void run()
  {
    if (this.enable)
    {
      RenderBase$RenderSnapshot currentSnapshot = this.video.getSnapshot();
      SurfaceTexture currentTexture = null;
      if (currentSnapshot != null)
        currentTexture = this.video.getSnapshot().texture;
      // Re-enabling on the texture already in use returns early, so the enabled flag and the
      // callback are both skipped.
      if ((currentTexture != null) && (currentTexture == this.texture))
      {
        Log.w(RenderVideo.getTag(), "enable background rendering on same texture object " + currentTexture.hashCode());
        Log.w(RenderVideo.getTag(), "wait for onTextureAvailable and set new target!");
        return;
      }
      String tag = RenderVideo.getTag();
      StringBuilder builder = new StringBuilder().append("enableBackgroundRendering ");
      Integer currentHash = null;
      if (currentTexture != null)
        currentHash = Integer.valueOf(currentTexture.hashCode());
      builder.append(currentHash).append(" -> ");
      Integer newHash = null;
      if (this.texture != null)
        newHash = Integer.valueOf(this.texture.hashCode());
      builder.append(newHash);
      Log.d(tag, builder.toString());
      RenderBase$RenderSnapshot savedSnapshot = new RenderBase$RenderSnapshot();
      savedSnapshot.copyFrom(this.video.getSnapshot());
      this.video.setTarget(this.texture, false);
      RenderVideo.getBackgroundRenderer(this.video).setSnapshot(this.video.getSnapshot());
      RenderVideo.getBackgroundRenderer(this.video).surface.setSize(this.width, this.height);
      this.video.getSnapshot().copyFrom(savedSnapshot);
    }
    // The flag is set and a render requested only while the background renderer runs; disabling
    // goes straight here.
    if (RenderVideo.getBackgroundRenderer(this.video).isRunning())
    {
      RenderVideo.getBackgroundRenderer(this.video).enabled = this.enable;
      this.video.requestRender();
    }
    if (this.callback != null)
      this.video.post(this.callback);
  }
}
