package com.vk.stories.d

import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.vk.cameraui.CameraUIFragment
import com.vk.core.util.Screen
import com.vk.dto.stories.model.StoriesContainer
import com.vk.navigation.Navigator
import com.vk.stories.StoryViewDialog
import com.dalsaza.lite.R

/**
 * The feed's stories block: "add story", which opens the story camera, then one item per author,
 * which opens the story viewer at that author.
 */
class StoriesBlockHolder(parent: ViewGroup) : RecyclerView.ViewHolder(RecyclerView(parent.context)) {

    private val list = itemView as RecyclerView
    private var containers: List<StoriesContainer> = emptyList()

    init {
        list.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
        list.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Screen.dp(96))
        list.adapter = BlockAdapter()
    }

    fun bind(containers: List<StoriesContainer>) {
        this.containers = containers
        list.adapter?.notifyDataSetChanged()
    }

    private inner class BlockAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = containers.size + 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = TextView(parent.context).apply {
                gravity = Gravity.CENTER
                setTextColor(Color.BLACK)
                layoutParams = RecyclerView.LayoutParams(Screen.dp(80), ViewGroup.LayoutParams.MATCH_PARENT)
            }
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView as TextView
            if (position == 0) {
                view.setText(R.string.stories_add)
                view.setOnClickListener { Navigator(CameraUIFragment::class.java).open(it.context) }
            } else {
                view.text = containers[position - 1].ownerName
                view.setOnClickListener { StoryViewDialog(it.context, containers, holder.adapterPosition - 1).show() }
            }
        }
    }
}
