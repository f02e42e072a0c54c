package com.vk.location

import android.content.Context
import android.location.Location
import android.location.LocationManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object LocationUtils {
    /**
     * The device's last known location (network, else GPS), delivered on the main thread after the caller
     * returns; an error when there is none or it may not be read.
     */
    @JvmStatic
    fun getLocation(context: Context): Observable<Location> = Observable.fromCallable {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            ?: manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            ?: throw IllegalStateException("no location")
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
