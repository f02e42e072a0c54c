package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' (play-services-maps) camera: the point it looks at and its zoom. */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
