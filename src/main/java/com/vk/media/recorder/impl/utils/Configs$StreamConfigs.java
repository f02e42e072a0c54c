/*
 * Mutable encoder stream settings with defaults of 2000 * 1000 bitrate, 30 frame rate, key frame
 * interval 2, and no listener or profile level.
 */
package com.vk.media.recorder.impl.utils;

import android.media.MediaCodecInfo;

import com.vk.media.recorder.impl.Streamer$Listener;

public class Configs$StreamConfigs
{
  public int bitrate = 2000 * 1000;
  public float frameRate = 30;
  public int keyFrameInterval = 2;
  public Streamer$Listener listener = null;
  public MediaCodecInfo.CodecProfileLevel profileLevel = null;
}
