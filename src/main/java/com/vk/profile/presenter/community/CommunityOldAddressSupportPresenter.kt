package com.vk.profile.presenter.community

import com.vk.dto.profile.PlainAddress
import com.vk.profile.view.CommunityAddressView

/** A community with only its old single place: nothing to load; the list and the map show the main address alone. */
class CommunityOldAddressSupportPresenter(gid: Int, view: CommunityAddressView) : CommunityAddressPresenter(gid, view) {
    override fun loadAddresses() {
        view.onAddressesEmpty()
    }

    override fun getMapAddresses(): List<PlainAddress> = emptyList()
}
