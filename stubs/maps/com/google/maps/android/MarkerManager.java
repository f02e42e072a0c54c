package com.google.maps.android;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for android-maps-utils' marker manager (the library is not served here): named collections of
 * markers on one map, each with its own tap listener.
 */
public class MarkerManager implements GoogleMap.OnMarkerClickListener {
    private final GoogleMap map;
    private final Map<String, Collection> named = new HashMap<>();
    private final List<Collection> all = new ArrayList<>();

    public MarkerManager(GoogleMap map) {
        this.map = map;
    }

    public Collection newCollection() {
        Collection collection = new Collection();
        all.add(collection);
        return collection;
    }

    public Collection newCollection(String id) {
        Collection collection = newCollection();
        // A repeated id replaces the earlier name here while both stay in all; android-maps-utils
        // throws IllegalArgumentException instead.
        named.put(id, collection);
        return collection;
    }

    public Collection getCollection(String id) {
        return named.get(id);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        for (Collection collection : all) {
            if (collection.markers.contains(marker) && collection.listener != null) {
                return collection.listener.onMarkerClick(marker);
            }
        }
        return false;
    }

    /** Markers added and cleared together. */
    public class Collection {
        private final List<Marker> markers = new ArrayList<>();
        private GoogleMap.OnMarkerClickListener listener;

        public Marker addMarker(MarkerOptions options) {
            Marker marker = map.addMarker(options);
            markers.add(marker);
            return marker;
        }

        public void clear() {
            for (Marker marker : markers) {
                marker.remove();
            }
            markers.clear();
        }

        public java.util.Collection<Marker> getMarkers() {
            // A copy, fixed at the call; android-maps-utils returns a live read-only view.
            return new ArrayList<>(markers);
        }

        public void setOnMarkerClickListener(GoogleMap.OnMarkerClickListener listener) {
            this.listener = listener;
        }
    }
}
