/*
 * Kinds of push message with their JSON names; UNKNOWN has none.
 */
package ru.pelraro.libverify.gcm;

import ru.pelraro.libverify.utils.json.JsonName;

public enum MessageKind {
    @JsonName(name = "message") MESSAGE,
    @JsonName(name = "ping") PING,
    @JsonName(name = "verified") VERIFIED,
    UNKNOWN;
}
