/*
 * A one-row adapter for the community notification settings screen. Its single AddCommunityHolder
 * row opens CommunityPickerFragment on click and asks for a result with request code 1 on the
 * owning fragment. As a Provider, it reports block type 6 and the same top and bottom offset for
 * every position.
 */
package com.vk.notifications.settings

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.Screen
import com.vk.profile.ui.community.CommunityPickerFragment
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.dalsaza.lite.ui.recyclerview.Provider
import com.dalsaza.lite.R

class CommunitiesManageAdapter(private val fragment: CommunitiesManageNotificationsFragment) : RecyclerView.Adapter<CommunitiesManageAdapter.AddCommunityHolder>(), CommunitiesAdapterHost, Provider {

    /**
     * Set once in init from Screen.dp(4), so it follows the display density at the time the
     * adapter is built.
     */
    private val spacing: Int

    override fun getItemCount(): Int {
        return 1
    }

    override fun getBlockType(i: Int): Int {
        return 6
    }

    override fun getItemViewType(i: Int): Int {
        return 0
    }

    /**
     * Every position gets the same 4 dp spacing above it and below it.
     */
    open fun getTopOffset(i: Int): Int {
        return this.spacing
    }

    open fun getBottomOffset(i: Int): Int {
        return this.spacing
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): AddCommunityHolder {
        return AddCommunityHolder(viewGroup)
    }

    /**
     * Nothing is bound here, because the icon, text and click listener are fixed in the holder's
     * init.
     */
    override fun onBindViewHolder(holder: AddCommunityHolder, i: Int) {
    }

    init {
        this.spacing = Screen.dp(4)
    }

    inner class AddCommunityHolder(viewGroup: ViewGroup) : RecyclerHolder<Any>(2131493791, viewGroup) {
        init {
            this.itemView.findViewById<ImageView>(R.id.icon).setImageResource(2131231363)
            this.itemView.findViewById<TextView>(R.id.text).setText(2131821806)
            this.itemView.setOnClickListener(object : View.OnClickListener {

                override fun onClick(view: View) {
                    // The picker's result comes back to this fragment under request code 1.
                    CommunityPickerFragment.Builder().startForResult(this@CommunitiesManageAdapter.fragment as FragmentImpl, 1)
                }
            })
        }

        /**
         * The argument is ignored, because the row shows only static content.
         */
        override fun bindData(recyclerItem: Any) {
        }
    }
}
