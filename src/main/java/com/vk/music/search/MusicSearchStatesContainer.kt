/*
 * A ViewAnimator that switches the music search screen between three states: the suggestions list,
 * the sections list and a centered empty-result message, added in that child order. Callers choose
 * the state with the show methods. A sections listener is registered only while the view is
 * attached, and it switches to the empty message when the loaded sections turn out empty. The
 * displayed child index is saved in a Bundle together with the parent state and restored from it.
 */
package com.vk.music.search

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.AppCompatTextView
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewAnimator
import com.dalsaza.lite.R
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.core.util.Screen
import com.vk.core.util.toActivity
import com.vk.music.model.MusicSearchSuggestionModel
import com.vk.music.search.suggestions.MusicSearchSuggestionsContainer
import com.vk.music.sections.MusicSectionsContainer
import com.vk.music.sections.MusicSectionsModel

@SuppressLint("ViewConstructor")
class MusicSearchStatesContainer(ctx: Context, private val sectionsModel: MusicSectionsModel, searchSuggestionModel: MusicSearchSuggestionModel,
                                 onSuggestionClicked: (String) -> Unit) : ViewAnimator(ctx) {
    private val activity: Activity
    private val suggestionsContainer: MusicSearchSuggestionsContainer
    private val sectionsContainer: MusicSectionsContainer
    private val emptyView: TextView
    private val sectionsListener: MusicSectionsModel.SectionsListener

    init {
        // The context must resolve to an Activity, or the !! throws.
        this.activity = context.toActivity()!!
        // A fixed id is needed for the framework to save and restore this view's state.
        this.id = R.id.music_search_states_flipper

        // Child order gives suggestions index 0, sections 1 and the empty view 2. The restored
        // displayedChild relies on this order.
        suggestionsContainer = MusicSearchSuggestionsContainer(activity, searchSuggestionModel).apply {
            setSuggestionsListener(onSuggestionClicked)
            this@MusicSearchStatesContainer.addView(this, this@MusicSearchStatesContainer.generateDefaultLayoutParams().apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            })
        }

        sectionsContainer = MusicSectionsContainer.createDefault(ctx, sectionsModel).apply {
            this@MusicSearchStatesContainer.addView(this, this@MusicSearchStatesContainer.generateDefaultLayoutParams().apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            })
        }


        // Unlike the other two children, this view wraps its text and sits horizontally centered,
        // 136dp below the top.
        emptyView = AppCompatTextView(context).apply {
            setTextColor(0xff71757a.toInt())
            textSize = 14f
            setText(R.string.music_search_empty)
            setPadding(Screen.dp(16f), 0, Screen.dp(16f), 0)
            this@MusicSearchStatesContainer.addView(this, this@MusicSearchStatesContainer.generateDefaultLayoutParams().apply {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                topMargin = Screen.dp(136f)
            })
        }


        sectionsListener = object : MusicSectionsModel.SectionsListener{
            override fun onRefreshed(model: MusicSectionsModel) {
            }

            override fun onRefreshFailed(model: MusicSectionsModel, exception: VKApiExecutionException) {
            }

            override fun onLoaded(model: MusicSectionsModel) {
                // The empty message is shown only for a non-null, empty list. Null sections or a
                // non-empty list leave the current state as it is.
                if (model.sections?.isEmpty() == true)
                    showEmpty()
            }

            override fun onLoadFailed(model: MusicSectionsModel, exception: VKApiExecutionException) {
            }
        }
    }

    /**
     * Suggestions are refreshed on every call. It returns true only if the shown child changed, so
     * a second call in a row returns false.
     */
    fun showSuggestions(): Boolean {
        val index = indexOfChild(suggestionsContainer)
        val changed = displayedChild != index
        suggestionsContainer.refresh()
        displayedChild = index
        return changed
    }

    /**
     * Sections are reset and reloaded even when they were already shown.
     */
    fun showSections() {
        displayedChild = indexOfChild(sectionsContainer)
        sectionsContainer.resetAndLoad()
    }

    fun showEmpty() {
        displayedChild = indexOfChild(emptyView)
    }

    /**
     * Scrolls to the top only while sections are shown. In any other state it does nothing and
     * loads nothing.
     */
    fun refreshSections() {
        if (displayedChild != indexOfChild(sectionsContainer))
            return
        sectionsContainer.scrollToTop()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This pairs with the removal in onDetachedFromWindow, so the model holds the listener
        // only while this view is attached.
        sectionsModel.addListener(sectionsListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        sectionsModel.removeListener(sectionsListener)
    }

    /**
     * Expects the Bundle written by onSaveInstanceState, and any other state goes straight to the
     * parent. The child index is restored before the parent's state.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            displayedChild = state.getInt("VISIBLE_CHILD_ITEM")
            super.onRestoreInstanceState(state.getParcelable("PARENT_STATE"))
        } else
            super.onRestoreInstanceState(state)
    }

    /**
     * Stores the parent's state and the displayed index under the keys that onRestoreInstanceState
     * reads back.
     */
    override fun onSaveInstanceState(): Parcelable {
        val parcelable = super.onSaveInstanceState()

        return Bundle().apply {
            putParcelable("PARENT_STATE", parcelable)
            putInt("VISIBLE_CHILD_ITEM", displayedChild)
        }
    }
}
