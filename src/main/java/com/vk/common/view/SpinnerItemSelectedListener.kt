/*
 * Calls the container's onSelectionChanged on every item selection without passing it the
 * position, view or id. A cleared selection is ignored.
 */
package com.vk.common.view

import android.view.View
import android.widget.AdapterView

class SpinnerItemSelectedListener(private val container: ToolbarSpinnerContainer) : AdapterView.OnItemSelectedListener {
  override fun onNothingSelected(adapterView: AdapterView<*>) = Unit

  override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
    container.onSelectionChanged()
  }
}
