package com.vk.im.engine.models.a

/**
 * An event that the long poll reports.
 */
interface LpEvent
