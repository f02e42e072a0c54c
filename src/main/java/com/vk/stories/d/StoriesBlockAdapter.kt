package com.vk.stories.d

import android.view.ViewGroup
import com.vk.dto.stories.model.StoriesContainer
import com.vk.lists.SimpleAdapter
import com.vk.stories.a.StoryGroups
import io.reactivex.disposables.Disposable

/** The feed's stories block as the feed's first row, shown once the stories have loaded. */
class StoriesBlockAdapter : SimpleAdapter<List<StoriesContainer>, StoriesBlockHolder>() {

    /** Loads the stories through StoryGroups; a failure leaves the block as it was. */
    fun load(): Disposable = StoryGroups.INSTANCE.load().subscribe({ setItems(listOf(it)) }, { })

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = StoriesBlockHolder(parent)

    override fun onBindViewHolder(holder: StoriesBlockHolder, position: Int) = holder.bind(getItem(position))
}
