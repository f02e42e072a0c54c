/*
 * Holds the selection state for a poster post (text over a chosen background) and relays it
 * between the posting presenter and the poster view. loadSettings builds the background list and
 * preview items from the settings categories. Selection calls then update the view's highlighted
 * background, cursor and mention colours and category title, and notify postingPresenter. Text
 * callbacks from the view go through mentionsHelper, so attach must run before any text or mention
 * method. onEditableChanged also checks the text's length and line-break limits.
 */
package com.vk.newsfeed.posting.viewpresenter.poster

import android.text.Editable
import com.vk.dto.newsfeed.entries.Poster
import com.vk.emoji.Emoji
import com.vk.mentions.MentionSuggestViewer
import com.vk.mentions.MentionUtils
import com.vk.mentions.MentionsEditTextHelper
import com.vk.newsfeed.posting.PosterPresenter
import com.vk.newsfeed.posting.PosterView
import com.vk.newsfeed.posting.PresenterContract
import com.vk.newsfeed.posting.dto.PosterBackground
import com.vk.newsfeed.posting.dto.PosterConfigCategory
import com.vk.newsfeed.posting.dto.PosterPreviewItem
import com.vk.newsfeed.posting.dto.PosterSettings

class PosterPostingPresenter(
    private val postingPresenter: PresenterContract,
    private val postingView: PosterPresenter
) : PosterView {
    private var settings: PosterSettings? = null
    private var previewItems: List<PosterPreviewItem>? = null
    private var backgrounds: List<PosterBackground>? = null
    private var selectedId: Int? = null
    private var selectedItem: PosterPreviewItem? = null
    private var selectedIndex: Int = -1
    private var currentBackground: PosterBackground? = null
    private var selectedPreviewItem: PosterPreviewItem? = null
    private var selectedCategory: PosterConfigCategory? = null
    private var mentionsEnabled: Boolean = false
    private val mentionUtils: MentionUtils<PosterMentionSpan> =
        PosterMentionUtils(this)
    private var cursorColor: Int? = null

    private lateinit var mentionsHelper: MentionsEditTextHelper

    override fun getMentionUtils() = mentionUtils

    override fun getView(): PosterPresenter = postingView

    override fun getViewCursorPosition(): Int = postingView.cursorPosition

    override fun getSelectedPreviewId(): Int = selectedPreviewItem?.id ?: -1

    override fun getSelectedItemWithIndex(): Pair<PosterPreviewItem, Int>? =
        selectedItem?.let { it to selectedIndex }

    override fun getConstants(): Poster.Constants? = settings?.constants

    override fun selectPosterId(id: Int) {
        setSelectedId(id)
        postingPresenter.onPosterSelected()
    }

    override fun selectBackground(previewItem: PosterPreviewItem, remove: Boolean, mode: Int) {
        // A background matches only when its id equals the item's and it is not already selected,
        // so re-selecting the current preview does nothing.
        val background =
            backgrounds?.firstOrNull { it.id == previewItem.id && it.id != selectedPreviewItem?.id }
        background?.let {
            selectedPreviewItem = previewItem
            applyCursorState(it.id, it.postfix, mode)
            // The category is switched only if some settings category lists this id; otherwise the
            // previous category and its title stay.
            settings?.categories?.find { category -> category.backgrounds.any { item -> item.id == previewItem.id } }
                ?.let { category ->
                    setSelectedCategory(category)
                }
        }
    }

    override fun applyPoster(poster: Poster) {
        selectedId = poster.id
        val background =
            PosterBackground(poster.id, poster.postfix, poster.height, null, poster.width, poster.url)
        currentBackground = background
        // When applyPoster runs before any settings are loaded, the view gets a one-element list
        // with just this poster's background, so the selection has something to mark.
        if (backgrounds.isNullOrEmpty()) {
            postingView.showBackgrounds(listOf(background))
            applyCursorState(poster.id, poster.postfix, SELECT)
        } else {
            applyCursorState(poster.id, poster.postfix, SELECT)
        }
    }

    override fun loadSettings(posterSettings: PosterSettings) {
        // settingsUpdated is false only on the first load. The equality check lets an identical
        // reload skip showBackgrounds.
        val settingsUpdated = settings != null
        val settingsEquality = posterSettings == settings
        settings = posterSettings
        previewItems =
            posterSettings.categories.flatMap { it.backgrounds }.let { p ->
                p.toMutableList().let { mutableList ->
                    if (!mutableList.any { it.id == currentBackground?.id }) {
                        currentBackground?.let {
                            mutableList.add(0, it)
                        }
                    }
                    backgrounds = mutableList.toList()
                    // Backgrounds whose toPreviewItem yields null are dropped, so previewItems can
                    // be shorter than backgrounds and their indexes need not line up.
                    backgrounds?.asSequence()?.mapNotNull { it.toPreviewItem() }?.toList()
                }
            }
        posterSettings.constants?.let { constants ->
            postingView.setConstants(constants)
        }
        if (!settingsEquality) {
            backgrounds?.let { backgroundList ->
                postingView.showBackgrounds(backgroundList)
            }
        }

        // Nothing was applied yet, so the first category is chosen, but only on the first load, to
        // keep a user-chosen category across reloads.
        if (selectedId == null) {
            postingPresenter.onPreviewsLoaded(
                previewItems!!, settingsUpdated
            )
            if (!settingsUpdated) setSelectedCategory(posterSettings.categories.getOrNull(0))
        } else {
            // Re-resolves the stored id against the newly built preview list before the presenter
            // is notified.
            setSelectedId(selectedId)
            postingPresenter.onPreviewsLoaded(previewItems!!, settingsUpdated)
        }
    }

    override fun hasSettings() = settings != null

    override fun selectPreviewItemById(id: Int) {
        // indexOfFirst gives -1 for an unknown id, getOrNull(-1) is null, and the method returns
        // without notifying.
        previewItems?.indexOfFirst { it.id == id }?.let {
            val item = previewItems?.getOrNull(it) ?: return
            selectBackground(item, mode = CHECK)
            postingPresenter.onPreviewSelected(item, it)
        }
    }

    override fun selectNextCategory() {
        val next = settings?.categories?.takeIf { it.isNotEmpty() }?.let { categories ->
            val index = categories.indexOfFirst { it.id == selectedCategory?.id }
            // Wraps around. With 3 categories and the third selected, (2 + 1) % 3 = 0 picks the
            // first. With no selected category, the index is -1 and also maps to the first.
            categories.getOrNull((index + 1) % categories.size)
        }
        next?.also {
            setSelectedCategory(it)
            scrollToCategory(next)
        }
    }

    override fun setCursorPosition(position: Int) {
        postingView.clearMentions()
        // Clamps to the text: position 50 on 20 characters gives 20, and any negative position
        // puts the cursor at the end.
        postingView.text.length.let { size ->
            if (position >= 0) {
                minOf(position, size)
            } else {
                size
            }.let {
                postingView.cursorPosition = it
            }
        }
    }

    override fun getPostingText(): CharSequence {
        return postingView.text
    }

    override fun getMentionsText(): String {
        return mentionsHelper.getTextWithMentions()
    }

    override fun clearText() {
        postingView.clearText()
    }

    override fun clearMentions() {
        postingView.clearMentions()
    }

    override fun setMentionsEnabled(enabled: Boolean) {
        // Repeated calls with the same value never reach the helper.
        if (mentionsEnabled == enabled) return
        mentionsEnabled = enabled
        mentionsHelper.setMentionsEnabled(enabled)
    }

    override fun refreshView() {
        postingView.refreshView()
    }

    override fun attach() {
        super.attach()
        // mentionsHelper is lateinit, so every text and mention method fails until this runs. The
        // cast throws if postingPresenter is not a MentionSuggestViewer.
        mentionsHelper =
            MentionsEditTextHelper(
                postingView.editText,
                postingPresenter as MentionSuggestViewer,
                mentionUtils
            )
    }

    override fun showTitle(text: String) {
        postingView.showTitle(text)
    }

    override fun onBeforeTextChanged(sequence: CharSequence, start: Int, count: Int, after: Int) {
        mentionsHelper.beforeTextChanged(sequence, start, count, after)
    }

    override fun showText(text: CharSequence) {
        postingView.setText(text)
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        sequence?.let {
            postingPresenter.onTextUpdated(it)
            mentionsHelper.onTextChanged(it, start, before, count)
        }
    }


    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        // Mention handling reacts only to a collapsed cursor, not to a range selection.
        if (selStart != selEnd) return
        mentionsHelper.onSelectionChanged(selStart)
    }

    override fun onEditableChanged(editable: Editable) {
        Emoji.getInstance().replaceEmoji(editable)
        // The local shadows the field. It records whether the helper was already rewriting the
        // text before afterTextChanged, and in that case the limit checks are skipped.
        val mentionsEnabled = mentionsHelper.isUpdatingText()
        mentionsHelper.afterTextChanged(editable)
        if (mentionsEnabled) return
        // The limit comes from the settings constants, or 160 without them. Under the limit, more
        // than 3 line breaks (5 or more lines) is reported the same way.
        if (postingView.text.length > (settings?.constants?.getMaxLength() ?: DEFAULT_MAX_TEXT_LENGTH)) {
            postingPresenter.onTextLimitExceeded()
        } else {
            postingView.text.toString().filter { it == '\n' }.count().takeIf { it > 3 }?.let {
                postingPresenter.onTextLimitExceeded()
            }
        }
    }

    override fun insertMention(id: Int, name: String, groupId: Boolean) {
        // Group ids are passed negated: group 15 becomes -15.
        mentionsHelper.insertMention(groupId.let { if (it) -id else id }, name)
    }

    override fun loadWithCallback(trim: Boolean, callback: () -> Unit) {
        // The first load argument is true here and false in reloadWithCallback; both pass trim and
        // callback through.
        postingView.load(true, trim, callback)
    }

    override fun reloadWithCallback(trim: Boolean, callback: () -> Unit) {
        postingView.load(false, trim, callback)
    }

    override fun onStart() = super.onStart()

    override fun onStop() = super.onStop()

    override fun onResume() = super.onResume()

    override fun onPause() = super.onPause()

    private fun setSelectedCategory(category: PosterConfigCategory?) {
        selectedCategory = category
        // A null category clears the title with an empty string.
        selectedCategory?.let { postingView.showCategoryTitle(it.title) } ?: postingView.showCategoryTitle("")
    }

    private fun setSelectedId(id: Int?) {
        selectedId = id
        selectedIndex = previewItems?.let {
            // An id not in the list gives -1 and thus a null selectedItem. With no preview list,
            // the index falls back to 0, but selectedItem is still null.
            it.indexOfFirst { it.id == id }
        } ?: 0
        selectedItem = previewItems?.getOrNull(selectedIndex)
    }

    private fun scrollToCategory(category: PosterConfigCategory) {
        // The offset is the count of backgrounds in all categories before this one. Sizes 4, 6, 3
        // give 10 for the third. A prepended applyPoster background is not counted, and a category
        // not found yields the total of all.
        val result = settings?.categories
            .orEmpty().let {
                var result = 0
                for (entry in it) {
                    if (entry == category) {
                        break
                    }
                    result += entry.backgrounds.size
                }
                result
            }
        postingPresenter.onCategoryScrolled(category.id, selectedPreviewItem?.id ?: 0, result)
    }

    private fun applyCursorState(id: Int, postfix: Int, mode: Int) {
        // CHECK leaves the view's highlighted background untouched. SELECT passes true, and any
        // other mode passes false.
        if (mode != CHECK) postingView.setSelectedBackground(id, mode == SELECT)
        // semi-transparent variant of the color for mentions
        (postfix + 0x88000000).toInt().also {
            // Only the mention colour gets the adjusted value; the cursor hint and stored
            // cursorColor take the raw postfix.
            postingView.cursorHint = postfix
            postingView.setMentionColor(it)
        }.also {
            cursorColor = postfix
            val editable = postingView.editText.editableText
            // Mentions already in the text are recoloured so they follow the new background.
            editable.getSpans(0, editable.length, mentionUtils.spanClass).forEach { span ->
                span.setColor(postfix)
            }
        }
    }

    companion object {
        /**
         * Modes for applyCursorState: SELECT highlights in the view, and CHECK only updates
         * colours.
         */
        const val SELECT = 1
        const val CHECK = 2
        private const val DEFAULT_MAX_TEXT_LENGTH = 160
    }
}
