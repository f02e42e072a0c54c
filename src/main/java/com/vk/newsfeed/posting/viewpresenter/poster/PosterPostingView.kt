/*
 * Binds the composer's poster to its views: the text field, the background picture and the
 * category line. Text edits and cursor moves reach the presenter only after setPresenter wires
 * them up. Backgrounds handed over by showBackgrounds are kept, so that setSelectedBackground can
 * load one by id. The text colour comes from cursorHint, and the tilt fed in through
 * onRotationChanged shifts the picture a few pixels.
 */
package com.vk.newsfeed.posting.viewpresenter.poster

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.dto.newsfeed.entries.Poster
import com.vk.im.ui.views.RichEditText
import com.vk.imageloader.view.VKImageView
import com.vk.newsfeed.posting.PosterPresenter
import com.vk.newsfeed.posting.PosterView
import com.vk.newsfeed.posting.dto.PosterBackground

/**
 * The poster in the composer (`posting_poster`): the text over the chosen background's picture, in the background's
 * colour, with the category's title; the picture leans with the device.
 */
class PosterPostingView(root: View) : PosterPresenter {
    private val poster: View = root.findViewById(R.id.posting_poster)
    private val background: VKImageView = root.findViewById(R.id.posting_poster_background)
    private val category: TextView = root.findViewById(R.id.posting_poster_category)
    override val editText: RichEditText = root.findViewById(R.id.posting_poster_text)
    private var backgrounds: List<PosterBackground> = emptyList()

    /** The text's changes and the cursor go to [presenter]. */
    fun setPresenter(presenter: PosterView) {
        // Each call adds another watcher on top of any earlier one.
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = presenter.onBeforeTextChanged(s, start, count, after)

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = presenter.onTextChanged(s, start, before, count)

            override fun afterTextChanged(s: Editable) = presenter.onEditableChanged(s)
        })
        editText.selectionChangedListener = presenter
    }

    override val text: CharSequence
        get() = editText.text

    override var cursorPosition: Int
        get() = editText.selectionStart
        set(value) = editText.setSelection(value)

    /**
     * The initial value doesn't pass through the setter, so the field keeps its layout colours
     * until the first assignment. The setter ORs in alpha bits: the text comes out opaque, and the
     * hint gets at least 0x88 alpha.
     */
    override var cursorHint: Int = 0xffffff
        set(value) {
            field = value
            editText.setTextColor(value or 0xff000000.toInt())
            editText.setHintTextColor(value or 0x88000000.toInt())
        }

    override fun setText(text: CharSequence) = editText.setText(text)

    override fun insertText(text: String) {
        // With no selection, selectionStart and selectionEnd are -1, and clamping to 0 inserts at
        // the start. With 3..7 selected, those characters are replaced.
        editText.text.replace(editText.selectionStart.coerceAtLeast(0), editText.selectionEnd.coerceAtLeast(0), text)
    }

    override fun clearText() = editText.text.clear()

    /** The mention list follows the cursor (`MentionsEditTextHelper.onSelectionChanged`): the view keeps none. */
    override fun clearMentions() {
    }

    override fun setMentionColor(color: Int) {
        editText.highlightColor = color
    }

    /** The limits are kept by the presenter, which leaves the poster when the text passes them. */
    override fun setConstants(constants: Poster.Constants) {
    }

    override fun showBackgrounds(backgrounds: List<PosterBackground>) {
        this.backgrounds = backgrounds
    }

    override fun setSelectedBackground(id: Int, animate: Boolean) {
        // An id that isn't among the kept backgrounds, or any id before showBackgrounds, leaves
        // the picture as it is.
        val chosen = backgrounds.firstOrNull { it.id == id } ?: return
        background.load(chosen.url)
        // When animated, the new picture fades in from transparent; otherwise it simply swaps.
        if (animate) {
            background.alpha = 0f
            background.animate().alpha(1f)
        }
    }

    override fun showCategoryTitle(title: String) {
        category.text = title
    }

    override fun showTitle(text: String) = showCategoryTitle(text)

    override fun refreshView() = poster.invalidate()

    /** The backgrounds come with the composer's settings: there is nothing more to load here. */
    override fun load(firstLoad: Boolean, trim: Boolean, callback: () -> Unit) = callback()

    override fun setPosterVisible(visible: Boolean, onHidden: () -> Unit) {
        poster.visibility = if (visible) View.VISIBLE else View.GONE
        // onHidden runs at once after hiding and never runs when showing.
        if (!visible) onHidden()
    }

    override fun setActive(active: Boolean) {
        editText.isEnabled = active
    }

    private fun inputMethods() = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    override fun showKeyboard() {
        inputMethods().showSoftInput(editText, 0)
    }

    override fun hideKeyboard() {
        inputMethods().hideSoftInputFromWindow(editText.windowToken, 0)
    }

    override fun onRotationChanged(pitch: Float, roll: Float) {
        // The picture moves 8 dp per unit of tilt: at density 2, a roll of 0.5 moves it 8 px
        // sideways, and pitch moves it up or down.
        val shift = background.resources.displayMetrics.density * 8
        background.translationX = roll * shift
        background.translationY = pitch * shift
    }
}
