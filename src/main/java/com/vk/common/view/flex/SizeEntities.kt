/*
 * Mutable bundle of a flex container's measure specs, its maximum size and the children's
 * requested sizes. spacing and minSize both default to 0.
 */
package com.vk.common.view.flex

data class SizeEntities(var containerWidthMeasureSpec: Int,
                        var containerHeightMeasureSpec: Int,
                        var containerMaxWidth: Int,
                        var containerMaxHeight: Int,
                        var childrenRequestSizes: List<ViewSizeRequest>,
                        var spacing: Int = 0,
                        var minSize: Int = 0) {

  /**
   * Only the text label differs from the generated form and reads FlexLayoutArgs. equals, hashCode
   * and copy stay generated over all seven properties.
   */
  override fun toString(): String {
    return "FlexLayoutArgs(containerWidthMeasureSpec=$containerWidthMeasureSpec" +
        ", containerHeightMeasureSpec=$containerHeightMeasureSpec" +
        ", containerMaxWidth=$containerMaxWidth" +
        ", containerMaxHeight=$containerMaxHeight" +
        ", childrenRequestSizes=$childrenRequestSizes" +
        ", spacing=$spacing" +
        ", minSize=$minSize)"
  }
}
