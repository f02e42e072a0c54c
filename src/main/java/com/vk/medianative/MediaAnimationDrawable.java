/*
 * Bitmap drawable that plays a MediaAnimationPlayer on its own HandlerThread. The player is itself
 * the Runnable posted to the worker handler. Its listener schedules the next frame after the given
 * delay, cancels pending frames on completion, and posts redraw and prepared notices to the main
 * looper. draw paints the placeholder bitmap and then lets the player draw within the bounds.
 */
package com.vk.medianative;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

public class MediaAnimationDrawable extends BitmapDrawable implements Animatable
{
  public interface Callback
  {
    void onPrepared(MediaAnimationDrawable drawable);
  }

  private final HandlerThread thread = new HandlerThread("MediaAnimationDrawableThread");
  private final Handler workerHandler;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  private final MediaAnimationPlayer player;
  /**
   * Posted to the main thread so invalidateSelf runs there rather than on the worker thread.
   */
  private final Runnable redrawRunnable = new Runnable()
  {
    @Override
    public void run()
    {
      invalidateSelf();
    }
  };
  private final Runnable preparedRunnable = new Runnable()
  {
    @Override
    public void run()
    {
      // readyCallback is read when the runnable runs, so a callback set after preparation but
      // before this runs is still called.
      if (readyCallback != null)
      {
        readyCallback.onPrepared(MediaAnimationDrawable.this);
      }
    }
  };
  private Callback readyCallback;
  private final boolean translucent;

  public MediaAnimationDrawable(String path)
  {
    this(path, true);
  }

  public MediaAnimationDrawable(String path, boolean translucent)
  {
    this(path, -1, translucent);
  }

  private MediaAnimationDrawable(String path, int cacheSize, boolean translucent)
  {
    // A 1x1 bitmap satisfies the BitmapDrawable constructor; frames come from the player in draw.
    super(Resources.getSystem(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
    this.translucent = translucent;
    player = new MediaAnimationPlayer(path, cacheSize, translucent);
    player.setListener(new MediaAnimationPlayer.Listener()
    {
      @Override
      public void onComplete()
      {
        workerHandler.removeCallbacks(player);
      }

      @Override
      public void onDraw(long delay)
      {
        workerHandler.postDelayed(player, delay);
      }

      @Override
      public void onPrepared()
      {
        mainHandler.post(preparedRunnable);
      }

      @Override
      public void onRedraw()
      {
        mainHandler.post(redrawRunnable);
      }
    });
    // getLooper blocks until the thread has prepared its looper, so the thread must be started
    // first.
    if (thread.getState() == Thread.State.NEW)
      thread.start();
    workerHandler = new Handler(thread.getLooper());
  }

  @Override
  public void draw(Canvas canvas)
  {
    super.draw(canvas);
    player.draw(canvas, getBounds());
  }

  @Override
  protected void finalize() throws Throwable
  {
    // Frees the player, then stops the worker looper after queued messages are handled.
    recycle();
    if (thread.isAlive())
      thread.quitSafely();
    super.finalize();
  }

  @Override
  public int getIntrinsicHeight()
  {
    return player.getHeight();
  }

  @Override
  public int getIntrinsicWidth()
  {
    return player.getWidth();
  }

  @Override
  public int getOpacity()
  {
    return translucent ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE;
  }

  public int getPosition()
  {
    return player.getPosition();
  }

  public Bitmap getRenderingBitmap()
  {
    return player.getRenderingBitmap();
  }

  public boolean isReady()
  {
    return player.isReady();
  }

  @Override
  public boolean isRunning()
  {
    return player.isRunning();
  }

  public boolean isValid()
  {
    return !TextUtils.isEmpty(player.getPath());
  }

  public void recycle()
  {
    player.recycle();
  }

  public void seek(int position)
  {
    player.seek(position);
  }

  public void setReadyCallback(Callback callback)
  {
    this.readyCallback = callback;
  }

  @Override
  public void start()
  {
    // Posting only when not running keeps a second start from queuing a duplicate frame loop.
    if (!player.isRunning())
    {
      player.start();
      workerHandler.post(player);
    }
  }

  @Override
  public void stop()
  {
    player.stop();
    // Removes a frame already scheduled through onDraw so playback stops at once.
    workerHandler.removeCallbacks(player);
  }
}
