package com.vk.profile.ui.community.adresses.clustering

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.algo.Algorithm

/**
 * Groups the items whose points are within a marker's width of each other at the zoom (about 100 dp of a
 * 256 dp world tile, so 100 / 256 / 2^zoom of the world's 360 degrees), each group at its first item's point;
 * items at one point stay together at any zoom.
 */
class HackedNonHierarchicalDistanceBasedAlgorithm<T : ClusterItem> : Algorithm<T> {
    private val items = ArrayList<T>()

    override fun addItem(item: T) {
        items.add(item)
    }

    override fun clearItems() {
        items.clear()
    }

    override fun getClusters(zoom: Double): Set<Cluster<T>> {
        val span = 360.0 * 100 / 256 / Math.pow(2.0, zoom)
        val clusters = LinkedHashSet<Cluster<T>>()
        val left = ArrayList(items)
        while (left.isNotEmpty()) {
            val first = left.removeAt(0)
            val group = arrayListOf(first)
            left.removeAll { near(it.position, first.position, span) && group.add(it) }
            clusters.add(ItemsCluster(first.position, group))
        }
        return clusters
    }

    private fun near(a: LatLng, b: LatLng, span: Double) =
        Math.abs(a.latitude - b.latitude) <= span / 2 && Math.abs(a.longitude - b.longitude) <= span / 2

    private class ItemsCluster<T : ClusterItem>(private val position: LatLng, private val items: List<T>) : Cluster<T> {
        override fun getPosition() = position
        override fun getItems(): Collection<T> = items
        override fun getSize() = items.size
    }
}
