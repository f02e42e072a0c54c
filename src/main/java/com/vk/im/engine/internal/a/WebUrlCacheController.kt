package com.vk.im.engine.internal.a

/** Keeps the previews of web links sent in messages; nothing is kept yet. */
class WebUrlCacheController
