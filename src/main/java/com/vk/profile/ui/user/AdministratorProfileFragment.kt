/*
 * Shows a user's profile with its header placed as the only row of a RecyclerView, which addHeader
 * builds inside the given container. HeaderInfoItem supplies that row: it picks a view type from
 * headerMode, creates a UserHeaderView filling the width, and passes each view it creates to the
 * fragment's onHeaderCreated before ProfileHeaderHolder wraps it.
 */
package com.vk.profile.ui.user

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.FrameLayout
import com.vk.newsfeed.presenters.AdministratorProfilePresenter
import com.vk.profile.adapter.BaseInfoItem
import com.vk.profile.adapter.InfoItemsAdapter
import com.vk.profile.ui.BaseProfileFragment
import com.vk.profile.ui.header.BaseHeaderView
import com.vk.profile.ui.header.UserHeaderView

/**
 * The profile of a community's administrator (a contact of the community's that is only a user): its presenter
 * loads the user once, and the header is the first row of the profile's list.
 */
class AdministratorProfileFragment() : BaseProfileFragment() {

    override fun createPresenter() = AdministratorProfilePresenter(this)

    override fun addHeader(container: FrameLayout) {
        container.addView(RecyclerView(container.context).apply {
            layoutManager = LinearLayoutManager(context)
            // The lambda calls the fragment's onHeaderCreated. Inside HeaderInfoItem, the
            // constructor parameter of the same name refers to this lambda.
            adapter = InfoItemsAdapter(listOf(HeaderInfoItem { onHeaderCreated(it) }))
        })
    }

    inner class HeaderInfoItem(private val onHeaderCreated: (BaseHeaderView) -> Unit) : BaseInfoItem() {

        override fun getViewType(): Int {
            // RecyclerView pools holders by view type, so each headerMode value keeps its own
            // holders. A mode of 0 maps to -23, and any other mode maps to -24.
            return if (headerMode == 0)
                -23
            else
                -24
        }

        override fun onCreateViewHolder(parent: ViewGroup) = createHolder(parent)

        /**
         * The same item is passed to the holder as its item. The holder receives a header view
         * that was just made for this parent.
         */
        fun createHolder(parent: ViewGroup) = ProfileHeaderHolder(this, parent, createHeaderView(parent))

        private fun createHeaderView(parent: ViewGroup): BaseHeaderView {
            return UserHeaderView.create(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
                // This runs for every header view that the item creates, so the fragment is told
                // about each new one, not only the first.
                onHeaderCreated(this)
            }
        }
    }
}
