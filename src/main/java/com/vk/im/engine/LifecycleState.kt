package com.vk.im.engine

/** The environment's state: made, running, stopped. */
enum class LifecycleState { IDLE, STARTED, STOPPED }
