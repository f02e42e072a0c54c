package com.vk.newsfeed.posting

import android.text.Editable
import android.widget.EditText
import com.vk.dto.newsfeed.entries.Poster
import com.vk.im.ui.views.RichEditText
import com.vk.mentions.MentionUtils
import com.vk.newsfeed.posting.dto.PosterBackground
import com.vk.newsfeed.posting.dto.PosterPreviewItem
import com.vk.newsfeed.posting.dto.PosterSettings
import com.vk.newsfeed.posting.viewpresenter.poster.PosterMentionSpan
import com.vk.newsfeed.posting.viewpresenter.poster.PosterPostingPresenter
import com.vk.utils.sensors.RotationListener

/** The composer's presenter as the poster presenter reports to it, in the composer's own terms. */
interface PresenterContract : PostingScreenContracts.Presenter {
    /** A poster was picked by its id: the bottom panel and the poster show it. */
    fun onPosterSelected() = restoreSelectedPoster()

    /** [updated]: the settings were loaded before, so these previews are not the first (cached) ones. */
    fun onPreviewsLoaded(previews: List<PosterPreviewItem>, updated: Boolean) = setPosterPreviews(previews, !updated)

    fun onPreviewSelected(item: PosterPreviewItem, index: Int) = onPosterApplied(item, index)

    /** The panel scrolls to [offset], the category's first background. */
    fun onCategoryScrolled(categoryId: String, previewId: Int, offset: Int) = onPosterCategorySelected(categoryId, previewId, offset)

    fun onTextUpdated(text: CharSequence) = onPosterTextChanged(text)

    /** The poster's text is past its length or lines: the composer goes back to plain text. */
    fun onTextLimitExceeded() = switchToTextMode()
}

/** The poster's view: the text over the chosen background, with the category's title. */
interface PosterPresenter : BaseView<PosterView>, RotationListener {
    val editText: EditText
    val text: CharSequence
    var cursorPosition: Int
    /** The text's and cursor's colour on the current background. */
    var cursorHint: Int

    fun setText(text: CharSequence)
    fun insertText(text: String)
    fun clearText()
    fun clearMentions()
    fun setMentionColor(color: Int)
    fun setConstants(constants: Poster.Constants)
    fun showBackgrounds(backgrounds: List<PosterBackground>)
    fun setSelectedBackground(id: Int, animate: Boolean)
    fun showCategoryTitle(title: String)
    fun showTitle(text: String)
    fun refreshView()
    fun load(firstLoad: Boolean, trim: Boolean, callback: () -> Unit)
    fun setPosterVisible(visible: Boolean, onHidden: () -> Unit = {})
    fun setActive(active: Boolean)
    fun showKeyboard()
    fun hideKeyboard()
}

/**
 * The poster presenter ([PosterPostingPresenter]); below, the calls that the composer's presenter makes,
 * in the poster presenter's terms.
 */
interface PosterView : BasePresenter, RichEditText.OnSelectionChangedListener {
    fun getMentionUtils(): MentionUtils<PosterMentionSpan>
    fun getView(): PosterPresenter
    fun getViewCursorPosition(): Int
    /** -1 while no background is chosen. */
    fun getSelectedPreviewId(): Int
    fun getSelectedItemWithIndex(): Pair<PosterPreviewItem, Int>?
    fun getConstants(): Poster.Constants?
    fun selectPosterId(id: Int)
    /** [mode]: [PosterPostingPresenter.SELECT] shows it animated, [PosterPostingPresenter.CHECK] only recolours the text. */
    fun selectBackground(previewItem: PosterPreviewItem, remove: Boolean = false, mode: Int)
    fun applyPoster(poster: Poster)
    fun loadSettings(posterSettings: PosterSettings)
    fun hasSettings(): Boolean
    fun selectPreviewItemById(id: Int)
    fun selectNextCategory()
    fun setCursorPosition(position: Int)
    fun getPostingText(): CharSequence
    fun getMentionsText(): String
    fun clearText()
    fun clearMentions()
    fun setMentionsEnabled(enabled: Boolean)
    fun refreshView()
    fun showTitle(text: String)
    fun onBeforeTextChanged(sequence: CharSequence, start: Int, count: Int, after: Int)
    fun showText(text: CharSequence)
    fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int)
    fun onEditableChanged(editable: Editable)
    fun insertMention(id: Int, name: String, groupId: Boolean)
    fun loadWithCallback(trim: Boolean, callback: () -> Unit)
    fun reloadWithCallback(trim: Boolean, callback: () -> Unit)

    fun isLoaded() = hasSettings()
    fun setSettings(settings: PosterSettings) = loadSettings(settings)
    fun setPoster(poster: Poster) = applyPoster(poster)
    fun selectPoster(item: PosterPreviewItem, animate: Boolean = true, position: Int = 0) =
            selectBackground(item, mode = if (animate) PosterPostingPresenter.SELECT else 0)
    fun getSelectedPoster() = getSelectedItemWithIndex()
    fun selectBackground(id: Int) = selectPreviewItemById(id)
    fun getBackgroundId(): Int? = getSelectedPreviewId().takeIf { it != -1 }
    fun getText() = getPostingText()
    fun setText(text: CharSequence) = showText(text)
    fun getRequestText() = getMentionsText()
    fun insertText(text: String) = getView().insertText(text)
    fun getMentionSpansProvider(): MentionUtils<*> = getMentionUtils()
    fun getCursorPosition() = getViewCursorPosition()
    fun setActive(active: Boolean) {
        getView().setActive(active)
        setMentionsEnabled(active)
    }
    fun show() = getView().setPosterVisible(true)
    fun hide(onHidden: () -> Unit) = getView().setPosterVisible(false, onHidden)
    fun requestFocus() = getView().editText.requestFocus()
    fun showKeyboard() = getView().showKeyboard()
    fun hideKeyboard() = getView().hideKeyboard()
}

/** The poster contracts' shared companion (`PostingContracts4.COMPANION`); nothing reads from it. */
object PosterCompanion
