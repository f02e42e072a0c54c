/*
 * Keeps a single reference to the activity that is in the foreground. It is set on resume and
 * cleared on pause, and getCurrentContext hands it out as a Context, which is null until an
 * activity resumes. The other lifecycle callbacks do nothing.
 */
package com.vk.common

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

/** Follows the app's activities; the current context is the one last resumed and not yet paused. */
object AppStateTracker : Application.ActivityLifecycleCallbacks {
    private var current: Activity? = null

    @JvmStatic
    fun getCurrentContext(): Context? = current

    override fun onActivityResumed(activity: Activity) {
        current = activity
    }

    override fun onActivityPaused(activity: Activity) {
        // The identity check stops a late pause of an older activity from clearing a newer
        // activity that has already resumed.
        if (current === activity) current = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
