/*
 * An adapter for the notification sources settings list. View type 0 gets an actionable UserHolder
 * with click and long-click handlers, and every other type gets a SourcesItemHolder tied to the
 * fragment. Unsubscribing runs the fragment's request wrapped in a progress indicator, then passes
 * success to UnsubscribeConsumer and any error to ErrorToastConsumer.
 */
package com.vk.notifications

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.vk.common.recycler.RecyclerItem
import com.vk.core.extensions.wrapProgress
import com.vk.lists.SimpleAdapter
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.ui.holder.UserHolder

class SourcesAdapter(val activity: Activity, val fragment: SourcesNotificationsSettingsFragment) : SimpleAdapter<RecyclerItem, RecyclerView.ViewHolder>() {

    public override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val recyclerItem = getItem(i) as RecyclerItem
        // Only UserSourceItem rows are bound here, and other item types get no binding from this
        // method.
        if (recyclerItem is UserSourceItem) {
            (viewHolder as UserHolder<UserProfile>).bind(recyclerItem.profile)
        }
    }

    fun unsubscribe(profile: UserProfile) {
        this.fragment.unsubscribe(profile.uid).wrapProgress(this.activity).subscribe(UnsubscribeConsumer(this, profile), ErrorToastConsumer)
    }

    public override fun getItemViewType(i: Int): Int {
        // The item's own viewType chooses the holder, so a UserSourceItem must report 0 or the
        // UserHolder cast in onBindViewHolder fails.
        return (getItem(i) as RecyclerItem).viewType
    }

    public override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return if (i == 0) UserHolder.actionable<UserProfile>(viewGroup).onClick(UserClickHandler(this)).onLongClick(UserLongClickHandler(this)) else SourcesItemHolder(viewGroup, this.fragment)
    }
}
