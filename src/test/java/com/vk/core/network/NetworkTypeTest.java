/*
 * Checks how telephony subtype codes map to mobile generations, with null for an unknown code. It
 * also checks which pairs of connection type and subtype count as fast.
 */
package com.vk.core.network;

import static android.telephony.TelephonyManager.NETWORK_TYPE_EDGE;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP;
import static android.telephony.TelephonyManager.NETWORK_TYPE_LTE;
import static android.telephony.TelephonyManager.NETWORK_TYPE_UMTS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkTypeTest {
    @Test
    public void mobileGenerationsAndFastNetworks() {
        assertEquals(NetworkType.MOBILE_2G, NetworkTypes.findNetworkType(NETWORK_TYPE_EDGE));
        assertEquals(NetworkType.MOBILE_3G, NetworkTypes.findNetworkType(NETWORK_TYPE_HSPAP));
        assertEquals(NetworkType.MOBILE_4G, NetworkTypes.findNetworkType(NETWORK_TYPE_LTE));
        // -5 matches none of the subtype constants, so no generation is found.
        assertNull(NetworkTypes.findNetworkType(-5));

        // Wi-Fi counts as fast even with an unknown subtype. On mobile, HSPAP counts as fast but
        // UMTS does not, so the subtype decides.
        assertTrue(NetworkTypes.isFastNetwork(ConnectivityManager.TYPE_WIFI, -5));
        assertTrue(NetworkTypes.isFastNetwork(ConnectivityManager.TYPE_MOBILE, NETWORK_TYPE_HSPAP));
        assertFalse(NetworkTypes.isFastNetwork(ConnectivityManager.TYPE_MOBILE, NETWORK_TYPE_UMTS));
    }
}
