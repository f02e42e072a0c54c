/*
 * Base for providers of an app name (provide) and an app key, with value equality over those two
 * values. It reaches key-value storage through a provider that subclasses call via getStorage.
 */
package ru.pelraro.libverify.storage;

abstract class AppParamsBase {
    private final StorageProvider provider;

    protected AppParamsBase(StorageProvider provider) {
        this.provider = provider;
    }

    abstract String provide();

    abstract String getAppKey();

    protected final KeyValueStorage getStorage() {
        // Asks the provider on every call and does not cache the storage it returns.
        return this.provider.provide();
    }

    /**
     * Objects are equal when they have the same runtime class and matching provide() and
     * getAppKey() values, where two nulls match. In AppParams these calls also trigger the
     * one-time save.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        } else {
            AppParamsBase that = (AppParamsBase) o;
            if (provide() != null) {
                if (!provide().equals(that.provide())) {
                    return false;
                }
            } else if (that.provide() != null) {
                return false;
            }
            return getAppKey() != null ? getAppKey().equals(that.getAppKey()) : that.getAppKey() == null;
        }
    }

    @Override
    public int hashCode() {
        // A null value counts as 0, so a null name with key "k" hashes to "k".hashCode().
        return 31 * (provide() != null ? provide().hashCode() : 0) + (getAppKey() != null ? getAppKey().hashCode() : 0);
    }

    interface StorageProvider {
        KeyValueStorage provide();
    }
}
