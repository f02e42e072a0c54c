package com.vk.fave.entities

/** The faves' search tabs: the faved people, the faved communities. */
enum class FaveSearchType(private val tabTitle: String, val pageType: String) : FaveType {
    FAVE_PEOPLE("People", "user"),
    FAVE_COMMUNITY("Communities", "group");

    override fun getTitle() = tabTitle
}
