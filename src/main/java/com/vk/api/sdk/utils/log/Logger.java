/*
 * Exposes a current log level and accepts messages tagged with a level and a throwable.
 */
package com.vk.api.sdk.utils.log;

public interface Logger {
    Logger$LogLevel getLevel();

    void log(Logger$LogLevel type, String message, Throwable tr);
}
