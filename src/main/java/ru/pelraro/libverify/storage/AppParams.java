/*
 * Supplies an app name and key fixed at construction. The first read of either one writes both to
 * key-value storage and commits them, and later reads skip the write.
 */
package ru.pelraro.libverify.storage;

import ru.pelraro.libverify.utils.Logger;

final class AppParams extends AppParamsBase {

    private final String appName;
    private final String appKey;

    /**
     * Volatile, so the unlocked first check in saveParams sees a true value that another thread
     * set under the lock.
     */
    private volatile boolean saved;

    AppParams(StorageProvider storageProvider, String appName, String appKey) {
        super(storageProvider);
        this.appName = appName;
        this.appKey = appKey;
    }

    /**
     * The second check, inside the lock, stops two threads that both saw false from committing
     * twice. The log line shows only the key's length.
     */
    private void saveParams() {
        if (!this.saved) {
            synchronized (this) {
                if (!this.saved) {
                    getStorage().putString("instance_app_name", this.appName).putString("instance_app_key", this.appKey).commit();
                    Logger.debug("AppParams", "saved params %s %s", new Object[]{this.appName, this.appKey == null ? "null" : "[" + this.appKey.length() + "]"});
                    this.saved = true;
                }
            }
        }
    }

    @Override
    public final String provide() {
        saveParams();
        return this.appName;
    }

    @Override
    public final String getAppKey() {
        saveParams();
        return this.appKey;
    }
}
