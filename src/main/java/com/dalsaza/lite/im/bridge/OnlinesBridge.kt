package com.dalsaza.lite.im.bridge

import com.vk.im.engine.models.Online

object OnlinesBridge {
  private val onlineCodes = mapOf(
      Online.NONE to 0,
      Online.MOBILE to 3,
      Online.VK_MOBILE to 4,
      Online.WEB to 1
  )

  /***
   * @param imOnline online from im
   * @return app main platform code
   */
  @JvmStatic
  fun getOnlineCode(imOnline: Online): Int {
    // An Online value absent from the map falls back to 0, same as NONE.
    return onlineCodes[imOnline] ?: 0
  }
}
