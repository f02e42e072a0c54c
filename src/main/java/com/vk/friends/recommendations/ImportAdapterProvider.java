/*
 * Stateless Callable whose shared INSTANCE obtains an import adapter from
 * FriendsImportFragment.Companion.createAdapter on each call.
 */
package com.vk.friends.recommendations;

import java.util.concurrent.Callable;

final class ImportAdapterProvider<V> implements Callable {

    public static final ImportAdapterProvider INSTANCE = new ImportAdapterProvider();

    public final FriendsImportFragment.ImportAdapter getAdapter() {
        return FriendsImportFragment.Companion.createAdapter();
    }

    @Override
    public Object call() {
        return getAdapter();
    }
}
