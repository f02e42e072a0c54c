/*
 * Builds a vertical RecyclerView in code. show() replaces the adapter's members and profiles and
 * redraws the list. Each row is a VhMember with the adapter as its listener. The adapter passes
 * clicked members to the MemberClickAdapterCallback built with this view controller.
 */
package com.vk.im.ui.components.dialog_mention.a

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.ProfilesInfo

/** The mention sheet's view: the chat's members that match, each with avatar, name and nickname. */
class DialogMentionVc(inflater: LayoutInflater, parent: ViewGroup) {

    interface Callback {
        fun onMemberClick(member: Member)
    }

    var callback: Callback? = null
    private val adapter = Adapter(MemberClickAdapterCallback(this))
    val view: RecyclerView = RecyclerView(parent.context).apply {
        layoutManager = LinearLayoutManager(parent.context)
        adapter = this@DialogMentionVc.adapter
    }

    fun show(members: List<Member>, profiles: ProfilesInfo) {
        adapter.members = members
        adapter.profiles = profiles
        // No diff is computed, so every visible row is rebound even when one member changes.
        adapter.notifyDataSetChanged()
    }

    private class Adapter(private val callback: AdapterCallback) : RecyclerView.Adapter<VhMember>(), VhMember.OnMemberClickListener {
        var members: List<Member> = emptyList()
        var profiles = ProfilesInfo()

        override fun getItemCount(): Int = members.size

        /**
         * Each new holder gets the adapter as listener, so clicks on recycled rows still arrive
         * here.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VhMember =
            VhMember.create(LayoutInflater.from(parent.context), parent).also { it.listener = this }

        /**
         * All rows share the one ProfilesInfo set by the latest show().
         */
        override fun onBindViewHolder(holder: VhMember, position: Int) = holder.bind(members[position], profiles)

        override fun onMemberClick(member: Member) = callback.onMemberClick(member)
    }
}
