package com.vk.profile.data

import com.google.android.gms.maps.model.LatLng
import com.vk.dto.profile.PlainAddress
import com.google.maps.android.clustering.ClusterItem

/** An address as an item of the map's clusters. */
class AddressClusterAdapter(val address: PlainAddress) : ClusterItem {
    override fun getPosition() = LatLng(address.latitude, address.longitude)
}
