/*
 * Turns a device Location into a GeoLocation by reverse-geocoding it to one address and joining
 * street, house number and feature name into a display string. A null location or any geocoder
 * failure yields a GeoLocation with only the not-found title.
 */
package com.vk.newsfeed.posting.attachments

import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.text.TextUtils
import com.vk.core.util.AppContextHolder
import com.vk.dto.common.GeoLocation
import com.dalsaza.lite.R

object LocationResolver {
    val requestCode: Int
        get() = PostingAttachLocationFragment.locationRequestCode()

    fun toGeoLocation(location: Location?): GeoLocation {
        val notFoundGeoLoc = GeoLocation(id = -1, title = AppContextHolder.context.getString(R.string.geo_not_found))
        if (location == null) {
            return notFoundGeoLoc
        }
        val address: Address
        try {
            // Requests at most one result; a null or empty list throws here and lands in the
            // catch.
            address = Geocoder(AppContextHolder.context).getFromLocation(location.latitude, location.longitude, 1)!!.first()
        } catch (ex: Exception) {
            return notFoundGeoLoc
        }

        val addr = ArrayList<String>()
        if (!(address.thoroughfare == null || address.thoroughfare.isEmpty())) {
            addr.add(address.thoroughfare)
        }

        if (!(address.subThoroughfare == null || address.subThoroughfare.isEmpty())) {
            addr.add(address.subThoroughfare)
        }

        // Skips a feature name equal to the house number, so street "Main St", number "12",
        // feature "12" joins to "Main St, 12".
        if (address.featureName != null && !address.featureName.isEmpty() && address.featureName != address.subThoroughfare) {
            addr.add(address.featureName)
        }

        // Fall back to a generic name when the address parts give nothing usable
        var text: String? = TextUtils.join(", ", addr)
        if (text == null || text.isEmpty() || text == "null") {
            text = AppContextHolder.context.getString(R.string.geo_noname)
        }
        // The resolved result still keeps id -1 and the not-found title; only coordinates and
        // address are filled in.
        return GeoLocation(id = notFoundGeoLoc.id, latitude = location.latitude, longitude = location.longitude,
                title = notFoundGeoLoc.title, address = text)
    }
}
