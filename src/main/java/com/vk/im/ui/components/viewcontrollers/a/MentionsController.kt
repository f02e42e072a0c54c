/*
 * Shows a bottom sheet of mention suggestions for the write bar's RichEditText. MentionsManager
 * watches the text and reports queries to SuggestionsSupplier, which starts a member search in
 * DialogMentionComponent. The search results come back through MentionComponentCallback and decide
 * whether the sheet should show. Every show or hide sets isVisibleRequested and then runs
 * updateVisibility. The first time the sheet must appear, updateVisibility inflates it from a
 * ViewStub. The host must forward onAttach, onDetach, onPause and onDestroy, which pass straight
 * to the component.
 */
package com.vk.im.ui.components.viewcontrollers.a

import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.vk.core.ui.VkBottomSheetBehavior
import com.vk.core.util.Screen
import com.vk.core.util.toActivity
import com.vk.extensions.ViewExt
import com.vk.im.engine.ImEngine
import com.vk.im.engine.models.Member
import com.vk.im.ui.R
import com.vk.im.ui.components.dialog_mention.DialogMentionComponent
import com.vk.im.ui.components.dialog_mention.DialogMentionComponentCallback
import com.vk.im.ui.utils.mentions.MentionSuggestionsSupplier
import com.vk.im.ui.utils.mentions.MentionsManager
import com.vk.im.ui.views.RichEditText

class MentionsController(
        private val imEngine: ImEngine,
        val dialogId: Int,
        private val rootView: View,
        val callback: MentionsCallback
) {

    /**
     * Gates supplied by the host: while isAvailable is false, updateVisibility changes nothing;
     * while isSuppressed is true, typed queries are declined.
     */
    interface MentionsCallback {
        fun isAvailable(): Boolean
        fun isSuppressed(): Boolean
    }


    private val editText = rootView.findViewById<RichEditText>(R.id.writebar_edit)
    private val mentionsManager = MentionsManager(editText, SuggestionsSupplier())
    private val mentionComponent = DialogMentionComponent(imEngine).also { it.setCallback(MentionComponentCallback()) }
    private var isInflated = false
    /**
     * Holds the requested visibility only; whether the sheet actually shows also depends on the
     * screen in updateVisibility.
     */
    private var isVisibleRequested = false

    /**
     * Assigned only in inflateMentions, so they may be read only once isInflated is true; reading
     * them earlier throws for an uninitialized lateinit.
     */
    lateinit private var mentionsCoordinatorLayout: CoordinatorLayout
    lateinit private var mentionsBottomSheetBehavior: VkBottomSheetBehavior<RecyclerView>

    fun onAttach() {
        mentionComponent.onAttach()
    }

    fun onDetach() {
        mentionComponent.onDetach()
    }

    fun onPause() {
        mentionComponent.onPause()
    }

    fun onDestroy() {
        mentionComponent.destroy()
    }

    private fun requestShow() {
        isVisibleRequested = true
        updateVisibility()
    }

    private fun requestHide() {
        isVisibleRequested = false
        updateVisibility()
    }

    private fun updateVisibility() {
        if (!callback.isAvailable()) return

        val activity = rootView.context.toActivity()
        // Example: a request on a phone in landscape gives show = false, so the sheet stays
        // hidden; on a tablet a request shows it in either orientation.
        val show = isVisibleRequested && (Screen.isTablet(activity) || Screen.isPortrait(activity))

        // Hiding before the first inflation returns early, so the stub is inflated only when the
        // sheet really has to appear.
        if (!show && !isInflated) return
        if (!isInflated) inflateMentions()

        mentionsCoordinatorLayout.visibility = if (show) View.VISIBLE else View.GONE

        if (!show) {
            // 300 ms after hiding, the sheet is collapsed back to its peek height, so the next
            // show starts from there rather than from wherever the user left it.
            mentionsCoordinatorLayout.postDelayed({
                        mentionsBottomSheetBehavior.updateState(BottomSheetBehavior.STATE_COLLAPSED)
                    },
                    300
            )
        }
    }

    /**
     * Runs at most once: a ViewStub can be inflated only once, and isInflated guards a second
     * call.
     */
    private fun inflateMentions() {
        if (isInflated) return
        val mentionsContainerStub = rootView.findViewById<ViewStub>(R.id.mentions_container_stub)
        val inflated = mentionsContainerStub.inflate()
        val mentionsContainer: ViewGroup = inflated.findViewById(R.id.mentions_container)

        mentionsContainer.addView(mentionComponent.createView(mentionsContainer, null))
        mentionsCoordinatorLayout = inflated.findViewById(R.id.mentions_cl)
        // The container's CoordinatorLayout params must carry a VkBottomSheetBehavior, or this
        // cast throws.
        mentionsBottomSheetBehavior = (mentionsContainer.layoutParams as CoordinatorLayout.LayoutParams).behavior as VkBottomSheetBehavior<RecyclerView>
        mentionsBottomSheetBehavior.setBottomSheetCallback(MentionsBottomSheetCallback())
        // Being hideable lets the user swipe the sheet away; MentionsBottomSheetCallback turns
        // STATE_HIDDEN into requestHide.
        mentionsBottomSheetBehavior.setHideable(true)
        mentionsBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
        mentionsBottomSheetBehavior.setPeekHeight(Screen.dp(160))

        // Set only after both lateinit fields are assigned, so isMentionsVisible and
        // updateVisibility never read them unset.
        isInflated = true
    }

    private inner class SuggestionsSupplier : MentionSuggestionsSupplier {
        override fun onSuggestionsHidden() {
            // Resets the component's search, with id 0 and a null query, before hiding the sheet.
            mentionComponent.search(0, null)
            requestHide()
        }

        override fun onQueryChanged(searchStr: String): Boolean {
            // Returning false leaves both the search and the sheet untouched; returning true
            // reports that the query was handled.
            if (callback.isSuppressed()) return false

            mentionComponent.search(dialogId, searchStr)
            // Has the same effect as requestShow; an empty result list will hide the sheet again
            // through onMembersUpdated.
            isVisibleRequested = true
            updateVisibility()
            return true
        }

        override fun isMentionsVisible(): Boolean {
            // Checks inflation first so the lateinit layout is never read before it exists.
            if (!isInflated) return false
            return ViewExt.isVisible(mentionsCoordinatorLayout)
        }
    }

    private inner class MentionComponentCallback : DialogMentionComponentCallback {
        override fun onMemberClicked(member: Member) {
            mentionsManager.insertMention(member)
            requestShow()
        }

        override fun onMembersUpdated(models: List<Member>) {
            // An empty result hides the sheet; one or more members show it.
            if (models.isEmpty()) {
                requestHide()
            } else {
                requestShow()
            }
        }
    }

    private inner class MentionsBottomSheetCallback : VkBottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == VkBottomSheetBehavior.STATE_HIDDEN) {
                requestHide()
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }

}
