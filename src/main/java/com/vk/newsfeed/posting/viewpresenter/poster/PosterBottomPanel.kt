/*
 * Drives the composer's bottom bar from three flags that update() turns into what shows. The
 * poster row is visible only while it is wanted and the mention list is away, and the "Aa" button
 * looks selected only outside poster mode. The row's first child is that button. setPreviews puts
 * one thumbnail per background after it, tagged with the background's id, and selectPoster,
 * updatePoster and selectCategory find thumbnails by that tag or by an index shifted past the
 * button.
 */
package com.vk.newsfeed.posting.viewpresenter.poster

import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.imageloader.view.VKImageView
import com.vk.newsfeed.posting.PostingScreenContracts
import com.vk.newsfeed.posting.PostingPresenter
import com.vk.newsfeed.posting.dto.PosterPreviewItem

/**
 * The composer's bottom panel: the row of poster backgrounds (`posting_poster_panel`; "Aa" first, for plain text), shown
 * while the text fits a poster and the mention list is away, the "@" and "Place" buttons and the progress.
 */
class PosterBottomPanel(root: View, private val posting: PostingPresenter) : PostingScreenContracts.BottomController {
    private val panel: HorizontalScrollView = root.findViewById(R.id.posting_poster_panel)
    private val previews: LinearLayout = root.findViewById(R.id.posting_poster_previews)
    private val textMode: TextView = root.findViewById(R.id.posting_poster_text_mode)
    private val place: View = root.findViewById(R.id.posting_attach_place)
    private val mention: View = root.findViewById(R.id.posting_mention)
    private val progress: View = root.findViewById(R.id.posting_progress)
    private var panelShown = false
    private var mentionsShown = false
    private var posterMode = false

    init {
        textMode.setOnClickListener { posting.closePoster() }
        mention.setOnClickListener { posting.onMentionClick() }
    }

    private fun update() {
        panel.visibility = if (panelShown && !mentionsShown) View.VISIBLE else View.GONE
        textMode.isSelected = !posterMode
    }

    override fun showPosterPanel(animate: Boolean) {
        panelShown = true
        update()
    }

    override fun hidePosterPanel() {
        panelShown = false
        update()
    }

    override fun setPreviews(previews: List<PosterPreviewItem>) {
        // Keeps child 0, the "Aa" button, and drops the older thumbnails; when only the button is
        // there, nothing is removed.
        this.previews.removeViews(1, this.previews.childCount - 1)
        // Thumbnails take the button's width: for 64 px, each is 64 px square with 4 px padding
        // and an 8 px left margin.
        val size = textMode.layoutParams.width
        for (item in previews) {
            val view = VKImageView(panel.context)
            view.tag = item.getId()
            view.setBackgroundResource(R.drawable.posting_poster_frame)
            view.setPadding(size / 16, size / 16, size / 16, size / 16)
            view.setPlaceholderImage(R.drawable.posting_poster_preview)
            view.load(item.getPreview())
            // openPoster runs first, so the poster is open before the choice is marked and
            // reported.
            view.setOnClickListener {
                if (!posterMode) posting.openPoster()
                selectPoster(item)
                posting.onPosterSelected(item)
            }
            this.previews.addView(view, ViewGroup.MarginLayoutParams(size, size).apply { leftMargin = size / 8 })
        }
    }

    private fun preview(item: PosterPreviewItem): VKImageView? = previews.findViewWithTag(item.getId())

    override fun selectPoster(item: PosterPreviewItem) {
        // Starts at 1 to leave the "Aa" button alone; an id with no thumbnail clears every mark.
        for (i in 1 until previews.childCount) {
            previews.getChildAt(i).isSelected = previews.getChildAt(i).tag == item.getId()
        }
    }

    override fun updatePoster(item: PosterPreviewItem) {
        preview(item)?.load(item.getPreview())
    }

    /** Scrolls the row to the [index]-th background. */
    override fun selectCategory(index: Int, animate: Boolean) {
        // Index 0 is child 1, the first thumbnail after the button; an index past the last
        // thumbnail gets null and nothing scrolls.
        val child = previews.getChildAt(index + 1) ?: return
        if (animate) panel.smoothScrollTo(child.left, 0) else panel.scrollTo(child.left, 0)
    }

    override fun showPosterControls() {
        posterMode = true
        // Leaving mention mode here lets the row show again if it is wanted.
        mentionsShown = false
        update()
    }

    override fun showTextControls() {
        posterMode = false
        mentionsShown = false
        update()
    }

    override fun showMentionControls() {
        mentionsShown = true
        update()
    }

    override fun showDefaultState() {
        mentionsShown = false
        update()
    }

    override fun showCompletedState() = showDefaultState()

    override fun setProgressVisible(visible: Boolean) {
        progress.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The composer's bar has no extra button besides "Settings", which stays. */
    override fun setExtraButtonVisible(visible: Boolean) {
    }

    override fun hideGeoButton() {
        place.visibility = View.GONE
    }

    override fun hideMentionButton() {
        mention.visibility = View.GONE
    }
}
