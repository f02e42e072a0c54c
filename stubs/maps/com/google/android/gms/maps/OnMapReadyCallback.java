package com.google.android.gms.maps;

/** Stand-in for Google Maps' (play-services-maps) callback of a map that is ready. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
