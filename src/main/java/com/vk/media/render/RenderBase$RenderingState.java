/*
 * Three rendering states of a renderer: stopped, paused or started.
 */
package com.vk.media.render;

public enum RenderBase$RenderingState
{
  STOP, PAUSE, START;
}
