/*
 * Checks for an active VPN by collecting the names of network interfaces that are up and looking
 * for a tunnel name.
 */
package com.vk.core.network

import java.net.NetworkInterface
import java.util.ArrayList
import java.util.Collections

object NetworkUtils {

    // True when an interface named "tun0" is up
    @JvmStatic
    fun isVpnActive(): Boolean {
        val interfaces = ArrayList<String>()
        try {
            val networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (nif in networkInterfaces) {
                if (nif.isUp) {
                    interfaces.add(nif.name)
                }
            }
        } catch (ignored: Exception) {
        }

        return interfaces.contains("tun0")
    }
}
