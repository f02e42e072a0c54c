/*
 * Supplies the SDK's OkHttp client from Network's IM client type; a configurer rewrites the stored
 * IM builder, which must already exist.
 */
package com.dalsaza.lite.im

import com.vk.api.sdk.VKOkHttpProvider
import com.vk.core.network.Network
import okhttp3.OkHttpClient

internal class ImOkHttpProvider : VKOkHttpProvider() {
  override fun getClient(): OkHttpClient {
    return Network.getClient(Network.ClientType.CLIENT_IM)
  }

  override fun setConfigurer(configurer: VKOkHttpProvider.OkHttpConfigurer) {
    Network.setClientBuilder(Network.ClientType.CLIENT_IM, configurer.configure(Network.getClientBuilder(Network.ClientType.CLIENT_IM)!!))
  }
}
