package com.dalsaza.lite.im

import com.vk.api.sdk.VKOkHttpProvider
import com.vk.core.network.Network
import okhttp3.OkHttpClient

internal class ImOkHttpProvider : VKOkHttpProvider() {
  override fun a(): OkHttpClient {
    return Network.getClient(Network.ClientType.CLIENT_IM)
  }

  override fun a(f: VKOkHttpProvider.a_2) {
    // The returned builder replaces the stored IM one; `!!` throws when none is registered.
    Network.setClientBuilder(Network.ClientType.CLIENT_IM, f.a(Network.getClientBuilder(Network.ClientType.CLIENT_IM)!!))
  }
}
