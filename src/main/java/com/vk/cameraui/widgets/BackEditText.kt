package com.vk.cameraui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * BackEditText is a custom EditText that hides the keyboard on the back key
 * and notifies a listener about it.
 */
class BackEditText : EditText {

    /**
     * OnKeyboardHiddenListener interface for handling keyboard hiding events.
     */
    interface OnKeyboardHiddenListener {

        /**
         * Called when the keyboard is hidden.
         */
        fun onHidden()

    }

    /**
     * The OnKeyboardHiddenListener for this BackEditText instance.
     */
    var onKeyboardHidden: OnKeyboardHiddenListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Both back key events are consumed, but the keyboard is hidden only once, on key up.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_UP) {
                val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The keyboard is hidden before the listener is told, so onHidden sees it already
                // closed.
                inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
                onKeyboardHidden?.onHidden()
            }

            // Returning true consumes the back event here instead of passing it on to the default
            // handling.
            return true
        }
        return super.onKeyPreIme(keyCode, event)
    }

}
