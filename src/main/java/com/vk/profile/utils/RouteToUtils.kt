package com.vk.profile.utils

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri

/** The route to a point: a geo: intent, which the device's map apps take. */
object RouteToUtils {
    @JvmStatic
    fun intent(latitude: Double, longitude: Double) = Intent(Intent.ACTION_VIEW, Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude"))

    /** The apps that can show the route; empty when none can. */
    @JvmStatic
    fun findRouteApps(context: Context, latitude: Double, longitude: Double): List<ResolveInfo> =
        context.packageManager.queryIntentActivities(intent(latitude, longitude), 0)
}
