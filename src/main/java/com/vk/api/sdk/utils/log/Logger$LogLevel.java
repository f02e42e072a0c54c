package com.vk.api.sdk.utils.log;

/** How much a Logger writes; the app names no level yet. */
public enum Logger$LogLevel {
}
