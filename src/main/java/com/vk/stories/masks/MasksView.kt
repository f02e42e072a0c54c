/*
 * Shows a horizontal paginated list of masks beneath a 24dp strip of sticky section headers. The
 * strip holds one header per section with a visible item, plus the section carried over from items
 * scrolled off to the left. Attaching, becoming visible or refresh posts a header pass to the main
 * thread. Each pass reuses a cached header per section, swaps the strip's children to match, and
 * re-posts itself while any header is unmeasured. Once all headers have widths, it aligns, pushes
 * and fades them.
 */
package com.vk.stories.masks

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.vk.core.util.AnimationUtils
import com.vk.core.util.MathUtils
import com.vk.core.util.Screen
import com.vk.dto.masks.MaskSection
import com.vk.dto.masks.MasksListItem
import com.vk.extensions.findView
import com.vk.imageloader.view.VKImageView
import com.vk.lists.AbstractPaginatedView
import com.vk.lists.PaginatedRecyclerAdapter
import com.vk.lists.RecyclerPaginatedView
import com.vk.lists.RecyclerViewUtil
import com.vk.lists.decoration.SpacesItemDecoration
import com.dalsaza.lite.R

class MasksView : FrameLayout {

    companion object {
        /**
         * Caps re-posted header passes, so an unmeasurable header or a repeating exception ends
         * the chain.
         */
        val MAX_RETRY_DEPTH = 10
        private val SIDE_PADDING = Screen.dp(12)
        private const val MIN_ALPHA = 0.7F
        private val MAX_ITEM_WIDTH = Screen.dp(56)
        private val ITEM_SPACING = Screen.dp(8)
    }

    private val handler = Handler(Looper.getMainLooper())
    private val paginatedView: RecyclerPaginatedView = MasksPaginatedView(this, context)

    private val headersContainer = FrameLayout(context)

    /**
     * Header cache keyed by section, so a section keeps one header view across passes instead of
     * being re-inflated.
     */
    private val sectionHeaders = hashMapOf<MaskSection, View>()

    /**
     * Per-pass scratch state, cleared at the start of each pass. sections and headerViews match by
     * index, and headerViewsBySection maps each section to the list item its header aligns to, or
     * to null.
     */
    private val sections = ArrayList<MaskSection>(10)
    private val headerViewsBySection = HashMap<MaskSection, View?>(10)
    private val headerViews = ArrayList<View>(10)

    init {
        setOnClickListener(MasksClickListener)
        addView(paginatedView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Screen.dp(168)).apply {
            gravity = Gravity.TOP
            topMargin = Screen.dp(24)
        })

        addView(headersContainer, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Screen.dp(24)).apply {
            gravity = Gravity.TOP
        })

        with(paginatedView.recyclerView) {
            setPadding(SIDE_PADDING, 0, SIDE_PADDING, 0)
            clipToPadding = false
        }
        paginatedView.setLayoutType(AbstractPaginatedView.LayoutType.LINEAR).setOrientation(LinearLayoutManager.HORIZONTAL).build()
        paginatedView.setSwipeRefreshEnabled(false)
        paginatedView.setItemDecoration(SpacesItemDecoration(ITEM_SPACING, true))
        paginatedView.recyclerView.addOnScrollListener(MasksScrollListener(this))
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, set: AttributeSet) : super(context, set)
    constructor(context: Context, set: AttributeSet, i: Int) : super(context, set, i)

    /**
     * Returns the cached header after rebinding it, or creates, binds and caches a new one.
     */
    private fun obtainHeaderView(section: MaskSection): View {
        if (sectionHeaders.containsKey(section)) {
            return (sectionHeaders[section] as SectionHeaderView).apply {
                bind(section)
            }
        }
        return SectionHeaderView(context).apply {
            bind(section)
            sectionHeaders[section] = this
        }
    }

    /**
     * The relayout is posted first, so headers added by this pass can be measured before the next
     * pass, at depth + 1, reads their widths.
     */
    private fun scheduleLayout(depth: Int) {
        handler.post {
            headersContainer.requestLayout()
        }
        handler.post {
            doLayoutHeaders(paginatedView.recyclerView, depth + 1)
        }
    }

    private fun doLayoutHeaders(recyclerView: RecyclerView, depth: Int) {
        try {
            // refresh starts at depth 0 and each retry adds one, so passes at depths 1 to 10 run
            // and depth 11 ends the chain.
            if (depth > MAX_RETRY_DEPTH) return
            // While the list shows no content, the strip is emptied and no retry is posted.
            if (!paginatedView.isContentShown()) {
                headersContainer.removeAllViews()
                return
            }
            sections.clear()
            headerViewsBySection.clear()
            headerViews.clear()
            val adapter = recyclerView.adapter as PaginatedRecyclerAdapter<*>
            val mAdapter = adapter.adapter as MasksAdapter
            val first = RecyclerViewUtil.getFirstVisiblePosition(recyclerView)
            val last = RecyclerViewUtil.getLastVisiblePosition(recyclerView)
            var view: View? = null
            // Walks left from the first visible item to the nearest earlier item with a section;
            // that section's header stays pinned at the left.
            val prevSection = (first - 1).downTo(0)
                    .firstOrNull { (mAdapter.getItemAt(it) as MasksListItem?)?.getSection() != null }
                    ?.let { (mAdapter.getItemAt(it) as MasksListItem?)?.getSection() }
            prevSection?.let {
                sections += it
                // view is still null here, so the carried-over section has no anchor and is placed
                // at SIDE_PADDING.
                headerViewsBySection[it] = view
            }
            if (first <= last) {
                (first..last).forEach { index ->
                    val section = (mAdapter.getItemAt(index) as MasksListItem?)?.getSection()
                    section?.let {
                        sections += it
                        // The anchor is null when no view holder is bound at that position, which
                        // also falls back to SIDE_PADDING.
                        headerViewsBySection[it] = recyclerView.findViewHolderForAdapterPosition(index)?.itemView
                    }
                }
            }
            repeat(sections.size) { sectionIndex ->
                headerViews += obtainHeaderView(sections[sectionIndex])
            }
            // Walk backwards so removing a child does not shift the ones not yet checked
            for (index in headersContainer.childCount - 1 downTo 0) {
                val child = headersContainer.getChildAt(index)
                if (!headerViews.contains(child)) {
                    headersContainer.removeView(child)
                }
            }
            repeat(headerViews.size) {
                val headerView = headerViews[it]
                if (headerView.parent == null) {
                    headersContainer.addView(headerView)
                }
                // A width of 0 means the header has not been measured yet. It is hidden, and view
                // is set so that a retry is posted.
                if (headerView.measuredWidth == 0) {
                    view = headerView
                    headerView.visibility = View.INVISIBLE
                } else {
                    headerView.visibility = View.VISIBLE
                }
            }

            if (depth <= MAX_RETRY_DEPTH && view != null) {
                scheduleLayout(depth)
            } else {
                if (headerViews.size == 1) {
                    headerViews[0].translationX = SIDE_PADDING.toFloat()
                    headerViews[0].alpha = 1F
                } else if (headerViews.size > 1) {
                    // First pass: each measured header moves to its anchor's left edge, never left
                    // of SIDE_PADDING.
                    repeat(headerViews.size) {
                        val headerView = headerViews[it]
                        if (headerView.measuredWidth > 0) {
                            val nextHeaderView = headerViewsBySection[sections[it]]
                            headerView.translationX = Math.max(SIDE_PADDING, nextHeaderView?.left
                                    ?: SIDE_PADDING).toFloat()
                        }
                    }
                    // Right to left, so that each push can cascade: a header is moved left until
                    // its right edge meets the nearer of the next anchor's left and the next
                    // header's position. Example with SIDE_PADDING 36 px: a carried-over header at
                    // 36 with width 100 and a next anchor at 90 gives min 90 < 136, so it moves to
                    // -10.
                    for (it in headerViews.size - 2 downTo 0) {
                        val headerView = headerViews[it]
                        val nextHeaderView = headerViewsBySection[sections[it + 1]]
                        val leftPadding = nextHeaderView?.left ?: SIDE_PADDING
                        val nextHeaderViewOfItSelf = headerViews[it + 1]
                        val min = Math.min(leftPadding.toFloat(), nextHeaderViewOfItSelf.translationX)
                        if (min < headerView.translationX + headerView.measuredWidth) {
                            headerView.translationX = min - headerView.measuredWidth
                        }
                    }
                    repeat(headerViews.size) {
                        val headerView = headerViews[it]
                        // Width capped at MAX_ITEM_WIDTH, divided by the offset floored at
                        // SIDE_PADDING. A wide header at the left edge gets 56/12, clamped to 1;
                        // one 112dp in gets 0.5. The clamped factor selects alpha between
                        // MIN_ALPHA and 1 through lerp.
                        val factor = (Math.min(headerView.measuredWidth.toFloat(), MAX_ITEM_WIDTH.toFloat()) / Math.max(SIDE_PADDING.toFloat(), headerView.translationX))
                        val clamp = MathUtils.clamp(factor, 0F, 1F)
                        headerView.alpha = AnimationUtils.lerp(MIN_ALPHA, 1F, clamp)
                    }
                }
            }
        } catch (e: Exception) {
             // Any failure, such as a failed adapter cast or an out-of-range index, re-posts the
             // pass at the next depth.
             scheduleLayout(depth)
        }
    }

    fun refresh() {
        scheduleLayout(0)
    }

    fun getHeadersContainer(): FrameLayout = headersContainer
    fun getPagindatedView(): RecyclerPaginatedView = paginatedView

    /**
     * Header showing the section image, and the title only when it is non-blank and the section
     * count is at least 2.
     */
    private inner class SectionHeaderView(context: Context) : LinearLayout(context) {
        private var imageView: VKImageView? = null
        private var titleView: TextView? = null

        private var section: MaskSection? = null

        init {
            orientation = HORIZONTAL
            LayoutInflater.from(context).inflate(R.layout.item_mask_section_header, this, true)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            imageView = findView(R.id.image)
            titleView = findView(R.id.title)

            setOnClickListener(SectionClickListener(this))
        }

        fun bind(section: MaskSection?) {
            // Skips rebinding when both the section and its count are unchanged, so cached headers
            // are not reloaded on every pass.
            if (this.section != section || this.section?.getCount() != section?.getCount()) {
                this.section = section
                if (section == null) {
                    imageView?.setVisibility(View.GONE)
                    titleView?.setVisibility(View.GONE)
                } else {
                    imageView?.setVisibility(View.VISIBLE)
                    imageView?.load(section.getImageUrl())
                    if (!section.getTitle().isNullOrBlank() && section.getCount() >= 2) {
                        titleView?.setVisibility(View.VISIBLE)
                        titleView?.setText(section.getTitle())
                    } else {
                        titleView?.setVisibility(View.GONE)
                    }
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        refresh()
    }

    /**
     * Only a change to VISIBLE starts a new pass; hiding leaves the headers as they are.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            refresh()
        }
    }
}
