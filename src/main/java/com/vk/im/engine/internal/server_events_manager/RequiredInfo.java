/*
 * Declares an empty, non-extendable public class with no state or behaviour.
 */
package com.vk.im.engine.internal.server_events_manager;

public final class RequiredInfo {
}
