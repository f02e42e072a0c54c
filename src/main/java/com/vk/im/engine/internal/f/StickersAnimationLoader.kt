package com.vk.im.engine.internal.f

/** Loads the animations of animated stickers; the app shows stickers still. */
class StickersAnimationLoader
