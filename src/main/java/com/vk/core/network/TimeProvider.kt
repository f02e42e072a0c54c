/*
 * Tracks the gap between the device clock and a server clock and converts between them. init must
 * run before setServerTime, because it sets up the preferences and loads the saved gap. init also
 * registers a receiver that marks the time as unset when the clock or time zone changes.
 * setServerTime clears that flag, and stop unregisters the receiver.
 */
package com.vk.core.network

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import com.vk.core.preference.Preference
import com.vk.core.util.TimeUtils
import java.util.TimeZone

@SuppressLint("StaticFieldLeak")
object TimeProvider {

    @Volatile private var timeUnset = true
    private val timeChangeReceiver = TimeChangeReceiver()

    private val timeDiffKey = "im_server_time_diff"
    var timeDiff: Long = 0L
        private set

    private lateinit var prefs: SharedPreferences

    val isTimeUnset: Boolean
        get() = timeUnset

    val serverTimeMillis: Long
        get() = System.currentTimeMillis() - timeDiff

    val serverTimeSeconds: Long
        get() = serverTimeMillis / 1000

    /**
     * Raw offset in milliseconds, without daylight saving.
     */
    val timeZoneOffset: Int
        get() = TimeZone.getDefault().rawOffset

    private fun createTimeChangeFilter(): IntentFilter {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED)
        filter.addAction(Intent.ACTION_TIME_CHANGED)
        return filter
    }

    fun setServerTime(serverTime: Long) {
        // Positive when the device is ahead. For example, a device time of 1000 and a server time
        // of 400 give 600, so serverTimeMillis returns 400.
        timeDiff = System.currentTimeMillis() - serverTime
        prefs.edit().putLong(timeDiffKey, timeDiff).apply()
        timeUnset = false
        TimeUtils.setServerTimeSeconds(serverTimeSeconds.toInt())
    }

    fun init(ctx: Context) {
        prefs = Preference.defaultPrefs()
        // With no saved value the gap is 0, so server time equals device time.
        timeDiff = prefs.getLong(timeDiffKey, 0L)
        ctx.registerReceiver(timeChangeReceiver, createTimeChangeFilter())
        TimeUtils.update()
    }

    fun setTimeUnset(timeUnset: Boolean) {
        this.timeUnset = timeUnset
    }

    fun toServerTime(clientTime: Long): Long {
        return clientTime - timeDiff
    }

    fun stop(ctx: Context) {
        ctx.unregisterReceiver(timeChangeReceiver)
    }

    private class TimeChangeReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            setTimeUnset(true)
        }
    }
}
