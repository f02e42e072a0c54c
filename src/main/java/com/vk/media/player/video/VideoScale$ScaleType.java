package com.vk.media.player.video;

/** How a video fills its view: CENTER_CROP fills it whole, cutting off what sticks out. */
public enum VideoScale$ScaleType {
    CENTER_CROP
}
