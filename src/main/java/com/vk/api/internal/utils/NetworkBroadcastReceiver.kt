package com.vk.api.internal.utils

import android.content.Context
import android.net.ConnectivityManager
import com.vk.core.util.AppContextHolder

/** Tells whether the device has a connected network, and holds the calls that wait for one. */
object NetworkBroadcastReceiver {
    fun isNetworkAvailable(): Boolean {
        val manager = AppContextHolder.context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }

    /** Blocks until a network is connected, checking once a second. */
    fun awaitNetwork() {
        while (!isNetworkAvailable()) {
            Thread.sleep(1000)
        }
    }
}
