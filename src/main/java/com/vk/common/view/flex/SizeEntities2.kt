package com.vk.common.view.flex

data class SizeEntities2(var viewId: Int = 0,
                         var width: Int = 0,
                         var height: Int = 0) {

  override fun toString(): String {
    // The printed label differs from the class name.
    return "ViewSizeRequest(viewId=$viewId, width=$width, height=$height)"
  }
}
