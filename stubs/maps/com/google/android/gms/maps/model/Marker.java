package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' (play-services-maps) marker on the map. */
public final class Marker {
    private final MarkerOptions options;
    private final Runnable onRemove;

    public Marker(MarkerOptions options, Runnable onRemove) {
        this.options = options;
        this.onRemove = onRemove;
    }

    public LatLng getPosition() {
        return options.position;
    }

    /**
     * Not in Google Maps' Marker, which has no icon getter.
     */
    public BitmapDescriptor getIcon() {
        return options.icon;
    }

    public float getZIndex() {
        return options.zIndex;
    }

    public String getTitle() {
        return options.title;
    }

    public void remove() {
        onRemove.run();
    }
}
