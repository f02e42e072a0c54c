package com.vk.stories.d

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.vk.api.stories.StoriesGet
import com.vk.core.util.Screen
import com.vk.dto.stories.model.StoriesContainer

/** An author of the stories block: the name over the counter of the author's stories; a long tap runs the counter's action. */
class StoriesItemHolder(parent: ViewGroup) : RecyclerView.ViewHolder(TextView(parent.context)) {

    /** The counter of an author's stories: its action asks for the author's stories again and tells what the counter holds. */
    class CounterAction(private val ownerId: Int, val count: Int) {
        fun run() {
            StoriesGet().param("owner_id", ownerId).withCallback(CounterCallback(this)).execute()
        }
    }

    init {
        (itemView as TextView).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.BLACK)
            layoutParams = RecyclerView.LayoutParams(Screen.dp(80), ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    fun bind(container: StoriesContainer) {
        val counter = CounterAction(container.ownerId, container.stories.size)
        (itemView as TextView).text = "${container.ownerName}\n${counter.count}"
        itemView.setOnLongClickListener {
            counter.run()
            true
        }
    }
}
