package com.dalsaza.lite.ui

import android.view.View
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.api.sdk.exceptions.VKApiExecutionException

/**
 * The music screens' error page (error_text and the retry button error_button in view): shows an
 * error's message, or the text set for its code, and the retry button unless hidden for that code.
 */
class MusicErrorViewHelper private constructor(val view: View, private val texts: Map<Int, Int>, private val hiddenButtons: Set<Int>) {
    private val text: TextView = view.findViewById(R.id.error_text)
    private val button: View = view.findViewById(R.id.error_button)

    fun showError(error: VKApiExecutionException) {
        val res = texts[error.code]
        text.text = if (res != null) view.context.getString(res) else error.errorMsg
        button.visibility = if (error.code in hiddenButtons) View.GONE else View.VISIBLE
    }

    fun setOnRetryClickListener(listener: View.OnClickListener) = button.setOnClickListener(listener)

    class ErrorViewBuilder(private val view: View) {
        private val texts = HashMap<Int, Int>()
        private val hiddenButtons = HashSet<Int>()

        fun setErrorText(code: Int, res: Int) = apply { texts[code] = res }

        fun setButtonVisible(code: Int, visible: Boolean) = apply { if (visible) hiddenButtons.remove(code) else hiddenButtons.add(code) }

        fun build() = MusicErrorViewHelper(view, texts, hiddenButtons)
    }
}
