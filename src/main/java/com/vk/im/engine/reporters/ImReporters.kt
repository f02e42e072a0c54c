package com.vk.im.engine.reporters

/** The engine's reporters of timings. */
object ImReporters
