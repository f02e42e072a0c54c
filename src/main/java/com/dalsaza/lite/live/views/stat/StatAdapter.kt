/*
 * Shows a stats list in a RecyclerView, where each Item's Type picks a title row, a stat row with
 * a count, a spacer, a user row, or a footer for a viewer count or the empty state. The view type
 * is the enum ordinal, and onCreateViewHolder maps it back through Type.values(). User rows bind a
 * profile, show online status and an action icon, and clicks on that icon go to the presenter with
 * the profile and position. Callers fill the public items list, and nothing here notifies the
 * adapter when it changes.
 */
package com.dalsaza.lite.live.views.stat

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.vk.core.d.RecoloredDrawable
import com.vk.core.util.getPluralsWithCount
import com.dalsaza.lite.R
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.auth.VKAccountManager
import com.dalsaza.lite.live.views.stat.elements.StatMore
import com.dalsaza.lite.live.views.stat.elements.StatStat
import com.dalsaza.lite.live.views.stat.elements.StatTitle
import com.dalsaza.lite.ui.holder.UserHolder
import me.brasavel.appkit.utils.V

class StatAdapter(val presenter: StatContract.Presenter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object

    /**
     * Every method indexes this list directly by position, so its contents must match what the
     * RecyclerView was last told.
     */
    val items = arrayListOf<Item>()

    /**
     * The ordinal is the view type, so USER gives 3.
     */
    override fun getItemViewType(position: Int): Int = items[position].type.ordinal

    /**
     * Inverts getItemViewType and fixes each row height in dp: title 56, stat 48, delimiter 8,
     * more and empty 80.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = with(Type.values()[viewType]) {
        when (this) {
            Type.TITLE -> object : RecyclerView.ViewHolder(with(StatTitle(parent.context)) {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, V.dp(56f))
                this
            }) {}
            Type.STAT -> object : RecyclerView.ViewHolder(with(StatStat(parent.context)) {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, V.dp(48f))
                this
            }) {}
            Type.DELIMITER -> object : RecyclerView.ViewHolder(with(View(parent.context)) {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, V.dp(8f))
                this
            }) {}
            Type.USER -> UserViewHolder(parent)
            // MORE and EMPTY share one StatMore view, and onBindViewHolder sets its text
            // differently for each.
            Type.MORE, Type.EMPTY -> object : RecyclerView.ViewHolder(with(StatMore(parent.context)) {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, V.dp(80f))
                this
            }) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The item label lets the inner blocks reach the Item while the holder's view is the
        // receiver.
        with(items[position]) item@{
            when (type) {
                Type.TITLE -> {
                    with(holder.itemView as StatTitle) {
                        title.text = this@item.title
                    }
                }
                Type.STAT -> {
                    with(holder.itemView as StatStat) {
                        title.text = this@item.title
                        count.text = this@item.count.toString()
                    }
                }
                Type.USER -> {
                    with(holder as UserViewHolder) {
                        // A USER item must carry a profile, or the !! throws.
                        bind(this@item.profile!!)
                        // The online status comes from the same item's profile, drawn at size 48.
                        UserHolder.bindOnlineStatus(onlineIcon, items[position].profile, 48)
                    }
                }
                Type.MORE -> {
                    with(holder.itemView as StatMore) {
                        with(holder.itemView) {
                            // The item's count picks the plural form and fills in the number of
                            // viewers.
                            title.text = context.getPluralsWithCount(R.plurals.whook_stats_viewers, this@item.count)
                        }
                    }
                }
                Type.EMPTY -> {
                    with(holder.itemView as StatMore) {
                        with(holder.itemView) {
                            title.text = context.getString(R.string.whook_stats_empty_viewers)
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Builds a stat_item row through UserHolder and keeps onlineIcon public so onBindViewHolder
     * can set the online status.
     */
    private inner class UserViewHolder(parent: ViewGroup) :
        UserHolder<UserProfile>(parent, R.layout.stat_item, false, false, true) {
        val onlineIcon: ImageView = itemView.findViewById(R.id.online)
        private val actionIcon: ImageView = itemView.findViewById(R.id.action)

        override fun bind(user: UserProfile) {
            super.bind(user)
            // A recycled holder may still run a fade from an earlier bind, so it is cancelled and
            // alpha is restored before the icon is chosen.
            actionIcon.animate().cancel()
            actionIcon.alpha = 1f
            // Friends and the current account get the status icon, and anyone else gets an add
            // icon that stays visible.
            if (user.isFriend || user.uid == VKAccountManager.getCurrent().uid) {
                actionIcon.setImageDrawable(
                    RecoloredDrawable(
                        resources.getDrawable(R.drawable.status_thumb_24),
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.button_color_white
                        )
                    )
                )
                // selected only works once. It is cleared here, and the icon shows and fades over
                // 500 ms after a 5 s delay. Later binds hide the icon.
                if (items[adapterPosition].selected) {
                    items[adapterPosition].selected = false
                    actionIcon.visibility = View.VISIBLE
                    actionIcon.animate().setStartDelay(5000).setDuration(500)
                        .alpha(0f).start()
                } else actionIcon.visibility = View.GONE
            } else {
                actionIcon.setImageDrawable(
                    RecoloredDrawable(
                        resources.getDrawable(R.drawable.instants_add_circle_outline_56_outline_28),
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.stream_background_color
                        )
                    )
                )
                actionIcon.visibility = View.VISIBLE
            }
        }

        override fun onClick(v: View?) {
            super.onClick(v)
            // Only a click on the action icon reaches the presenter, with the profile and its position.
            if (v == actionIcon)
                // The profile is read at click time from the holder's current adapter position and
                // must be non-null.
                items[adapterPosition].profile!!.also {
                    presenter.onUserActionClick(it, adapterPosition)
                }
        }
    }

    /**
     * Order matters because ordinals serve as view types.
     */
    enum class Type {
        TITLE, STAT, DELIMITER, USER, MORE, EMPTY
    }

    /**
     * profile is used only for USER rows, title for TITLE and STAT rows, and count for STAT and
     * MORE rows, while selected is a one-shot flag that bind clears.
     */
    class Item(
        val type: Type, val profile: UserProfile? = null,
        val title: String? = null, val count: Int = 0, var selected: Boolean = false
    )
}
