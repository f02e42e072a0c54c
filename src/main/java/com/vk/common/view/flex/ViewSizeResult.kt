/*
 * Placed rectangle for one view, stored as four edges. Width and height are derived from those
 * edges.
 */
package com.vk.common.view.flex

data class ViewSizeResult(var viewId: Int = 0,
                          var left: Int = 0,
                          var top: Int = 0,
                          var right: Int = 0,
                          var bottom: Int = 0) {
  /**
   * Recomputed on each read. For example, left 10 and right 50 give a width of 40.
   */
  val width: Int
    get() = right - left
  val height: Int
    get() = bottom - top

  /**
   * Проверяем только leftTopRightBottom!
   */
  override fun equals(other: Any?): Boolean {
    return other is ViewSizeResult &&
        left == other.left &&
        top == other.top &&
        right == other.right &&
        bottom == other.bottom
  }

  /**
   * Uses the same four edges as equals, so results that differ only in viewId hash alike. For
   * example, edges 1, 2, 3, 4 give 31810.
   */
  override fun hashCode(): Int {
    return ((left * 31 + top) * 31 + right) * 31 + bottom
  }

  override fun toString(): String {
    return "ViewSizeResult(viewId=$viewId, left=$left, top=$top, right=$right, bottom=$bottom)"
  }
}
