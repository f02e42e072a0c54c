/*
 * Turns an ExtendedUserProfile into a flat, ordered list of DetailsItem rows for a profile details
 * screen. buildDetailsItems appends rows in a fixed order: first loose rows for status, birthday,
 * city, relationship, languages and relatives, then header-led groups for contacts, education,
 * career, personal views and favorites. Each group appears only when at least one of its source
 * fields is set. Relative lists are turned into id-link markup by formatProfileNames. A final pass
 * over the finished list sets viewType bit flags, 2 on headers and 4 on the row that ends each
 * section, so the list must be complete before that pass runs.
 */
@file:JvmName("DetailsItemsFactory")

package com.vk.profile.adapter.factory.details

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.vk.profile.data.DetailsItem
import com.dalsaza.lite.R
import com.dalsaza.lite.Relation
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.ExtendedUserProfile
import com.dalsaza.lite.utils.Utils

fun buildDetailsItems(context: Context, profile: ExtendedUserProfile): ArrayList<DetailsItem> {
    val detailsItemList = ArrayList<DetailsItem>()
    detailsItemList.clear()
    if (!TextUtils.isEmpty(profile.status)) {
        detailsItemList.add(DetailsItem(context.getString(R.string.profile_info_status), profile.status))
        // Index 0 is the status row because the list was empty before this add. Value 6 is both
        // flag bits, 2 and 4, and the final pass only ORs 4 onto rows that already have bit 2, so
        // this value survives it.
        detailsItemList[0].viewType = 6
    }
    // Month names come from the months resource array with index birthMonth - 1, capped at 11 from
    // above. For example, day 5, month 3 and year 1990 format as "5 <months[2]> 1990", and month
    // 14 would still use months[11].
    if (profile.birthDay > 0) {
        val bday: String
        if (profile.birthYear > 0) {
            bday = String.format(
                "%d %s %d",
                profile.birthDay,
                context.resources.getStringArray(R.array.months)[Math.min(11, profile.birthMonth - 1)],
                profile.birthYear
            )
        } else {
            // When no year is set, only the day and the month name are shown.
            bday = String.format(
                "%d %s",
                profile.birthDay,
                context.resources.getStringArray(R.array.months)[Math.min(11, profile.birthMonth - 1)]
            )
        }
        detailsItemList.add(DetailsItem(context.getString(R.string.profile_info_birthday), bday))
    }
    if (profile.city != null) {
        detailsItemList.add(DetailsItem(context.getString(R.string.profile_info_city), profile.city))
    }
    if (profile.relation > 0) {
        // The second argument to getName is true when the profile is not female. With a partner,
        // the partner is passed as "[id<partnerId>|<partnerName>]" markup, for example
        // "[id42|Name]".
        val r = Relation.fromId(profile.relation)
        val status: String
        if (profile.relationPartnerId > 0) {
            status = r.getName(context, !profile.profile.female, "[id" + profile.relationPartnerId + "|" + profile.relationPartnerName + "]")
        } else {
            status = r.getName(context, !profile.profile.female)
        }
        val title = context.getString(R.string.profile_info_relation)
        val intent: Intent?
        if (profile.relationPartnerId > 0) {
            intent = Intent("android.intent.action.VIEW", Uri.parse("vkontakte://profile/" + profile.relationPartnerId))
        } else {
            // With no partner id the row gets no Intent.
            intent = null
        }
        detailsItemList.add(DetailsItem(title, status, intent))
    }
    if (profile.languages != null) {
        detailsItemList.add(DetailsItem(context.getString(R.string.profile_info_languages), profile.languages))
    }
    // The title depends on count: more than one relative gives the plural string, and exactly one
    // gives the gendered string picked by that entry's female flag. The parents, siblings,
    // children and grandchildren blocks below follow the same pattern. The !! reads assume
    // Utils.isEmpty has already ruled out null.
    if (!Utils.isEmpty(profile.relativesGrandparent)) {
        val title = context.getString(if (profile.relativesGrandparent!!.size > 1) R.string.profile_info_grandparents else if (profile.relativesGrandparent!![0].female) R.string.profile_info_grandmother else R.string.profile_info_grandfather)
        detailsItemList.add(
            DetailsItem(
                title,
                formatProfileNames(context, profile.relativesGrandparent!!)
            )
        )
    }
    if (!Utils.isEmpty(profile.relativesParents)) {
        val title = context.getString(if (profile.relativesParents!!.size > 1) R.string.profile_info_parents else if (profile.relativesParents!![0].female) R.string.profile_info_mother else R.string.profile_info_father)
        detailsItemList.add(
            DetailsItem(
                title,
                formatProfileNames(context, profile.relativesParents!!)
            )
        )
    }
    if (!Utils.isEmpty(profile.relativesSibling)) {
        val title = context.getString(if (profile.relativesSibling!!.size > 1) R.string.profile_info_siblings else if (profile.relativesSibling!![0].female) R.string.profile_info_sister else R.string.profile_info_brother)
        detailsItemList.add(
            DetailsItem(
                title,
                formatProfileNames(context, profile.relativesSibling!!)
            )
        )
    }
    if (!Utils.isEmpty(profile.relativesChild)) {
        val title = context.getString(if (profile.relativesChild!!.size > 1) R.string.profile_info_children else if (profile.relativesChild!![0].female) R.string.profile_info_daughter else R.string.profile_info_son)
        detailsItemList.add(
            DetailsItem(
                title,
                formatProfileNames(context, profile.relativesChild!!)
            )
        )
    }
    if (!Utils.isEmpty(profile.relativesGrandchild)) {
        val title = context.getString(if (profile.relativesGrandchild!!.size > 1) R.string.profile_info_grandchildren else if (profile.relativesGrandchild!![0].female) R.string.profile_info_granddaughter else R.string.profile_info_grandson)
        detailsItemList.add(
            DetailsItem(
                title,
                formatProfileNames(context, profile.relativesGrandchild!!)
            )
        )
    }
    // The Contacts header is added when any contact field is non-null. The site row below also
    // needs a non-empty string, so a profile whose only contact field is an empty site gets this
    // header with no rows under it.
    if (profile.email != null
        || profile.mainPhone != null
        || profile.mobilePhone != null
        || profile.skype != null
        || profile.instagram != null
        || profile.twitter != null
        || profile.facebookName != null
        || profile.livejournal != null
        || profile.site != null
    ) {
        // Header rows use the six-argument constructor with true as the fourth argument. The final
        // pass finds them through the header property.
        detailsItemList.add(DetailsItem(context.getString(R.string.profile_info_contacts), null, null, true, null, null))
        if (profile.email != null) {
            // Email is the only contact row built with an explicitly null action.
            detailsItemList.add(DetailsItem(context.getString(R.string.profile_info_email), profile.email, null))
        }
        if (profile.mainPhone != null) {
            detailsItemList.add(
                DetailsItem(
                    context.getString(R.string.profile_info_main_phone),
                    profile.mainPhone,
                    Intent("android.intent.action.VIEW", Uri.parse("tel:" + profile.mainPhone))
                )
            )
        }
        if (profile.mobilePhone != null) {
            detailsItemList.add(
                DetailsItem(
                    context.getString(R.string.profile_info_mobile_phone),
                    profile.mobilePhone,
                    Intent("android.intent.action.VIEW", Uri.parse("tel:" + profile.mobilePhone))
                )
            )
        }
        if (profile.skype != null) {
            detailsItemList.add(
                DetailsItem(
                    context.getString(R.string.profile_info_skype),
                    profile.skype,
                    Intent("android.intent.action.VIEW", Uri.parse("skype:" + profile.skype + "?call"))
                )
            )
        }
        if (profile.instagram != null) {
            // This first Intent is pinned to the Instagram app package and uses the /_u/ path. The
            // fallbackAction set below holds a plain web URL for the same user.
            val instagramIntent = Intent("android.intent.action.VIEW", Uri.parse("https://instagram.com/_u/" + profile.instagram))
            instagramIntent.setPackage("com.instagram.android")
            val instagram = DetailsItem(context.getString(R.string.profile_info_instagram), profile.instagram, instagramIntent)
            instagram.fallbackAction = Intent("android.intent.action.VIEW", Uri.parse("https://instagram.com/" + profile.instagram))
            detailsItemList.add(instagram)
        }
        if (profile.twitter != null) {
            detailsItemList.add(
                DetailsItem(
                    context.getString(R.string.profile_info_twitter),
                    profile.twitter,
                    Intent("android.intent.action.VIEW", Uri.parse("https://twitter.com/" + profile.twitter))
                )
            )
        }
        if (profile.facebookName != null) {
            detailsItemList.add(
                DetailsItem(
                    context.getString(R.string.profile_info_facebook),
                    profile.facebookName,
                    Intent("android.intent.action.VIEW", Uri.parse("https://facebook.com/profile.php?id=" + profile.facebookId))
                )
            )
        }
        if (profile.site != null && profile.site!!.length > 0) {
            var siteLink = profile.site!!
            if (!siteLink.startsWith("http://")) {
                if (!siteLink.startsWith("https://")) siteLink = "https://" + siteLink
            }
            detailsItemList.add(
                DetailsItem(
                    context.getString(R.string.profile_info_site),
                    profile.site, Intent("android.intent.action.VIEW", Uri.parse("vklink://view/?" + siteLink))
                )
            )
        }
        if (profile.livejournal != null) {
            detailsItemList.add(
                DetailsItem(
                    context.getString(R.string.profile_info_live_journal),
                    profile.livejournal,
                    Intent("android.intent.action.VIEW", Uri.parse("https://" + profile.livejournal + ".livejournal.com/"))
                )
            )
        }
    }
    // Null schools and schools without a name are skipped, so the Education header can stand alone
    // when every school is skipped and there are no universities.
    if (profile.schools.size > 0 || profile.universities.size > 0) {
        detailsItemList.add(DetailsItem(context.getString(R.string.profile_info_education), null, null, true, null, null))
        for (edu in profile.schools) {
            if (edu == null || edu.name == null) continue
            var university = edu.name
            if (edu.yearGraduated > 0) {
                // The graduation year is shortened to two zero-padded digits, so 2005 gives "Name
                // '05" and 2001 gives "Name '01".
                university = university + " \'" + String.format("%02d", edu.yearGraduated % 100)
            }
            // The subtitle is built as city, years, then class. For example, city "Omsk", years
            // 1995 to 2005 and class "b" give "Omsk, 1995-2005 (b)". With no city, only one year
            // and no class, it is just "1995".
            var other = if (edu.city != null) edu.city else ""
            if (edu.yearFrom > 0 || edu.yearTo > 0) {
                if (other.length > 0) other = other + ", "
            }
            if (edu.yearFrom > 0) other += edu.yearFrom
            if (edu.yearFrom > 0 && edu.yearTo > 0) {
                other += "-"
            }
            if (edu.yearTo > 0) other += edu.yearTo
            if (edu.className != null && edu.className!!.length > 0) {
                other += " (" + edu.className + ")"
            }
            // Trimming removes the leading space left when only the class is present, so " (b)"
            // becomes "(b)". The speciality then goes on its own line.
            other = other.trim { it <= ' ' }
            if (edu.speciality != null) {
                if (other.length > 0) other += "\n"
                other += edu.speciality
            }
            // School rows take edu.type as their title, the name with year as the main text, and
            // the built subtitle as the third argument.
            detailsItemList.add(
                DetailsItem(
                    edu.type,
                    university,
                    other,
                    false,
                    null,
                    null
                )
            )
        }
        for (edu in profile.universities) {
            var university = edu.name
            // University names get the same two-digit year suffix. Faculty and chair are joined
            // with a newline only when both are present.
            if (edu.graduation > 0) {
                university = university + " \'" + String.format("%02d", edu.graduation % 100)
            }
            var other = ""
            if (edu.faculty != null) {
                other = other + edu.faculty
            }
            if (edu.chair != null) {
                if (other.length > 0) other = other + "\n"
                other = other + edu.chair
            }
            detailsItemList.add(
                DetailsItem(
                    context.getString(R.string.profile_info_university),
                    university,
                    other,
                    false,
                    null,
                    null
                )
            )
        }
    }
    if (profile.careers != null && profile.careers!!.size > 0) {
        detailsItemList.add(
            DetailsItem(
                context.getString(R.string.profile_info_career),
                null,
                null,
                true,
                null,
                null
            )
        )
        // Career rows have a null title. The subtitle starts empty and gathers city, a year range
        // from string resources and the position.
        for (career in profile.careers) {
            val item = DetailsItem(null, career.company)
            item.subtitle = ""
            if (!TextUtils.isEmpty(career.city)) {
                item.subtitle = career.city
                // The comma is added only when a year will follow. For example, "Kazan" with
                // yearFrom 2010 gives "Kazan, " followed by the from-string.
                if (career.yearFrom > 0 || career.yearUntil > 0) item.subtitle += ", "
            }
            if (career.yearFrom > 0 && career.yearUntil > 0) {
                item.subtitle += context.getString(R.string.profile_info_career_from_to, career.yearFrom, career.yearUntil)
            } else if (career.yearFrom > 0) {
                item.subtitle += context.getString(R.string.profile_info_career_from, career.yearFrom)
            } else if (career.yearUntil > 0) {
                item.subtitle += context.getString(R.string.profile_info_career_until, career.yearUntil)
            }
            if (!TextUtils.isEmpty(career.position)) {
                // The position goes on a new line only if something came before it.
                if (!TextUtils.isEmpty(item.subtitle)) {
                    item.subtitle += "\n"
                }
                item.subtitle += career.position
            }
            if (career.group != null) {
                item.imageUrl = career.group!!.photo
                item.action = Intent("android.intent.action.VIEW", Uri.parse("vkontakte://profile/-" + career.group!!.id))
                item.text = career.group!!.name
            }
            detailsItemList.add(item)
        }
    }
    // Numeric fields are 1-based codes into string arrays, and 0 means not set.
    if ((profile.religion != null && profile.religion!!.length > 0)
        || (profile.inspiredBy != null && profile.inspiredBy!!.length > 0)
        || profile.political > 0
        || profile.lifeMain > 0
        || profile.peopleMain > 0
        || profile.smoking > 0
        || profile.alcohol > 0
    ) {
        detailsItemList.add(DetailsItem(context.getString(R.string.profile_info_personal), null, null, true, null, null))
        if (profile.political > 0) {
            val mainArray = context.resources.getStringArray(R.array.political)
            // A code past the end of the array adds no row. For example, political 3 reads
            // mainArray[2]. An out-of-range code can leave the Personal header with fewer rows, or
            // none.
            if (profile.political - 1 < mainArray.size) {
                detailsItemList.add(DetailsItem(context.getString(R.string.profile_info_political), mainArray[profile.political - 1]))
            }
        }
        if (profile.religion != null && profile.religion!!.length > 0) {
            detailsItemList.add(DetailsItem(context.getString(R.string.profile_info_religion), profile.religion))
        }
        if (profile.lifeMain > 0) {
            val mainArray = context.resources.getStringArray(R.array.life_main)
            if (profile.lifeMain - 1 < mainArray.size) {
                detailsItemList.add(DetailsItem(context.getString(R.string.profile_info_life_main), mainArray[profile.lifeMain - 1]))
            }
        }
        if (profile.peopleMain > 0) {
            val mainArray = context.resources.getStringArray(R.array.people_main)
            if (profile.peopleMain - 1 < mainArray.size) {
                detailsItemList.add(DetailsItem(context.getString(R.string.profile_info_people_main), mainArray[profile.peopleMain - 1]))
            }
        }
        if (profile.smoking > 0) {
            // Smoking and alcohol share the attitude array.
            val mainArray = context.resources.getStringArray(R.array.attitude)
            if (profile.smoking - 1 < mainArray.size) {
                detailsItemList.add(DetailsItem(context.getString(R.string.profile_info_smoking), mainArray[profile.smoking - 1]))
            }
        }
        if (profile.alcohol > 0) {
            val mainArray = context.resources.getStringArray(R.array.attitude)
            if (profile.alcohol - 1 < mainArray.size) {
                detailsItemList.add(DetailsItem(context.getString(R.string.profile_info_alcohol), mainArray[profile.alcohol - 1]))
            }
        }
        if (profile.inspiredBy != null && profile.inspiredBy!!.length > 0) {
            detailsItemList.add(DetailsItem(context.getString(R.string.profile_info_inspired_by), profile.inspiredBy))
        }
    }
    // The About text also goes in this Favorites group, after quotes.
    if (profile.music != null || profile.games != null || profile.movies != null || profile.interests != null || profile.tv != null || profile.activities != null || profile.books != null || profile.quotes != null || profile.about != null) {
        detailsItemList.add(DetailsItem(context.getString(R.string.profile_info_favorite), null, null, true, null, null))
        if (profile.music != null) {
            detailsItemList.add(DetailsItem(context.getString(R.string.profile_info_music), profile.music))
        }
        if (profile.games != null) {
            detailsItemList.add(DetailsItem(context.getString(R.string.profile_info_games), profile.games))
        }
        if (profile.movies != null) {
            detailsItemList.add(DetailsItem(context.getString(R.string.profile_info_movies), profile.movies))
        }
        if (profile.interests != null) {
            detailsItemList.add(DetailsItem(context.getString(R.string.profile_info_interests), profile.interests))
        }
        if (profile.tv != null) {
            detailsItemList.add(DetailsItem(context.getString(R.string.profile_info_tv), profile.tv))
        }
        if (profile.activities != null) {
            detailsItemList.add(DetailsItem(context.getString(R.string.profile_info_activities), profile.activities))
        }
        if (profile.books != null) {
            detailsItemList.add(DetailsItem(context.getString(R.string.profile_info_books), profile.books))
        }
        if (profile.quotes != null) {
            detailsItemList.add(DetailsItem(context.getString(R.string.profile_info_quotes), profile.quotes))
        }
        if (profile.about != null) {
            detailsItemList.add(DetailsItem(context.getString(R.string.profile_info_about), profile.about))
        }
    }
    // Flag section headers and mark the item that closes each section
    if (!detailsItemList.isEmpty()) {
        // len is read once, which holds because the loop only changes viewType and never adds or
        // removes rows.
        var i = 0
        val len = detailsItemList.size
        while (i < len) {
            if (detailsItemList[i].header) {
                // Setting the header to 2 overwrites any earlier value. The row before it either
                // keeps its bit 2 and gains 4, or is replaced with plain 4. For example, [status
                // 6, Contacts header, email, Education header, school] ends as 6, 2, 4, 2, 4. A
                // header directly followed by another header ends as 6.
                detailsItemList[i].viewType = 2
                // A header at index 0 has no row before it to close.
                if (i > 0) {
                    val item2 = detailsItemList[i - 1]
                    if ((item2.viewType and 2) == 2) {
                        item2.viewType = item2.viewType or 4
                    } else {
                        item2.viewType = 4
                    }
                }
            }
            i++
        }
        // The last row always ends the final section, so it gets the same bit-4 rule as a row
        // before a header.
        val item2 = detailsItemList[detailsItemList.size - 1]
        if ((item2.viewType and 2) == 2) {
            item2.viewType = item2.viewType or 4
        } else {
            item2.viewType = 4
        }
    }
    return detailsItemList
}

/**
 * Names with a positive uid become "[id<uid>|<fullName>]" markup, and others stay plain. Exactly
 * two names are joined with the localized "and" string, for example "[id5|A] <and> B". Any other
 * count is joined with ", ", so one name comes back alone and an empty array gives an empty
 * string.
 */
private fun formatProfileNames(context: Context, profiles: Array<UserProfile>): String {
    val names = ArrayList<String>()
    for (p in profiles) {
        if (p.uid > 0) {
            names.add("[id" + p.uid + "|" + p.fullName + "]")
        } else {
            names.add(p.fullName)
        }
    }
    return if (names.size == 2) {
        names[0] + " " + context.getString(R.string.and) + " " + names[1]
    } else {
        TextUtils.join(", ", names)
    }
}
