/*
 * Classifies a connection by its ConnectivityManager type and, for mobile networks, its
 * TelephonyManager subtype; callers test each constant with matchesType or matchesSubtype.
 */
package com.vk.core.network

import android.net.ConnectivityManager
import android.telephony.TelephonyManager

/**
 * A kind of connection: a ConnectivityManager network type, and for mobile networks the
 * TelephonyManager subtypes of its generation.
 */
enum class NetworkType(private val type: Int, private vararg val subtypes: Int) {
    ETHERNET(ConnectivityManager.TYPE_ETHERNET),
    WIFI(ConnectivityManager.TYPE_WIFI),
    WIMAX(ConnectivityManager.TYPE_WIMAX),
    MOBILE_2G(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE,
        TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN,
        TelephonyManager.NETWORK_TYPE_GSM),
    MOBILE_3G(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0,
        TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA,
        TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD,
        TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_TD_SCDMA),
    /**
     * HSPAP and EVDO_B are also in MOBILE_3G, so a caller that checks MOBILE_3G first reports them
     * as 3G.
     */
    MOBILE_FAST_3G(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_EVDO_B),
    MOBILE_4G(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN);

    /**
     * Checks only the main type, so all four mobile constants match TYPE_MOBILE alike.
     */
    fun matchesType(networkType: Int) = type == networkType

    /**
     * Always false for ETHERNET, WIFI and WIMAX, whose subtype lists are empty.
     */
    fun matchesSubtype(subtype: Int) = subtypes.contains(subtype)
}
