package com.vk.api.internal.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.vk.core.util.AppContextHolder

/**
 * Tells whether the device has a connected network, and wakes the calls that wait for one when
 * the connectivity broadcast comes (while registered).
 */
object NetworkBroadcastReceiver : BroadcastReceiver() {
    private val monitor = Object()
    private var registeredIn: Context? = null

    fun register(context: Context) {
        registeredIn = context.applicationContext
        registeredIn?.registerReceiver(this, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    fun unregister() {
        registeredIn?.unregisterReceiver(this)
        registeredIn = null
    }

    fun isNetworkAvailable(): Boolean {
        val manager = AppContextHolder.context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }

    /** Blocks until a network is connected, checking at least once a second. */
    fun awaitNetwork() {
        synchronized(monitor) {
            while (!isNetworkAvailable()) {
                monitor.wait(1000)
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        synchronized(monitor) { monitor.notifyAll() }
    }
}
