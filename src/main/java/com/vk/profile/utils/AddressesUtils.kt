package com.vk.profile.utils

import android.content.Context
import android.location.Location
import com.dalsaza.lite.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.vk.core.util.Optional
import com.vk.core.util.Screen
import com.vk.dto.profile.Address
import com.vk.dto.profile.PlainAddress
import io.reactivex.functions.Function
import java.util.Calendar
import java.util.Locale

object AddressesUtils {

    /**
     * Any error becomes an empty Optional instead of being passed on.
     */
    object LocationErrorFallback : Function<Throwable, Optional<Location>> {

        override fun apply(it: Throwable): Optional<Location> = Optional.empty()
    }

    /** Moves the camera to show the bounds with a 48dp margin. */
    @JvmStatic
    @JvmOverloads
    fun animateToBounds(bounds: LatLngBounds, map: GoogleMap, callback: GoogleMap.CancelableCallback? = null) {
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, Screen.dp(48)), callback)
    }

    /** Shows all the addresses, and the device's location with them when it is known; nothing to show keeps the camera. */
    @JvmStatic
    fun zoomToAddresses(map: GoogleMap, addresses: List<PlainAddress>, location: Location?, callback: GoogleMap.CancelableCallback?) {
        if (addresses.isEmpty()) return
        val builder = LatLngBounds.builder()
        addresses.forEach { builder.include(LatLng(it.latitude, it.longitude)) }
        location?.let { builder.include(LatLng(it.latitude, it.longitude)) }
        animateToBounds(builder.build(), map, callback)
    }

    /** A distance: metres below a kilometre, else kilometres with one decimal. */
    @JvmStatic
    fun formatDistance(context: Context, meters: Float): String =
        if (meters < 1000) context.getString(R.string.addresses_distance_m, meters.toInt())
        else context.getString(R.string.addresses_distance_km, String.format(Locale.getDefault(), "%.1f", meters / 1000))

    /** Minutes from midnight as a time of day: 545 is "09:05". */
    @JvmStatic
    fun formatTimeOfDay(minutes: Int): String = String.format(Locale.US, "%02d:%02d", minutes / 60 % 24, minutes % 60)

    /**
     * Whether the address is open at [now], by its timetable (Monday first), with the time that changes it when
     * [withTime]: "Open until 20:00", "Break until 14:00", "Closed, opens at 09:00", "Closed"; empty without a
     * timetable.
     */
    @JvmStatic
    @JvmOverloads
    fun formatOpenStatus(address: Address, context: Context, withTime: Boolean, now: Calendar = Calendar.getInstance()): String {
        val timetable = address.timetable ?: return ""
        val day = timetable.days[(now.get(Calendar.DAY_OF_WEEK) + 5) % 7] ?: return context.getString(R.string.addresses_closed)
        val minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)
        val hasBreak = day.breakStart > 0 && day.breakEnd > 0
        return when {
            minute < day.start -> if (withTime) context.getString(R.string.addresses_opens_at, formatTimeOfDay(day.start)) else context.getString(R.string.addresses_closed)
            minute >= day.end -> context.getString(R.string.addresses_closed)
            hasBreak && minute >= day.breakStart && minute < day.breakEnd ->
                if (withTime) context.getString(R.string.addresses_break_until, formatTimeOfDay(day.breakEnd)) else context.getString(R.string.addresses_closed)
            !withTime -> context.getString(R.string.addresses_open)
            hasBreak && minute < day.breakStart -> context.getString(R.string.addresses_open_until, formatTimeOfDay(day.breakStart))
            else -> context.getString(R.string.addresses_open_until, formatTimeOfDay(day.end))
        }
    }
}
