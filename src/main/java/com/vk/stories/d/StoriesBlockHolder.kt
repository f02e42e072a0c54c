/*
 * Turns a list of story containers into a horizontal strip. bind stores the list and redraws the
 * inner adapter, which puts a fixed "add story" cell before one cell per container. While the
 * strip is in a window it listens for the containers-updated notification, and detaching removes
 * that listener. rebind uses blockState to choose between a fresh load and an empty strip. The
 * static getters hand the state and the predicate to other code.
 */
package com.vk.stories.d

import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.attachpicker.events.NotificationCenter
import com.vk.cameraui.CameraUIFragment
import com.vk.core.util.Screen
import com.vk.dto.stories.model.StoriesContainer
import com.vk.navigation.Navigator
import com.vk.stories.StoriesController
import com.vk.stories.StoryViewDialog
import com.vk.stories.a.StoryGroups
import com.dalsaza.lite.R

/**
 * The feed's stories block: "add story", which opens the story camera, then one item per author
 * (StoriesItemHolder), which opens the story viewer at that author. A reload of the stories
 * (StoriesController) binds the block again while it is shown.
 */
class StoriesBlockHolder(parent: ViewGroup) : RecyclerView.ViewHolder(RecyclerView(parent.context)) {

    /** Whether the stories last reloaded have any that the block shows. */
    class BlockState {
        /**
         * Starts true, so rebind loads even before any reload has reported; only setHasMatches
         * changes it.
         */
        var hasMatches = true
            private set

        fun setHasMatches(matches: Boolean) {
            hasMatches = matches
        }
    }

    /**
     * The holder's view is the RecyclerView passed to the superclass constructor, so this cast
     * cannot fail.
     */
    private val list = itemView as RecyclerView
    private var containers: List<StoriesContainer> = emptyList()
    private val blockState = BlockState()
    /**
     * A container matches only if it has at least one story.
     */
    private val containerPredicate: (StoriesContainer) -> Boolean = { it.stories.isNotEmpty() }
    private val containersListener = ContainersListener(this)

    init {
        list.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
        list.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Screen.dp(96))
        list.adapter = BlockAdapter()
        // Listening only between attach and detach means a strip that is off screen gets no
        // updates.
        list.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) =
                    NotificationCenter.getInstance().addListener(StoriesController.CONTAINERS_UPDATED, containersListener)

            override fun onViewDetachedFromWindow(v: View) = NotificationCenter.getInstance().removeListener(containersListener)
        })
    }

    /**
     * Replaces the whole list and redraws every cell, with no diff.
     */
    fun bind(containers: List<StoriesContainer>) {
        this.containers = containers
        list.adapter?.notifyDataSetChanged()
    }

    /** Binds the stories of the shared load again, or none when the last reload had none to show. */
    fun rebind() {
        // When false, the empty list leaves the strip with only the add cell.
        if (blockState.hasMatches) {
            StoryGroups.INSTANCE.load().subscribe({ bind(it) }, { })
        } else {
            bind(emptyList())
        }
    }

    private inner class BlockAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The extra 1 is the add cell: 3 containers give 4 items, and container i sits at position
         * i + 1.
         */
        override fun getItemCount(): Int = containers.size + 1

        override fun getItemViewType(position: Int) = if (position == 0) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == 1) {
                return StoriesItemHolder(parent)
            }
            val view = TextView(parent.context).apply {
                gravity = Gravity.CENTER
                setTextColor(Color.BLACK)
                layoutParams = RecyclerView.LayoutParams(Screen.dp(80), ViewGroup.LayoutParams.MATCH_PARENT)
                setText(R.string.stories_add)
                setOnClickListener { Navigator(CameraUIFragment::class.java).open(it.context) }
            }
            // The add cell needs no binding, so an anonymous holder is enough.
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is StoriesItemHolder) {
                holder.bind(containers[position - 1])
                // adapterPosition is read at click time, and minus 1 skips the add cell, so the
                // viewer opens at the cell's current index.
                holder.itemView.setOnClickListener { StoryViewDialog(it.context, containers, holder.adapterPosition - 1).show() }
            }
        }
    }

    companion object {
        @JvmStatic
        fun getBlockState(holder: StoriesBlockHolder) = holder.blockState

        @JvmStatic
        fun getContainerPredicate(holder: StoriesBlockHolder) = holder.containerPredicate
    }
}
