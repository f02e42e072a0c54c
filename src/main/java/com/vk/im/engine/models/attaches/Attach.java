/*
 * Describes a stream-serializable attachment carrying an access key, a remote id, and a mutable
 * local id and sync state.
 */
package com.vk.im.engine.models.attaches;

import com.vk.core.serialize.Serializer;

/**
 * Интерфейс для всех attach-ов.
 *
 */
public interface Attach extends Serializer.StreamParcelable {

    /**
     * @return attach_access_key
     */
    String getAccessKey();

    int getLocalId();

    void setLocalId(int localId);

    AttachSyncState getSyncState();

    void setSyncState(AttachSyncState syncState);

    int getRemoteId();
}
