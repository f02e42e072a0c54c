package com.vk.im.engine.models.b;

/**
 * The companion of {@link QueueAccessError}; it holds nothing of its own.
 */
public final class QueueAccessErrorCompanion {
    QueueAccessErrorCompanion(Object marker) {
    }
}
