package com.vk.fave.views

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.FrameLayout
import com.vk.api.fave.FaveGetTags
import com.vk.attachpicker.events.NotificationCenter
import com.vk.attachpicker.events.NotificationListener
import com.vk.fave.dialogs.FaveEditorNavigator
import com.vk.fave.entities.FaveTag
import com.vk.fave.entities.WithTags
import com.vk.fave.fragments.adapters.TagsSelectedAdapter
import com.vk.pushes.NoOpErrorConsumer
import io.reactivex.disposables.Disposable

/** The user's tags (fave.getTags) to check for a fave; the fave's own tags start checked, a tag the editor saves joins them unchecked. */
class FaveCustomizeTagsView(activity: Activity, tags: WithTags) : FrameLayout(activity) {
    val adapter = TagsSelectedAdapter(tags.tags)
    val list = RecyclerView(activity)
    private var load: Disposable? = null
    private val tagSaved = object : NotificationListener<FaveTag> {
        override fun onNotification(notificationId: Int, view: Int, entry: FaveTag) = adapter.setItems(adapter.items - entry + entry)
    }

    init {
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        addView(list)
    }

    val selectedTags: Collection<FaveTag> get() = adapter.selectedTags

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        load = FaveGetTags().toUiObservable().subscribe(TagsLoadConsumer(this, null), NoOpErrorConsumer)
        NotificationCenter.getInstance().addListener(1204, tagSaved)
    }

    override fun onDetachedFromWindow() {
        load?.dispose()
        NotificationCenter.getInstance().removeListener(tagSaved)
        super.onDetachedFromWindow()
    }

    companion object {
        @JvmStatic
        fun onTagsLoaded(view: FaveCustomizeTagsView, tags: List<FaveTag>) = view.adapter.setItems(tags)

        /** The sheet's + icon: the tag editor for a new tag, for a result in an activity of its own (its Save ends it) over the sheet, so the sheet and the screen under it stay as they are. */
        @JvmStatic
        fun openCreateNewTag(view: FaveCustomizeTagsView) = (view.context as Activity).startActivityForResult(FaveEditorNavigator.resetStartMode(FaveEditorNavigator()).intent(view.context), 0)
    }
}
