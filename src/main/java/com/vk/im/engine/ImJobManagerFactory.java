package com.vk.im.engine;

import android.support.annotation.NonNull;

import com.vk.instantjobs.InstantJobManager;

/**
 * IM framework требует реализации джоб менеджера
 */
public interface ImJobManagerFactory {

    /**
     * clearJobs cancels every job of this manager, then releases it.
     */
    @NonNull
    InstantJobManager getJobManager();
}
