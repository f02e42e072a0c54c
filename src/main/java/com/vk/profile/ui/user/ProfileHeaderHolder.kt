package com.vk.profile.ui.user

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.vk.profile.adapter.BaseInfoItem
import com.vk.profile.ui.header.BaseHeaderView

/** The profile list's header row: the header view that its [item] made for the list [parent]. */
class ProfileHeaderHolder(val item: BaseInfoItem, parent: ViewGroup, header: BaseHeaderView) : RecyclerView.ViewHolder(header)
