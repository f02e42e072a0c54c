package com.vk.profile.ui.community.adresses

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.vk.dto.profile.Address
import com.vk.profile.utils.RouteToUtils

/** The address card's "Create a route": the map apps' route to the card's address. */
internal class CreateRouteClickListener(private val view: FullAddressView, private val context: Context) : View.OnClickListener {
    override fun onClick(v: View) {
        val address = view.currentAddress ?: return
        context.startActivity(Intent.createChooser(RouteToUtils.intent(address.latitude, address.longitude), null))
    }
}

/** The address card's phone row: dials the address's phone. */
internal class PhoneClickListener(private val address: Address) : View.OnClickListener {
    override fun onClick(v: View) {
        v.context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + address.phone)))
    }
}
