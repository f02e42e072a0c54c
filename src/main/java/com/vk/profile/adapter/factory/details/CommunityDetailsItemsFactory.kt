package com.vk.profile.adapter.factory.details

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dalsaza.lite.R
import com.dalsaza.lite.api.ExtendedCommunityProfile
import com.vk.profile.data.DetailsItem

/** A community's details rows: its description, site and the contacts' phones and e-mails, which a tap uses. */
class CommunityDetailsItemsFactory(private val context: Context) {
    fun build(profile: ExtendedCommunityProfile): List<DetailsItem> {
        val items = ArrayList<DetailsItem>()
        if (profile.about.isNotEmpty()) items.add(DetailsItem(context.getString(R.string.community_details_about), profile.about))
        if (profile.website.isNotEmpty()) {
            items.add(DetailsItem(context.getString(R.string.community_details_site), profile.website, Intent(Intent.ACTION_VIEW, Uri.parse(siteUrl(profile.website)))))
        }
        profile.contactsInfo?.forEach {
            if (it.phone.isNotEmpty()) items.add(DetailsItem(it.desc, it.phone, Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + it.phone))))
            if (it.email.isNotEmpty()) items.add(DetailsItem(it.desc, it.email, Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + it.email))))
        }
        return items
    }

    companion object {
        /** The site's address to open: http:// comes first when it names no scheme. */
        @JvmStatic
        fun siteUrl(website: String) = if (website.contains("://")) website else "http://$website"
    }
}
