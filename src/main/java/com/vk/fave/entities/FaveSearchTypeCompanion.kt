/*
 * Maps a tab title back to its search type by matching each type's title; unmatched titles, null
 * included, are logged and give null.
 */
package com.vk.fave.entities

import com.dalsaza.lite.utils.L

object FaveSearchTypeCompanion {
    fun findByTitle(title: String?) =
            when (title) {
                FaveSearchType.FAVE_PEOPLE.title -> FaveSearchType.FAVE_PEOPLE
                FaveSearchType.FAVE_COMMUNITY.title -> FaveSearchType.FAVE_COMMUNITY
                else -> {
                    L.e("Can't find fave search tab for $title")
                    null
                }
            }
}
