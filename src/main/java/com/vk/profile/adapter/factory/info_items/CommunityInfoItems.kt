package com.vk.profile.adapter.factory.info_items

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import com.dalsaza.lite.R
import com.dalsaza.lite.api.ExtendedCommunityProfile
import com.vk.navigation.Navigator
import com.vk.newsfeed.items.posting.item.PostingItemPresenter
import com.vk.profile.adapter.BaseInfoItem
import com.vk.profile.adapter.factory.details.CommunityDetailsItemsFactory
import com.vk.profile.adapter.items.OverviewInfoItem
import com.vk.profile.presenter.CommunityPresenter
import com.vk.profile.ui.BaseProfileFragment
import com.vk.profile.ui.community.adresses.CommunityAddressesFragment
import com.vk.profile.ui.user.AdministratorProfileFragment

typealias CommunityRow = (ExtendedCommunityProfile) -> BaseInfoItem?

/** "You are invited", while the account is invited and not a member. */
fun invitedBy(presenter: CommunityPresenter): CommunityRow = {
    if (it.invitedBy != 0 && !it.isMember) OverviewInfoItem(2131231947, presenter.fragment.getString(R.string.community_invited), null) else null
}

fun status(context: Context, presenter: CommunityPresenter): CommunityRow = {
    if (it.status.isNotEmpty()) OverviewInfoItem(2131231947, it.status, null) else null
}

/** The community's address; a tap opens the addresses map. */
fun place(presenter: CommunityPresenter, context: Context): CommunityRow = { profile ->
    profile.mainAddress?.let { address ->
        OverviewInfoItem(2131232005, address.address.ifEmpty { address.title }) {
            Navigator(CommunityAddressesFragment::class.java, Bundle().apply {
                putInt("address_id", -presenter.profileId())
                putParcelable("main_address", address)
                putBoolean("old_address", profile.oldAddress)
                putString("url", profile.photo)
            }).open(context)
        }
    }
}

fun membersFunction(presenter: CommunityPresenter, factory: CommunityInfoItemsFactoryOld): CommunityRow = {
    if (it.membersCount > 0) OverviewInfoItem(2131231947, factory.context.resources.getQuantityString(R.plurals.community_members, it.membersCount, it.membersCount), null) else null
}

/** The community's wiki page: this app's answer carries none. */
fun wikiInfo(context: Context, presenter: CommunityPresenter): CommunityRow = { null }

/** A musician's card: this app's answer carries none. */
fun artistInfo(context: Context): CommunityRow = { null }

fun deactivatedMessage(context: Context): CommunityRow = { OverviewInfoItem(2131231947, context.getString(R.string.community_deactivated), null) }

/** The "what's new" posting row needs the feed's composer, which this profile does not open. */
fun posting(factory: CommunityInfoItemsFactoryOld, presenter: PostingItemPresenter, context: Context): CommunityRow = { null }

/** A ban that has ended still says so until the account reloads the profile: this app's answer has only live bans. */
fun temporaryBan(context: Context): CommunityRow = { null }

/** "More information": a dialog of the community's details rows, each starting its intent. */
fun detailsInfo(presenter: CommunityPresenter, factory: CommunityInfoItemsFactoryOld): CommunityRow = { profile ->
    val details = factory.detailsFactory.build(profile)
    if (details.isEmpty()) null else OverviewInfoItem(2131231947, factory.context.getString(R.string.community_details_more)) {
        AlertDialog.Builder(presenter.fragment.requireContext())
            .setItems(details.map { "${it.title}: ${it.displayText}" }.toTypedArray()) { _, i ->
                details[i].action?.let { presenter.fragment.startActivity(it) }
            }
            .show()
    }
}

/** A closed or private community says so. */
fun CommunityInfoItemsFactoryOld.extraInfoItem() = ItemFactory {
    when (it.isClosed) {
        1 -> OverviewInfoItem(2131231947, context.getString(R.string.community_closed), null)
        2 -> OverviewInfoItem(2131231947, context.getString(R.string.community_private), null)
        else -> null
    }
}

/**
 * The contacts, each "role: phone or e-mail", a tap dialling or writing; a contact that is only a user, one of the
 * community's administrators, shows its role and opens the administrator's profile.
 */
fun CommunityInfoItemsFactoryOld.contactsItem() = ListItemFactory { profile ->
    if (profilePresenter().contactsSettings().contactsVisibility() == 0) null
    else profile.contactsInfo?.map { contact ->
        val phone = contact.phone.isNotEmpty()
        val uri = if (phone) "tel:" + contact.phone else "mailto:" + contact.email
        if (!phone && contact.email.isEmpty() && contact.userId != 0) OverviewInfoItem(2131232082, contact.desc) {
            BaseProfileFragment.Builder(contact.userId, AdministratorProfileFragment::class.java).open(context)
        } else OverviewInfoItem(2131232082, contact.desc + ": " + (if (phone) contact.phone else contact.email)) {
            context.startActivity(Intent(if (phone) Intent.ACTION_DIAL else Intent.ACTION_SENDTO, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}

/** Calls of the community's contacts: the VoIP engine is not rebuilt, so never shown. */
fun CommunityInfoItemsFactoryOld.callsItem() = ItemFactory { null }

/** The sections with items, as one line. */
fun CommunityInfoItemsFactoryOld.footerItem() = ItemFactory {
    val labels = getProfileSectionsFactory().labels(it.counters)
    if (labels.isEmpty()) null else OverviewInfoItem(2131231947, labels.joinToString(" \u00b7 "), null)
}

/** Opens the community's site. */
class WebsiteClickListener(private val context: Context, private val profile: ExtendedCommunityProfile) : View.OnClickListener {
    override fun onClick(v: View) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(CommunityDetailsItemsFactory.siteUrl(profile.website))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
