package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

/** Stand-in for android-maps-utils' item to cluster: a point. */
public interface ClusterItem {
    LatLng getPosition();
}
