package com.vk.im.engine.models

/** A value as a load gives it: null when it is missing, and whether it is out of date. */
data class EntityValue<V>(val value: V?, val isExpired: Boolean)
