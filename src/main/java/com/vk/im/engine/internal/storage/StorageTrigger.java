package com.vk.im.engine.internal.storage;

import com.vk.im.engine.internal.storage.models.StorageModelReplacement;

import java.util.Collection;

/**
 * Доступ к кешу и возможность установки UI-триггеров
 *
 */
public interface StorageTrigger<T> {

    /**
     * Callback, о том факте что состояние БД изменилось.
     *
     * @param replacements - older and newer states
     */
    void onReplaced(Collection<? extends StorageModelReplacement<? extends T>> replacements);
}
