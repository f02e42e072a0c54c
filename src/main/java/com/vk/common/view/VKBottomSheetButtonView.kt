/*
 * Button view that inflates its own layout into itself and keeps the inner text view. Each bind
 * sets a click listener and either shows the given text or hides the view.
 */
package com.vk.common.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dalsaza.lite.R

class VKBottomSheetButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
  : FrameLayout(context, attrs, defStyleAttr) {

  private val textView: TextView

  /**
   * The background is set before inflation, and textView is assigned here, so bind can be called
   * right after construction.
   */
  init {
    background = ContextCompat.getDrawable(context, R.drawable.bg_vkim_send_location_button)
    LayoutInflater.from(context).inflate(R.layout.vkim_bottom_sheet_button, this, true)
    textView = findViewById(R.id.bottom_button_text)
  }

  fun bind(text: String?, listener: View.OnClickListener?) {
    // Set in both branches, so passing null clears any listener left by an earlier bind.
    setOnClickListener(listener)
    // Only an empty text hides the button; a null text keeps it visible
    if (text != null && text.isEmpty()) {
      visibility = View.GONE
    } else {
      textView.text = text
      visibility = View.VISIBLE
    }
  }
}
