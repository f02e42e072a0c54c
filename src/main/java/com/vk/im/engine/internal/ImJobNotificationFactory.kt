package com.vk.im.engine.internal

/** Notifications of the engine's foreground jobs; the app's jobs run without one. */
class ImJobNotificationFactory
