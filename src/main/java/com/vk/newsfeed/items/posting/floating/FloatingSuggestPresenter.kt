package com.vk.newsfeed.items.posting.floating

import android.view.View
import com.vk.dto.newsfeed.SituationalSuggest
import com.vk.newsfeed.posting.PostingFragment
import com.dalsaza.lite.auth.VKAccountManager
import com.dalsaza.lite.data.Analytics

/**
 * The "what's new" block over the feed: it opens the composer on the user's wall (with the current
 * draft, if any), hides while the feed scrolls down and shows again when it scrolls up; once put away
 * it stays away for the screen.
 */
class FloatingSuggestPresenter(private val view: FloatingSuggestView) : FloatingSuggestPresenterContract {
    private var suggest: SituationalSuggest? = null
    private var dismissed = false

    override fun onSuggestShown() {
        Analytics.track("posting_suggest_shown").send()
    }

    /** A scroll down (positive offset) hides the block, a scroll up shows it. */
    override fun onScroll(offset: Int) {
        if (offset != 0) {
            setVisible(offset < 0)
        }
    }

    override fun setSuggest(situationalSuggest: SituationalSuggest) {
        suggest = situationalSuggest
    }

    override fun setVisible(visible: Boolean) {
        view.visibility = if (visible && !dismissed) View.VISIBLE else View.GONE
    }

    override fun onSuggestClick() {
        PostingFragment.Builder().withOwner(VKAccountManager.getCurrent().uid).withDraft().withPoster().open(view.context)
    }

    override fun onCloseClick() = onDismiss()

    fun onDismiss() {
        dismissed = true
        setVisible(false)
    }
}
