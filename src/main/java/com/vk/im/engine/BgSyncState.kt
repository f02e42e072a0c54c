package com.vk.im.engine

/** The long poll's state. */
enum class BgSyncState { IDLE, LAUNCHING, ACTIVE, STOPPING }
