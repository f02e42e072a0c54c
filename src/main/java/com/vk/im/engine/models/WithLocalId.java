/*
 * Declares a readable and writable integer local id for implementing models.
 */
package com.vk.im.engine.models;

public interface WithLocalId {
    void setLocalId(int value);

    int getLocalId();
}
