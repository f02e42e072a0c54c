/*
 * Builds the ordered groups of rows shown on a community profile screen. Each row is an
 * ItemFactory or ListItemFactory lambda that takes the ExtendedCommunityProfile and returns an
 * item, or null when that row does not apply. ItemGroup bundles rows with padding. createSections
 * picks one layout by testing the profile's states in a fixed order, so one factory instance can
 * serve every kind of community page. Several rows come from shared helpers such as status, place
 * and wikiInfo, which take the context, presenter or this factory.
 */
package com.vk.profile.adapter.factory.info_items

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.vk.auth.api.VKAccountUtils
import com.vk.core.util.Screen
import com.vk.core.util.TimeUtils
import com.vk.emoji.Emoji
import com.vk.newsfeed.items.posting.item.PostingItemPresenter
import com.vk.profile.adapter.BaseInfoItem
import com.vk.profile.adapter.factory.BaseItemsFactory.ItemFactory
import com.vk.profile.adapter.factory.BaseItemsFactory.ItemGroup
import com.vk.profile.adapter.factory.BaseItemsFactory.ListItemFactory
import com.vk.profile.adapter.factory.details.CommunityDetailsItemsFactory
import com.vk.profile.adapter.factory.sections.BaseProfileSectionsFactory
import com.vk.profile.adapter.factory.sections.CommunitySectionsFactory
import com.vk.profile.adapter.items.CommunityAppButtonItemOld
import com.vk.profile.adapter.items.CommunityHeaderItemOld
import com.vk.profile.adapter.items.OverviewInfoItem
import com.vk.profile.adapter.items.ViewInfoItem
import com.vk.profile.adapter.items.WidgetItem
import com.vk.profile.adapter.items.community.CommunityBanItem
import com.vk.profile.presenter.CommunityPresenter
import com.vk.profile.ui.header.BaseHeaderView
import com.vk.profile.utils.CommunityExt
import com.vk.profile.utils.ProfileExt
import com.dalsaza.lite.R
import com.dalsaza.lite.api.ExtendedCommunityProfile
import com.dalsaza.lite.fragments.money.CreateTransferFragment

/**
 * Open so subclasses can swap communitySectionsFactory; buttonsClickListener and headerCallback
 * are handed only to the header row.
 */
open class CommunityInfoItemsFactoryOld(
    context: Context,
    presenter: CommunityPresenter,
    postingItemPresenter: PostingItemPresenter,
    private val buttonsClickListener: View.OnClickListener,
    private val headerCallback: ((view: BaseHeaderView) -> Unit)?
) : BaseInfoItemsFactory<ExtendedCommunityProfile>(context, presenter, postingItemPresenter) {

    /**
     * Overriding this value changes what getProfileSectionsFactory returns, because that method
     * reads the property rather than a fixed instance.
     */
    open val communitySectionsFactory = CommunitySectionsFactory(context, presenter)
    override fun getProfileSectionsFactory(): BaseProfileSectionsFactory = communitySectionsFactory

    val detailsFactory = CommunityDetailsItemsFactory(context)

    /**
     * Returns null rather than an empty list when there are no app buttons, so the applications
     * group gets no rows; otherwise each button becomes one CommunityAppButtonItemOld tied to the
     * profile id, in the buttons' own order.
     */
    private val applicationItems = ListItemFactory {
        if (it.appButtons.isNotEmpty()) {
            arrayListOf<BaseInfoItem>().apply {
                it.appButtons.indices.forEach { i ->
                    val item = it.appButtons[i]
                    val applicationItem = CommunityAppButtonItemOld(item.appId, item.title, presenter.profileId())
                    // The first image is set as a fallback, so a button whose images are all
                    // narrow still shows an icon; a button with no images gets no setIconUrl call.
                    if (item.images.size > 0) {
                        applicationItem.setIconUrl(item.images[0].url)
                    }
                    // The first image at least 24dp wide replaces the default one
                    for (image in item.images) {
                        // Screen.dp(24) converts to pixels, so the threshold depends on screen
                        // density: at density 2 it is 48, and images 32, 64 and 96 wide yield the
                        // 64 one.
                        if (image.width >= Screen.dp(24)) {
                            applicationItem.setIconUrl(image.url)
                            break
                        }
                    }
                    add(applicationItem)
                }
            }
        } else {
            null
        }
    }

    /**
     * The header row is present in every layout that createSections returns.
     */
    private val headerItem = ItemFactory {
        CommunityHeaderItemOld(it, presenter, buttonsClickListener).apply {
            setHeaderCallback(headerCallback)
        }
    }

    private val invitedByItem = ItemFactory(invitedBy(presenter))

    private val statusItem = ItemFactory(status(context, presenter))

    /**
     * Event дата проведения
     */
    private val timeItem = ItemFactory {
        // Only events with a positive start time get a row; any other community, or an unset time,
        // gives null.
        if (CommunityExt.isEvent(it) && it.eventStartTime > 0) {
            // Both sides are in seconds; a future start shows the bare date, while a past start
            // wraps the same date in a formatted string resource.
            val text = if (it.eventStartTime > TimeUtils.currentTimeSec()) {
                TimeUtils.formatDate(it.eventStartTime, context.resources)
            } else {
                context.getString(
                    2131822985,
                    TimeUtils.formatDate(it.eventStartTime, context.resources)
                )
            }
            OverviewInfoItem(2131232082, text, null)
        } else {
            null
        }
    }

    private val placeItem = ItemFactory(place(presenter, context))

    private val membersItem = ItemFactory(membersFunction(presenter, this))

    private val aboutItem = ItemFactory {
        if (!TextUtils.isEmpty(it.about)) {
            // Mention markup is reduced to its label before emoji replacement, e.g. "[id12|Anna]
            // and [club5|Team]" becomes "Anna and Team".
            val text = Emoji.getInstance().replaceEmoji(it.about.replace(Regex("\\[(id|club)\\d+\\|([^\\]]+)\\]"), "$2"))
            OverviewInfoItem(2131231947, text, null)
        } else null
    }

    /**
     * отправить деньги
     */
    private val sendMoneyItem = ItemFactory {
        // moneyTransfer is checked for null before isEnabled is called, and the account check runs
        // first against the profile id.
        if (VKAccountUtils.canTransferMoney(presenter.profileId()) && it.moneyTransfer != null && it.moneyTransfer.isEnabled()) {
            // The view is inflated with no parent and given a fixed id; the website row reuses the
            // same layout.
            val sendMoneyView = View.inflate(context, 2131493791, null).apply {
                id = R.id.profile_send_money
                findViewById<TextView>(R.id.text).text = context.getString(2131822126)
                findViewById<ImageView>(R.id.icon).setImageResource(2131231805)
                // The listener captures this profile, so the transfer screen opens with its
                // profile and moneyTransfer; both string arguments are empty.
                setOnClickListener { _ ->
                    CreateTransferFragment.Builder(
                        presenter.profileId(),
                        it.profile,
                        "",
                        ""
                    ).setMoneyTransfer(it.moneyTransfer).open(context)
                }
            }
            ViewInfoItem(sendMoneyView)
        } else {
            null
        }
    }

    private val wikiInfoItem = ItemFactory(wikiInfo(context, presenter))

    /**
     * The row exists only for a non-empty website; clicks go to WebsiteClickListener built from
     * the same profile.
     */
    private val websiteItem = ItemFactory {
        if (!TextUtils.isEmpty(it.website)) {
            val websiteView = View.inflate(context, 2131493791, null).apply {
                id = R.id.profile_site
                findViewById<TextView>(R.id.text).text = it.website
                findViewById<ImageView>(R.id.icon).setImageResource(2131231672)
                setOnClickListener(WebsiteClickListener(context, it))
            }
            ViewInfoItem(websiteView)
        } else null
    }

    private val artistInfoItem = ItemFactory(artistInfo(context))

    private val widgetItem = ItemFactory {
        if (it.hasWidget()) WidgetItem(it) else null
    }

    private val banMessageItem = ItemFactory { CommunityBanItem(context, it) } //Сообщение о бане

    private val deactivatedMessageItem = ItemFactory(deactivatedMessage(context))

    private val postingItem = ItemFactory(posting(this, postingItemPresenter, context))

    private val temporaryBanItem = ItemFactory(temporaryBan(context))

    private val detailsInfoItem = ItemFactory(detailsInfo(presenter, this))

    /**
     * Order decides the layout when several states hold: a community that is both deactivated and
     * banned shows the deactivated message, and a banned one never reaches the restricted or
     * invited checks.
     */
    override fun createSections(profile: ExtendedCommunityProfile) = when {
        profile.isDeactivated() -> buildDeactivatedSections()
        CommunityExt.isBanned(profile) -> buildBanSections()
        ProfileExt.isRestricted(profile) -> buildMinimalSections()
        CommunityExt.hasInvitation(profile) -> buildInvitedSections()
        else -> buildFullSections(profile)
    }

    private fun buildFullSections(profile: ExtendedCommunityProfile): Array<ItemGroup> {

        // Rows appear in this order; a factory that returns null adds no row.
        val headerSection = ItemGroup(
            headerItem,
            temporaryBanItem,
            invitedByItem,
            statusItem,
            timeItem,
            placeItem,
            membersItem,
            aboutItem,
            wikiInfoItem,
            websiteItem,
            artistInfoItem,
            extraInfoItem(),
            detailsInfoItem
        ).apply {
            paddingBottom = Screen.dp(8)
        }

        val applicationsSection = ItemGroup(applicationItems).apply {
            paddingTop = Screen.dp(4)
            paddingBottom = Screen.dp(4)
        }

        val contactsSection = ItemGroup(contactsItem()).apply {
            // Visibility 2 always gets bottom padding; visibility 3 gets it only when contactsInfo
            // is null or empty. Any other value keeps the group's default padding.
            if (profilePresenter().contactsSettings().contactsVisibility() == 2) paddingBottom = Screen.dp(8)

            if (profilePresenter().contactsSettings().contactsVisibility() == 3
                && (profile.contactsInfo == null || profile.contactsInfo!!.isEmpty())
            ) paddingBottom = Screen.dp(8)
        }

        // Same padding rule as contacts, but keyed on callsVisibility while still testing
        // contactsInfo.
        val callsSection = ItemGroup(callsItem()).apply {
            if (profilePresenter().contactsSettings().callsVisibility() == 2) paddingBottom = Screen.dp(8)

            if (profilePresenter().contactsSettings().callsVisibility() == 3
                && (profile.contactsInfo == null || profile.contactsInfo!!.isEmpty())
            ) paddingBottom = Screen.dp(8)
        }

        val widgetsSection = ItemGroup(widgetItem)

        val footerSection = ItemGroup(footerItem()).apply {
            paddingBottom = Screen.dp(8)
            paddingTop = Screen.dp(8)
        }

        val postingSection = ItemGroup(postingItem)

        // Seven groups in a fixed order: header, applications, contacts, calls, widgets, footer,
        // posting.
        return arrayOf(
            headerSection,
            applicationsSection,
            contactsSection,
            callsSection,
            widgetsSection,
            footerSection,
            postingSection
        )
    }

    /**
     * A deactivated community shows only the header and its message.
     */
    private fun buildDeactivatedSections() = arrayOf(
        ItemGroup(headerItem, deactivatedMessageItem)
    )

    private fun buildBanSections() = arrayOf(
        ItemGroup(headerItem, banMessageItem)
    )

    /**
     * Restricted profiles keep just the header, invitation, status, members, about and details
     * rows, with no website, apps, contacts or posting.
     */
    private fun buildMinimalSections() = arrayOf(
        ItemGroup(headerItem, invitedByItem, statusItem, membersItem, aboutItem, detailsInfoItem).apply {
            paddingBottom = Screen.dp(8)
        }
    )

    /**
     * With an invitation the page shows only the header and who invited the user.
     */
    private fun buildInvitedSections() = arrayOf(
        ItemGroup(headerItem, invitedByItem).apply { paddingBottom = Screen.dp(8) }
    )
}
