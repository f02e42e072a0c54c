/*
 * Pages a community's addresses from groups.getAddresses into the view's list, PAGE at a time.
 * Each request uses the count already loaded as its offset and adds the last known coordinates
 * when there are any. loaded, total and loading are shared between the request callbacks and the
 * map. The map gets every loaded address once onMapReady has run, and again after each page.
 * loadAddresses starts paging, startLocationUpdates fills the location used by later requests, and
 * onDestroy disposes everything.
 */
package com.vk.profile.presenter.community

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.dalsaza.lite.data.VKList
import com.vk.api.groups.GroupsGetAddresses
import com.vk.core.util.Optional
import com.vk.dto.profile.Address
import com.vk.dto.profile.PlainAddress
import com.vk.profile.utils.AddressesUtils
import com.vk.profile.view.CommunityAddressView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * Loads a community's addresses (groups.getAddresses, nearest first once the device's location is known) page
 * by page for the list, and gives the map all that are loaded once the map is ready.
 */
open class CommunityAddressPresenter(protected val gid: Int, protected val view: CommunityAddressView) {
    private val disposables = CompositeDisposable()
    private val loaded = ArrayList<Address>()
    private var total = 0
    private var loading = false
    private var mapReady = false
    private var location: Location? = null

    open fun loadAddresses() {
        loaded.clear()
        view.paginatedView.setOnEndReached { loadPage() }
        loadPage()
    }

    private fun loadPage() {
        // Skips when a request is in flight or when everything is loaded; an empty list never
        // counts as done. Example: with total 45, loaded 30 requests offset 30, while loaded 45
        // stops.
        if (loading || (loaded.isNotEmpty() && loaded.size >= total)) return
        loading = true
        // Chooses between list-wide and page callbacks, and between onError and onAddressesError.
        val first = loaded.isEmpty()
        disposables.add(GroupsGetAddresses(gid, loaded.size, PAGE, location?.latitude, location?.longitude).toUiObservable().subscribe({ page ->
            loading = false
            loaded.addAll(page)
            // Each page's total replaces the previous one.
            total = page.total
            when {
                first && page.isEmpty() -> view.onAddressesEmpty()
                first -> view.onAddressesLoaded(page)
                else -> view.onAddressesPageLoaded(page, false)
            }
            // The map gets all loaded addresses, not just this page.
            if (mapReady) view.onMapAddressesLoaded(getMapAddresses())
        }, {
            loading = false
            if (first) view.onError(it) else view.onAddressesError()
        }))
    }

    /**
     * Returns a copy, so later pages do not change a list already handed out.
     */
    open fun getMapAddresses(): List<PlainAddress> = ArrayList(loaded)

    fun getLocation(): Location? = location

    fun onMapReady() {
        mapReady = true
        // If pages arrived before the map was ready, they are given to it now; otherwise the first
        // page's callback gives them.
        if (loaded.isNotEmpty()) view.onMapAddressesLoaded(getMapAddresses())
    }

    /** The device's last known location (none when it has no fix), once the location permission is granted. */
    @SuppressLint("MissingPermission")
    fun startLocationUpdates() {
        val manager = view.getViewContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        disposables.add(Observable.fromCallable {
            // A GPS fix is preferred, with the network provider as a fallback. A missing fix is
            // wrapped in Optional because RxJava cannot emit null.
            Optional.ofNullable(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                ?: manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER))
        }.onErrorReturn(AddressesUtils.LocationErrorFallback).subscribe {
            // The location only affects later page requests; pages already loaded stay in their
            // order.
            location = it.orNull()
            view.onLocationChanged(location)
        })
    }

    fun onDestroy() {
        disposables.dispose()
    }

    companion object {
        const val PAGE = 30
    }
}
