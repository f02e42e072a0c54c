package com.vk.im.engine.internal.storage;

/**
 * Транзакция в БД
 *
 */
public interface Transaction<Result> {

    /**
     * When run through runInTransaction, this is called inside an open transaction. Throwing rolls
     * back all of its writes.
     */
    Result execute(StorageManager storage);
}
