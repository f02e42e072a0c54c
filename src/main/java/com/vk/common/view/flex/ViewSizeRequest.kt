/*
 * Holds a view's id together with the width and height requested for it.
 */
package com.vk.common.view.flex

data class ViewSizeRequest(var viewId: Int = 0,
                           var width: Int = 0,
                           var height: Int = 0) {

  override fun toString(): String {
    return "ViewSizeRequest(viewId=$viewId, width=$width, height=$height)"
  }
}
