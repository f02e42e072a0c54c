package com.vk.fave.views

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.FrameLayout
import com.vk.api.fave.FaveGetTags
import com.vk.fave.dialogs.FaveEditorNavigator
import com.vk.fave.entities.FaveTag
import com.vk.fave.entities.WithTags
import com.vk.fave.fragments.adapters.TagsSelectedAdapter
import com.vk.pushes.NoOpErrorConsumer
import io.reactivex.disposables.Disposable

/** The user's tags (fave.getTags) to check for a fave; the fave's own tags start checked. */
class FaveCustomizeTagsView(activity: Activity, tags: WithTags) : FrameLayout(activity) {
    val adapter = TagsSelectedAdapter(tags.tags)
    val list = RecyclerView(activity)
    private var load: Disposable? = null

    init {
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        addView(list)
    }

    val selectedTags: Collection<FaveTag> get() = adapter.selectedTags

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        load = FaveGetTags().toUiObservable().subscribe(TagsLoadConsumer(this, null), NoOpErrorConsumer)
    }

    override fun onDetachedFromWindow() {
        load?.dispose()
        super.onDetachedFromWindow()
    }

    companion object {
        @JvmStatic
        fun onTagsLoaded(view: FaveCustomizeTagsView, tags: List<FaveTag>) = view.adapter.setItems(tags)

        /** The sheet's + icon: the tag editor for a new tag. */
        @JvmStatic
        fun openCreateNewTag(view: FaveCustomizeTagsView) = FaveEditorNavigator.resetStartMode(FaveEditorNavigator()).open(view.context)
    }
}
