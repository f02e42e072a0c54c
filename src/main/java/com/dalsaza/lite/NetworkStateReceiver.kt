/*
 * ConnectivityManager is reached through the context held in AppContextHolder; no active network
 * counts as no connection.
 */
package com.dalsaza.lite

import android.content.Context
import android.net.ConnectivityManager
import com.vk.core.util.AppContextHolder

/** Whether the device has a connection now. */
object NetworkStateReceiver {
    @JvmStatic
    fun isNetworkAvailable(): Boolean {
        val manager = AppContextHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
