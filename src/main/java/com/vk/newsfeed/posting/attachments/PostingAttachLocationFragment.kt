/*
 * Builds the place page's view with its Attach button disabled and asks for the fine location
 * permission. Once permission is granted, it reads a last known location and resolves it to a
 * GeoLocation on the io scheduler. The result is always shown as text. Only a resolved address
 * stores the place and enables Attach, whose tap sets the activity result and closes the activity.
 * The subscription is disposed along with the view.
 */
package com.vk.newsfeed.posting.attachments

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.dto.common.GeoLocation
import com.vk.permission.PermissionHelper
import com.dalsaza.lite.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The attach screen's place page: once the location permission is granted, the device's last known
 * location is named through the Geocoder (`LocationResolver`); "Attach" returns it as "place" with
 * its "address".
 */
class PostingAttachLocationFragment : Fragment() {
    /**
     * Set only when resolution yields an address; while it is null, a tap on Attach does nothing.
     */
    private var place: GeoLocation? = null
    private var disposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.posting_attach_location, container, false)
        val attach = view.findViewById<View>(R.id.posting_location_attach)
        // Stays disabled until locate finds an address.
        attach.isEnabled = false
        attach.setOnClickListener {
            val found = place ?: return@setOnClickListener
            // Returns the place and its address as extras, then closes the host activity.
            activity?.setResult(Activity.RESULT_OK, Intent().putExtra("place", found).putExtra("address", found.address ?: ""))
            activity?.finish()
        }
        // The request code comes from locationRequestCode (33), so a permission result can be
        // matched to this request.
        PermissionHelper.checkAndRequestPermissions(activity, PERMISSIONS, locationRequestCode(), R.string.posting_location_permission) {
            locate(view.findViewById(R.id.posting_location_address), attach)
        }
        return view
    }

    private fun lastLocation(): Location? {
        // With no context or no LocationManager there is no location, and the method returns null.
        val manager = context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return null
        return try {
            // Tries the GPS fix first and falls back to the network fix if GPS has none; a
            // SecurityException yields null.
            manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) ?: manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        } catch (e: SecurityException) {
            null
        }
    }

    private fun locate(address: TextView, attach: View) {
        val location = lastLocation()
        // The location may be null and is passed to toGeoLocation as it is. Resolution runs on the
        // io scheduler, and the result comes back on the main thread, where the views are touched.
        disposable = Observable.fromCallable { LocationResolver.toGeoLocation(location) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { found ->
                    // Only a found place has an address; the one that was not found has just its title.
                    address.text = found.address ?: found.title
                    if (found.address != null) {
                        place = found
                        attach.isEnabled = true
                    }
                }
    }

    override fun onDestroyView() {
        // Disposing keeps a late result from writing to the views of a destroyed view.
        disposable?.dispose()
        super.onDestroyView()
    }

    companion object {
        private val PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)

        /** The request code of the location permission. */
        fun locationRequestCode() = 33
    }
}
