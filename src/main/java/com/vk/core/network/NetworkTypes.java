/*
 * Classifies connections by Android network type and mobile subtype, using NetworkType's own
 * matchers. The subtype lookup checks mobile generations in the order 2G, 3G, 4G and returns the
 * first match.
 */
package com.vk.core.network;

import android.os.Build.VERSION;

import kotlin.collections.CollectionsKt;

public final class NetworkTypes {
    private static final int defaultNetworkId = 17;

    static {
        int sdkInt = VERSION.SDK_INT;
    }

    public static final int getDefaultNetworkId() {
        return defaultNetworkId;
    }

    /**
     * Returns null when the subtype matches none of 2G, 3G or 4G. If more than one would match,
     * the earlier generation wins.
     */
    public static final NetworkType findNetworkType(int mobileKind) {
        Iterable types = (Iterable) CollectionsKt.listOf(new NetworkType[]{NetworkType.MOBILE_2G, NetworkType.MOBILE_3G, NetworkType.MOBILE_4G});

        for (Object element : types) {
            if (((NetworkType) element).matchesSubtype(mobileKind)) {
                return (NetworkType) element;
            }
        }

        return null;
    }

    public static final boolean isFastNetwork(int networkKind, int mobileKind) {
        // Fast means Ethernet, Wi-Fi or WiMAX by type, or 4G or fast 3G by mobile subtype; either
        // argument alone can make the result true.
        return NetworkType.ETHERNET.matchesType(networkKind) || NetworkType.WIFI.matchesType(networkKind) || NetworkType.WIMAX.matchesType(networkKind) || NetworkType.MOBILE_4G.matchesSubtype(mobileKind) || NetworkType.MOBILE_FAST_3G.matchesSubtype(mobileKind);
    }
}
