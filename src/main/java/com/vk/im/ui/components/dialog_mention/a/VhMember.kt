/*
 * Recycler row showing one member's avatar, display name and "@domain" nickname, and reporting
 * taps on the row. create inflates the row layout. bind stores the member and fills all three
 * views from a ProfilesInfo. The click listener set up at construction reads the member stored by
 * the latest bind, so taps before the first bind report nothing.
 */
package com.vk.im.ui.components.dialog_mention.a

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.Profile
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.ui.R
import com.vk.im.ui.formatters.DisplayNameFormatter
import com.vk.im.ui.views.avatars.AvatarView

class VhMember(view: View) : RecyclerView.ViewHolder(view) {

		interface OnMemberClickListener {
				fun onMemberClick(member: Member)
		}

		private val avatarView: AvatarView = view.findViewById(R.id.avatar)
		private val nameView: TextView = view.findViewById(R.id.name)
		private val nickNameView: TextView = view.findViewById(R.id.nickname)
		private val formatter = DisplayNameFormatter()

		private var member: Member? = null
		var listener: OnMemberClickListener? = null

		init {
				view.setOnClickListener {
						member?.let { listener?.onMemberClick(it) }
				}
		}

		fun bind(member: Member, info: ProfilesInfo) {
				this.member = member
				avatarView.bind(member, info)
				nameView.text = formatter.format(member, info)
				nickNameView.text = formatNickname(member, info)
		}

		private fun formatNickname(member: Member, info: ProfilesInfo): String {
				val profile = info.findProfile(member)
				return buildNickname(profile)
		}

		// "@domain", or an empty string when the profile has no domain
		private fun buildNickname(profile: Profile?): String {
				if (profile != null) {
						val domain = profile.domain
						// A domain made only of whitespace counts as missing too, so "  " also
						// gives an empty nickname.
						if (domain != null && domain.isNotBlank()) {
								return "@" + domain
						}
				}
				return ""
		}

		companion object {
				fun create(inflater: LayoutInflater, parent: ViewGroup): VhMember {
						// attachToRoot is false: parent only supplies layout params, and the
						// RecyclerView attaches the row itself.
						val view = inflater.inflate(R.layout.vkim_dialog_mention_item, parent, false)
						return VhMember(view)
				}
		}
}
