package com.vk.newsfeed.items.posting.item

/**
 * The presenter of a profile's "what's new" posting row ([PostingItemPresenterContract] is its full contract, with the feed's composer);
 * the community profile only holds it for that row.
 */
class PostingItemPresenter(val ownerId: Int)
