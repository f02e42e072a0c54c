package com.vk.profile.adapter.factory.info_items

import android.content.Context
import com.vk.newsfeed.items.posting.item.PostingItemPresenter
import com.vk.profile.adapter.factory.BaseItemsFactory
import com.vk.profile.adapter.factory.sections.BaseProfileSectionsFactory
import com.vk.profile.presenter.CommunityPresenter

/** A profile's info rows, built by groups for the profile's state, with the presenter that their taps call. */
abstract class BaseInfoItemsFactory<T>(
    val context: Context,
    private val presenter: CommunityPresenter,
    protected val postingItemPresenter: PostingItemPresenter
) : BaseItemsFactory<T>() {

    /** The profile's sections, which the footer row lists. */
    abstract fun getProfileSectionsFactory(): BaseProfileSectionsFactory

    fun profilePresenter() = presenter
}
