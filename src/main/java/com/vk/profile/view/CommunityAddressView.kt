package com.vk.profile.view

import android.location.Location
import android.support.v4.app.FragmentActivity
import com.dalsaza.lite.data.VKList
import com.vk.dto.profile.Address
import com.vk.dto.profile.PlainAddress
import com.vk.profile.ui.community.adresses.AddressesPaginatedView

/** The addresses screen as its presenter drives it. */
interface CommunityAddressView {
    val paginatedView: AddressesPaginatedView

    fun onLocationChanged(location: Location?)

    fun onMainAddressLoaded(address: Address)

    /** The first page of the list. */
    fun onAddressesLoaded(addresses: VKList<Address>)

    /** The first page failed. */
    fun onError(e: Throwable)

    fun onMapAddressesLoaded(addresses: List<PlainAddress>?)

    /** A later page, or the list anew when clear. */
    fun onAddressesPageLoaded(addresses: List<Address>?, clear: Boolean)

    /** The community lists no addresses. */
    fun onAddressesEmpty()

    /** A later page failed. */
    fun onAddressesError()

    fun getViewContext(): FragmentActivity

    fun setLoadingState(active: Boolean)
}
