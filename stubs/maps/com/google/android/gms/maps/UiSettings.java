package com.google.android.gms.maps;

/** Stand-in for Google Maps' (play-services-maps) map controls' switches; there are no controls to draw. */
public final class UiSettings {
    /**
     * Public fields stand in for Google Maps' is...Enabled getters, which this stub lacks.
     */
    public boolean zoomControlsEnabled, compassEnabled = true, myLocationButtonEnabled = true, mapToolbarEnabled = true, rotateGesturesEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }
}
