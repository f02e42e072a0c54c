package com.google.maps.android.clustering.algo;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Set;

/** Stand-in for android-maps-utils' clustering algorithm: the items it holds, grouped for a zoom. */
public interface Algorithm<T extends ClusterItem> {
    void addItem(T item);

    void clearItems();

    Set<? extends Cluster<T>> getClusters(double zoom);
}
